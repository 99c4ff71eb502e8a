/*
 * Builds a 64-antenna array and runs the amplitude-on-grid optimizer on it, then plots the best
 * configuration. The order is fixed: set the count on ao.array, build it, construct the optimizer
 * from the array, configure it with the tool, and run it.
 */
package net.obnevex.research.tasks.antenna.array.testcases.resultsmisc;

import net.obnevex.nuts.Nuts;
import net.obnevex.research.tasks.antenna.array.ArrayOptimizerTool;
import net.obnevex.research.tasks.antenna.array.model.ArrayConfiguration;
import net.obnevex.research.tasks.antenna.array.optimizers.ArrayConfigurationOptimizer;
import net.obnevex.research.tasks.antenna.array.optimizers.ArrayConfigurationOptimizerAmplitudeOnGrid;

public class TestCase06 {

    public static void main(String[] args) {
        new TestCase06().run();
    }

    public void run() {
        Nuts.openWorkspace().share();
        ArrayOptimizerTool ao = new ArrayOptimizerTool();
        // Only the antenna count is set, so every other array parameter keeps the tool's default.
        ao.array.antennas(64);
        ao.array.build();
        ArrayConfigurationOptimizer ia = new ArrayConfigurationOptimizerAmplitudeOnGrid(ao.array);
        ia.configure(ao);
        ArrayConfiguration best = ia.run();
        ao.plotConfigurationBestOfTheBest(best);
    }

}
