/*
 * Evolves each antenna's x and y position, amplitude and, when the antenna count is variable,
 * enabled flag with a Jenetics genetic engine. createFactory gives one chromosome per antenna with
 * genes in [0, 1], createEngine uses evalGene as fitness, and evalGene and run decode genotypes
 * through toArrayConfiguration into built copies of the template array. Each decoded copy is
 * reported to the optional onEval callback. run stamps the start time on the template, evolves for
 * the configured number of generations and returns the decoded best genotype.
 */
package net.obnevex.research.tasks.antenna.array.optimizers;

import io.jenetics.DoubleChromosome;
import io.jenetics.DoubleGene;
import io.jenetics.Genotype;
import io.jenetics.Optimize;
import io.jenetics.engine.Engine;
import io.jenetics.engine.EvolutionResult;
import io.jenetics.util.Factory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.obnevex.research.tasks.antenna.array.model.AntennaConfiguration;
import net.obnevex.research.tasks.antenna.array.model.ArrayConfiguration;
import net.obnevex.research.tasks.antenna.array.model.Name;

public class ArrayConfigurationOptimizerLocationAndAmplitude extends AbstractArrayConfigurationOptimizer {

    public ArrayConfigurationOptimizerLocationAndAmplitude(ArrayConfiguration array) {
        super(array);
    }

    public ArrayResultValuesWithComparator evalGene(Genotype<DoubleGene> genotype) {
        ArrayConfiguration conf = toArrayConfiguration(genotype);
        return conf.results.objectiveValue();
    }

    public ArrayConfiguration toArrayConfiguration(Genotype<DoubleGene> genotype) {
        double[][] coords = genotype.stream().map(chromosome -> chromosome.as(DoubleChromosome.class).toArray()).toArray(double[][]::new);
        ArrayConfiguration conf = array.copy();
        // The copy's antenna limit is set to the chromosome count before its antennas are read, so
        // antenna i is driven by chromosome i.
        conf.maxAntennas(coords.length);
        boolean variableAntennaCount = array.variableAntennaCount();
        AntennaConfiguration[] antennas = conf.antennas();
        for (int i = 0; i < coords.length; i++) {
            AntennaConfiguration antenna = antennas[i];
            // Genes 0 to 2 are fractions of the x, y and amplitude ranges; gene 3, used only with
            // a variable count, switches the antenna on at 0.5 or above, so 0.5 is on and 0.49
            // off.
            antenna.x = conf.rangedXY.x.fromNormalized(coords[i][0]);
            antenna.y = conf.rangedXY.y.fromNormalized(coords[i][1]);
            antenna.a = conf.aRange.fromNormalized(coords[i][2]);
            if (variableAntennaCount) {
                antenna.active = coords[i][3] >= 0.5;
            } else {
                antenna.active = true;
            }
        }
        // build runs before the end time and onEval, so evalGene and the callback read the
        // computed results.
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
        names.add(Name.antenna_pos);
        names.add(Name.antenna_amp);
        return names;
    }

    public Factory<Genotype<DoubleGene>> createFactory() {
        List<DoubleChromosome> all = new ArrayList<>();
        int count = array.maxAntennas();
        boolean variableAntennaCount = array.variableAntennaCount();
        for (int i = 0; i < count; i++) {
            // Three genes per antenna, or four with the enable flag; the order must match what
            // toArrayConfiguration reads.
            all.add(DoubleChromosome.of(0, 1, variableAntennaCount ? 4 : 3));
        }
        return Genotype.of(all);
    }

    public Engine<DoubleGene, ArrayResultValuesWithComparator> createEngine() {
        Factory<Genotype<DoubleGene>> genotypeFactory = createFactory();
        return Engine.builder(
                        genotype -> evalGene(genotype),
                        genotypeFactory)
                .optimize(array.isMaximizing() ? Optimize.MAXIMUM : Optimize.MINIMUM)
                .populationSize(array.optimizerPopulation()
                )
                .build();
    }

    @Override
    public ArrayConfiguration run() {
        try {
            array.startTimeTicsOptimizer(System.nanoTime());
            Engine<DoubleGene, ArrayResultValuesWithComparator> engine = createEngine();

            // Keeps the best genotype over optimizerIterations generations; decoding it again
            // fires onEval once more for the final result.
            Genotype<DoubleGene> result = engine.stream()
                    .limit(array.optimizerIterations())
                    .collect(EvolutionResult.toBestGenotype());
            return toArrayConfiguration(result);
        } catch (Exception ex) {
            // Any failure during evolution is rethrown unchecked with the original exception as
            // its cause.
            throw new RuntimeException(ex);
        }

    }
}
