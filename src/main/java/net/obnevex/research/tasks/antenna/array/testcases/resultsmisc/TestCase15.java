/*
 * Runs one optimization of an 8-antenna array with bounds 0 to 0.08, an l ratio cap of 7 and a ρ
 * cap of 0.997, then plots the best ArrayConfiguration the optimizer returns. All limits are set
 * before build(). optimizing() then lists position, amplitude, ρ and l, before the optimizer is
 * built from ao.array and configured with the tool.
 */
package net.obnevex.research.tasks.antenna.array.testcases.resultsmisc;

import net.obnevex.nuts.Nuts;
import net.obnevex.research.tasks.antenna.array.ArrayOptimizerTool;
import net.obnevex.research.tasks.antenna.array.model.ArrayConfiguration;
import net.obnevex.research.tasks.antenna.array.model.Name;
import net.obnevex.research.tasks.antenna.array.optimizers.ArrayConfigurationCustomOptimizer;
import net.obnevex.research.tasks.antenna.array.optimizers.ArrayConfigurationOptimizer;

public class TestCase15 {
    public static void main(String[] args) {
        new TestCase15().run();
    }

    public void run() {
        Nuts.openWorkspace().share();
        ArrayOptimizerTool ao = new ArrayOptimizerTool();
        ao.array.name(getClass().getSimpleName());
        ao.array.generateFolderFromName();
        ao.array.bounds(0, 0.08);
        ao.array.max_trentini_l_ratio(7);
        ao.array.max_trentini_ρ(0.997);
        ao.array.antennas(8);
        ao.array.build();
        ao.array.optimizing(Name.antenna_pos, Name.antenna_amp, Name.trentini_ρ,Name.trentini_l);
        ArrayConfigurationOptimizer ia = ArrayConfigurationCustomOptimizer.of(ao.array);
        ia.configure(ao);
        ao.array.startTimeTicsOptimizer(System.nanoTime());
        // run() returns the best configuration, which goes straight to
        // plotConfigurationBestOfTheBest.
        ArrayConfiguration best = ia.run();
        ao.plotConfigurationBestOfTheBest(best);

    }
}
