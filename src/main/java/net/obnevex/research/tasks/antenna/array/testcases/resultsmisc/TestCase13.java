/*
 * Sets up one optimization of an 8-antenna array and plots its best configuration. The settings go
 * onto ao.array and then build() is called, and optimizing() names the four quantities to vary.
 * After that an optimizer is made from ao.array with ArrayConfigurationCustomOptimizer.of,
 * configured with the tool, run once, and its returned ArrayConfiguration is handed to
 * plotConfigurationBestOfTheBest.
 */
package net.obnevex.research.tasks.antenna.array.testcases.resultsmisc;

import net.obnevex.nuts.Nuts;
import net.obnevex.research.tasks.antenna.array.ArrayOptimizerTool;
import net.obnevex.research.tasks.antenna.array.model.ArrayConfiguration;
import net.obnevex.research.tasks.antenna.array.model.Name;
import net.obnevex.research.tasks.antenna.array.optimizers.ArrayConfigurationCustomOptimizer;
import net.obnevex.research.tasks.antenna.array.optimizers.ArrayConfigurationOptimizer;

public class TestCase13 {
    public static void main(String[] args) {
        new TestCase13().run();
    }

    public void run() {
        Nuts.openWorkspace().share();
        ArrayOptimizerTool ao = new ArrayOptimizerTool();
        // getSimpleName() yields "TestCase13", and the name is set before generateFolderFromName()
        // is called.
        ao.array.name(getClass().getSimpleName());
        ao.array.generateFolderFromName();
        ao.array.bounds(0, 0.1);
        ao.array.max_trentini_l_ratio(5);
        ao.array.max_trentini_ρ(0.995);
        ao.array.antennas(8);
        ao.array.build();
        ao.array.optimizing(Name.antenna_pos, Name.antenna_amp, Name.trentini_ρ, Name.trentini_l);
        ArrayConfigurationOptimizer ia = ArrayConfigurationCustomOptimizer.of(ao.array);
        ia.configure(ao);
        // System.nanoTime() is read right after configure(ao) and just before ia.run(), so the
        // setup above comes before the recorded start.
        ao.array.startTimeTicsOptimizer(System.nanoTime());
        ArrayConfiguration best = ia.run();
        ao.plotConfigurationBestOfTheBest(best);
    }
}
