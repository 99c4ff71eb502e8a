/*
 * Builds a 9-antenna array through ArrayOptimizerTool and runs the amplitude-on-grid optimizer on
 * it. It then plots the best configuration. The antenna count must be set before build(), because
 * the optimizer is created from the built array and then configured with the tool.
 */
package net.obnevex.research.tasks.antenna.array.testcases.resultsmisc;

import net.obnevex.nuts.Nuts;
import net.obnevex.research.tasks.antenna.array.ArrayOptimizerTool;
import net.obnevex.research.tasks.antenna.array.model.ArrayConfiguration;
import net.obnevex.research.tasks.antenna.array.optimizers.ArrayConfigurationOptimizer;
import net.obnevex.research.tasks.antenna.array.optimizers.ArrayConfigurationOptimizerAmplitudeOnGrid;

public class TestCase05 {

    public static void main(String[] args) {
        new TestCase05().run();
    }

    public void run() {
        Nuts.openWorkspace().share();
        ArrayOptimizerTool ao = new ArrayOptimizerTool();
        ao.array.antennas(9);
        ao.array.build();
        // Constructed only after build(), so it receives the array with its 9 antennas already in
        // place.
        ArrayConfigurationOptimizer ia = new ArrayConfigurationOptimizerAmplitudeOnGrid(ao.array);
        ia.configure(ao);
        ArrayConfiguration best = ia.run();
        ao.plotConfigurationBestOfTheBest(best);
    }

}
