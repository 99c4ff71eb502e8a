/*
 * Sweeps a 78 GHz array through antenna counts from 4 to 1024, running a fresh
 * location-and-amplitude optimization for each count. Frequency, bounds, spacing, population and
 * iterations are set once before the loop. Each pass resets the tool's index, tags the array with
 * a discriminant, fixes the count, rebuilds, and optimizes with a new optimizer. It then plots
 * that pass's best result.
 */
package net.obnevex.research.tasks.antenna.array.testcases.resultsmisc;

import net.obnevex.nuts.Nuts;
import net.obnevex.research.tasks.antenna.array.ArrayOptimizerTool;
import net.obnevex.research.tasks.antenna.array.model.ArrayConfiguration;
import net.obnevex.research.tasks.antenna.array.optimizers.ArrayConfigurationOptimizer;
import net.obnevex.research.tasks.antenna.array.optimizers.ArrayConfigurationOptimizerLocationAndAmplitude;

public class TestCase09u1 {

    public static void main(String[] args) {
        new TestCase09u1().run();
    }

    public void run() {
        Nuts.openWorkspace().share();
        ArrayOptimizerTool ao = new ArrayOptimizerTool();
        double freqMul=1;
        double widthMul=1;
        int nbrMul=1024;
        double width = widthMul * 8;
        ao.array.freq(freqMul * 78 * 1E9);
        // The width of 8 gives bounds of [-0.04, 0.04].
        ao.array.bounds(-width / 2 * 0.01, width / 2 * 0.01);
        ao.array.minInterDistanceWaveLengthRatio(0);
        ao.array.optimizerPopulation(500);
        ao.array.optimizerIterations(100);
        ao.plotConfigurationBestOfTheBest();
        // The loop bound is inclusive, so 1021 counts are optimized, from 4 up to nbrMul.
        for (int i = 4; i <= nbrMul; i++) {
            ao.resetIndex();
            // The discriminant labels each pass with its count, for example "A=4" on the first
            // pass.
            ao.array.discriminant("A=" + i);
            // Passing i as both arguments fixes the count for this pass. The array is rebuilt
            // right after, so the new count takes effect before the optimizer is created.
            ao.array.antennas(i,i);
            ao.array.build();
            ArrayConfigurationOptimizer ia = new ArrayConfigurationOptimizerLocationAndAmplitude(ao.array);
            ia.configure(ao);
            ao.array.startTimeTicsOptimizer(System.nanoTime());
            ArrayConfiguration best = ia.run();
            best.name("Best");
            ao.plotConfigurationBestOfTheBest(best);
        }
    }

}
