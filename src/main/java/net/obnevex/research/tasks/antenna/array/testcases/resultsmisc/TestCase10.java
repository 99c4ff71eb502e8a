/*
 * Builds an array over a 0.5-wide square region, with a minimum spacing ratio of 0.1 and a count
 * argument from 1 to 1024. It then runs the amplitude-on-grid optimizer and plots the best
 * configuration. The optimizer start time is recorded just before run().
 */
package net.obnevex.research.tasks.antenna.array.testcases.resultsmisc;

import net.obnevex.nuts.Nuts;
import net.obnevex.research.tasks.antenna.array.ArrayOptimizerTool;
import net.obnevex.research.tasks.antenna.array.model.ArrayConfiguration;
import net.obnevex.research.tasks.antenna.array.optimizers.ArrayConfigurationOptimizer;
import net.obnevex.research.tasks.antenna.array.optimizers.ArrayConfigurationOptimizerAmplitudeOnGrid;

public class TestCase10 {

    public static void main(String[] args) {
        new TestCase10().run();
    }

    public void run() {
        Nuts.openWorkspace().share();
        ArrayOptimizerTool ao = new ArrayOptimizerTool();
        // Scaled by 0.01 and halved, a width of 50 gives bounds of [-0.25, 0.25].
        double width = 50;
        ao.array.bounds(-width / 2 * 0.01, width / 2 * 0.01);
        // Unlike a ratio of 0, this value passes a nonzero minimum distance between antennas to
        // the array.
        ao.array.minInterDistanceWaveLengthRatio(0.1);
        ao.array.antennas(1, 1024);
        ao.array.build();
        ArrayConfigurationOptimizer ia = new ArrayConfigurationOptimizerAmplitudeOnGrid(ao.array);
        ia.configure(ao);
        ao.array.startTimeTicsOptimizer(System.nanoTime());
        ArrayConfiguration best = ia.run();
        ao.plotConfigurationBestOfTheBest(best);
    }

}
