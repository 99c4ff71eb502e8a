/*
 * Builds a named 8-antenna array through ArrayOptimizerTool and optimizes antenna locations and
 * amplitudes. It then plots the best configuration found. The name and antenna count are set on
 * ao.array before build(). The optimizer is constructed from that built array and configured with
 * the tool.
 */
package net.obnevex.research.tasks.antenna.array.testcases.resultsmisc;

import net.obnevex.nuts.Nuts;
import net.obnevex.research.tasks.antenna.array.ArrayOptimizerTool;
import net.obnevex.research.tasks.antenna.array.model.ArrayConfiguration;
import net.obnevex.research.tasks.antenna.array.optimizers.ArrayConfigurationOptimizer;
import net.obnevex.research.tasks.antenna.array.optimizers.ArrayConfigurationOptimizerLocationAndAmplitude;

public class TestCase01 {

    public static void main(String[] args) {
        new TestCase01().run();
    }

    public void run() {
        Nuts.openWorkspace().share();
        ArrayOptimizerTool ao = new ArrayOptimizerTool();
        ao.array.name(getClass().getSimpleName());
        ao.array.antennas(8);
        ao.array.build();
        ArrayConfigurationOptimizer ia = new ArrayConfigurationOptimizerLocationAndAmplitude(ao.array);
        ia.configure(ao);
        // The optimizer start time is recorded just before run(), so it reflects the optimization
        // itself and not the setup.
        ao.array.startTimeTicsOptimizer(System.nanoTime());
        ArrayConfiguration best = ia.run();
        ao.plotConfigurationBestOfTheBest(best);
    }

}
