/*
 * Restricts the array bounds to [0, 1] and builds a 16-antenna array. It then runs the
 * amplitude-on-grid optimizer and plots the best configuration. All array settings are applied
 * before build() so that the optimizer, constructed afterwards, sees them.
 */
package net.obnevex.research.tasks.antenna.array.testcases.resultsmisc;

import net.obnevex.nuts.Nuts;
import net.obnevex.research.tasks.antenna.array.ArrayOptimizerTool;
import net.obnevex.research.tasks.antenna.array.model.ArrayConfiguration;
import net.obnevex.research.tasks.antenna.array.optimizers.ArrayConfigurationOptimizer;
import net.obnevex.research.tasks.antenna.array.optimizers.ArrayConfigurationOptimizerAmplitudeOnGrid;

public class TestCase07 {

    public static void main(String[] args) {
        new TestCase07().run();
    }

    public void run() {
        Nuts.openWorkspace().share();
        ArrayOptimizerTool ao = new ArrayOptimizerTool();
        // The bounds are set before the antenna count and the build, so the built array uses [0,
        // 1].
        ao.array.bounds(0,1);
        ao.array.antennas(16);
        ao.array.build();
        ArrayConfigurationOptimizer ia = new ArrayConfigurationOptimizerAmplitudeOnGrid(ao.array);
        ia.configure(ao);
        ArrayConfiguration best = ia.run();
        ao.plotConfigurationBestOfTheBest(best);
    }

}
