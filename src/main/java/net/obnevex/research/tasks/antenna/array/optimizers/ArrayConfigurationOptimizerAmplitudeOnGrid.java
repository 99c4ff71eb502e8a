/*
 * Evolves antenna amplitudes, and optionally per-antenna enabled flags, with a Jenetics genetic
 * engine while the antenna positions are fixed at the centres of a regular grid. createEngine
 * builds the engine from the genotype layout of createFactory and uses evalGene as the fitness
 * function. evalGene and run both go through toArrayConfiguration, which decodes a genotype into a
 * built copy of the template array and hands it to the optional onEval callback. run stamps the
 * start time on the template, evolves for the configured number of generations and decodes the
 * best genotype.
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

public class ArrayConfigurationOptimizerAmplitudeOnGrid extends AbstractArrayConfigurationOptimizer {
    /**
     * Width-to-height ratio of the grid, since cols is about yOnXFactor times rows; with 1 the
     * grid is as square as the antenna count allows.
     */
    double yOnXFactor =1;
    public ArrayConfigurationOptimizerAmplitudeOnGrid(ArrayConfiguration array) {
        super(array);
    }

    public ArrayResultValuesWithComparator evalGene(Genotype<DoubleGene> genotype) {
        ArrayConfiguration conf = toArrayConfiguration(genotype);
        return conf.results.objectiveValue();
    }

    public ArrayConfiguration toArrayConfiguration(Genotype<DoubleGene> genotype) {
        double[][] coords = genotype.stream().map(chromosome -> chromosome.as(DoubleChromosome.class).toArray()).toArray(double[][]::new);
        ArrayConfiguration conf = array.copy();
        conf.maxAntennas(coords.length);
        // antennas are laid out on a fixed grid; only amplitude (and enabled flag) come from the genes
        int rows = (int) Math.sqrt(coords.length/yOnXFactor);
        int cols = (int) (yOnXFactor*Math.sqrt(coords.length/yOnXFactor));
        // Rows stay fixed and columns grow until every antenna has a cell, because truncating both
        // square roots can leave too few; for example 10 antennas with factor 1 give 3 by 3, then
        // 3 by 4, leaving two cells empty.
        while(rows*cols<coords.length){
            cols++;
        }
        AntennaConfiguration[] antennas = conf.antennas();
        for (int i = 0; i < coords.length; i++) {
            AntennaConfiguration antenna = antennas[i];
            // Antennas fill the grid row by row at cell centres, so with 4 columns and 3 rows
            // antenna 5 lands at column 1, row 1, normalized position (0.375, 0.5).
            int xIndex = i%cols;
            int yIndex = i/cols;
            antenna.x = conf.rangedXY.x.fromNormalized((xIndex+0.5)/(cols));
            antenna.y = conf.rangedXY.y.fromNormalized((yIndex+0.5)/(rows));
            // Gene 0 is the amplitude as a fraction of aRange; gene 1, present only with a
            // variable antenna count, switches the antenna on at 0.5 or above.
            antenna.a = conf.aRange.fromNormalized(coords[i][0]);
            boolean variableAntennaCount = array.variableAntennaCount();
            if (variableAntennaCount) {
                antenna.active = coords[i][1] >= 0.5;
            } else {
                antenna.active = true;
            }
        }
        // build runs before the end time is stamped and before onEval, so the callback and
        // evalGene both see the computed results.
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
            // One chromosome per antenna with genes in [0, 1]: amplitude only, or amplitude then
            // enable flag, matching the order toArrayConfiguration reads.
            all.add(DoubleChromosome.of(0, 1, variableAntennaCount ? 2 : 1));
        }
        return Genotype.of(all);
    }

    public Engine<DoubleGene, ArrayResultValuesWithComparator> createEngine() {
        Factory<Genotype<DoubleGene>> genotypeFactory = createFactory();
        return Engine.builder(
                        genotype -> evalGene(genotype),
                        genotypeFactory)
                .optimize(array.isMaximizing() ? Optimize.MAXIMUM : Optimize.MINIMUM)
                .populationSize(array.optimizerPopulation())
                .build();
    }

    @Override
    public ArrayConfiguration run() {
        try {
            array.startTimeTicsOptimizer(System.nanoTime());
            Engine<DoubleGene, ArrayResultValuesWithComparator> engine = createEngine();

            // Keeps the best genotype seen over optimizerIterations generations; decoding it again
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
