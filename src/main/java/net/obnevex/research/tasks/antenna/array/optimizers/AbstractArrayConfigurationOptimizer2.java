/*
 * Runs a Jenetics evolution over double-gene genotypes to tune the shared array configuration.
 * Subclasses supply the genotype factory and the decoding of a genotype into a configuration.
 * evalGene decodes a genotype and returns its objective value as the fitness, and createEngine
 * takes the direction and population size from the configuration. run streams generations, stops
 * early on valid results and decodes the best genotype.
 */
package net.obnevex.research.tasks.antenna.array.optimizers;

import io.jenetics.DoubleGene;
import io.jenetics.Genotype;
import io.jenetics.Optimize;
import io.jenetics.engine.Engine;
import io.jenetics.engine.EvolutionResult;
import io.jenetics.util.Factory;

import net.obnevex.research.tasks.antenna.array.model.ArrayConfiguration;

public abstract class AbstractArrayConfigurationOptimizer2 extends AbstractArrayConfigurationOptimizer {

    public AbstractArrayConfigurationOptimizer2(ArrayConfiguration array) {
        super(array);
    }

    public ArrayResultValuesWithComparator evalGene(Genotype<DoubleGene> gt) {
        ArrayConfiguration config = toArrayConfiguration(gt);
        return config.results.objectiveValue();
    }

    public abstract ArrayConfiguration toArrayConfiguration(Genotype<DoubleGene> gt);

    public Engine<DoubleGene, ArrayResultValuesWithComparator> createEngine() {
        Factory<Genotype<DoubleGene>> gtf = createFactory();
        // Create evolution engine and
        // configure its parameters.
        return Engine
                .builder(gt -> evalGene(gt), gtf)
                .optimize(array.isMaximizing() ? Optimize.MAXIMUM : Optimize.MINIMUM)
                .populationSize(array.optimizerPopulation())
                .build();
    }

    public abstract Factory<Genotype<DoubleGene>> createFactory();

    @Override
    public ArrayConfiguration run() {
        try {
            array.startTimeTicsOptimizer(System.nanoTime());

            Engine<DoubleGene, ArrayResultValuesWithComparator> engine = createEngine();
            // A one-element array lets the takeWhile lambda update the flag, because a captured
            // local must be effectively final.
            boolean[] found = new boolean[1];
            Genotype<DoubleGene> result = engine.stream()
                    .limit(array.optimizerIterations())
                    .takeWhile(r -> {
                        ArrayResultValuesWithComparator best = r.bestFitness();

                        if (best
                                .getComparator()
                                .isValid(best.getConf())) {
                            // The first generation whose best result is valid is kept and sets the
                            // flag, and the next generation with a valid best ends the stream. For
                            // example, with valid bests in the 5th and 6th results, only the first
                            // five reach the collector, which picks the best genotype among them.
                            if (found[0]) {
                                return false;
                            } else {
                                found[0] = true;
                            }
                        }
                        return true;
                    })
                    .collect(EvolutionResult.toBestGenotype());
            return toArrayConfiguration(result);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }


}
