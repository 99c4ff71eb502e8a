/*
 * Maps genotypes to array configurations whose Trentini ρ and l values are scaled from genes in
 * [0, 1], and with a variable antenna count also sets each antenna's amplitude and enabled flag.
 * createFactory fixes the genotype layout that toArrayConfiguration reads back, so the two must
 * change together, and params reports which quantities the genes control. Each decoded copy of the
 * template is built, time-stamped and passed to the optional onEval callback.
 */
package net.obnevex.research.tasks.antenna.array.optimizers;

import io.jenetics.DoubleChromosome;
import io.jenetics.DoubleGene;
import io.jenetics.Genotype;
import io.jenetics.util.Factory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.obnevex.research.tasks.antenna.array.model.AntennaConfiguration;
import net.obnevex.research.tasks.antenna.array.model.ArrayConfiguration;
import net.obnevex.research.tasks.antenna.array.model.Name;

public class ArrayConfigurationOptimizerEnabledAndAmplitudeTrentini extends AbstractArrayConfigurationOptimizer2 {

    public ArrayConfigurationOptimizerEnabledAndAmplitudeTrentini(ArrayConfiguration array) {
        super(array);
    }

    @Override
    public ArrayConfiguration toArrayConfiguration(Genotype<DoubleGene> genotype) {
        double[][] coords = genotype.stream().map(chromosome -> chromosome.as(DoubleChromosome.class).toArray()).toArray(double[][]::new);
        ArrayConfiguration conf = array.copy();
        // The layout follows the same flag createFactory used: two single-gene chromosomes for ρ
        // and l followed by one per antenna, or else a single two-gene chromosome.
        if (conf.variableAntennaCount()) {
            // coords.length is two scalar chromosomes plus one per antenna.
            conf.maxAntennas(coords.length - 2);
            // ρ is a fraction of max_trentini_ρ and l a fraction of max_trentini_l_ratio times λ;
            // for example gene 0.5 with ratio 2 and λ 0.1 gives l = 0.1.
            conf.trentini_ρ(coords[0][0] * conf.max_trentini_ρ());
            conf.trentini_l(coords[1][0] * (conf.max_trentini_l_ratio() * conf.λ()));
            boolean variableAntennaCount = array.variableAntennaCount();
            AntennaConfiguration[] antennas = conf.antennas();
            // Antenna chromosomes start at index 2, so chromosome i sets antenna i - 2; gene 0 is
            // the amplitude and gene 3 turns the antenna on at 0.5 or above.
            for (int i = 2; i < coords.length; i++) {
                AntennaConfiguration antenna = antennas[i - 2];
                double[] coord = coords[i];
                antenna.a = conf.aRange.fromNormalized(coord[0]);
                if (variableAntennaCount) {
                    antenna.active = coord[3] >= 0.5;
                } else {
                    antenna.active = true;
                }
            }
        } else {
            // With a fixed antenna count only ρ and l are evolved, from genes 0 and 1 of the one
            // chromosome; the antennas keep the values copied from the template.
            conf.trentini_ρ(coords[0][0] * conf.max_trentini_ρ());
            conf.trentini_l(coords[0][1] * (conf.max_trentini_l_ratio() * conf.λ()));
        }

        // Building before onEval lets the callback see the results computed for these parameters.
        conf.build();
        conf.endTimeTicsOptimizer(System.nanoTime());
        if (onEval != null) {
            onEval.onEval(conf);
        }
        return conf;
    }

    @Override
    public Set<Name> params() {
        HashSet<Name> names = new HashSet<>();
        boolean variableAntennaCount = array.variableAntennaCount();
        if (variableAntennaCount) {
            names.add(Name.antenna_enabled);
        }
        names.add(Name.trentini_ρ);
        names.add(Name.antenna_amp);
        names.add(Name.trentini_l);
        return names;
    }

    @Override
    public Factory<Genotype<DoubleGene>> createFactory() {
        List<DoubleChromosome> all = new ArrayList<>();

        int count = array.maxAntennas();
        boolean variableAntennaCount = array.variableAntennaCount();
        if (variableAntennaCount) {
            // Two one-gene chromosomes for ρ and l come first, which is why decoding skips two
            // before the antennas.
            all.add(DoubleChromosome.of(0, 1, 1));
            all.add(DoubleChromosome.of(0, 1, 1));
            for (int i = 0; i < count; i++) {
                all.add(DoubleChromosome.of(0, 1, variableAntennaCount ? 4 : 3));
            }
        } else {
            all.add(DoubleChromosome.of(0, 1, 2));
        }
        return Genotype.of(all);
    }
}
