/*
 * Runs one optimization of an 8-antenna array (bounds 0 to 0.08, l ratio cap 6, ρ cap 0.996) and
 * plots its best configuration. generateFolderFromName() is called after the bound and cap
 * settings rather than right after name(). fractionPrecisionTrentini_ρ(6) and a six-name
 * highlight() are applied after build() but before the optimizer is created from ao.array,
 * configured and run.
 */
package net.obnevex.research.tasks.antenna.array.testcases.resultsmisc;

import net.obnevex.nuts.Nuts;
import net.obnevex.research.tasks.antenna.array.ArrayOptimizerTool;
import net.obnevex.research.tasks.antenna.array.model.ArrayConfiguration;
import net.obnevex.research.tasks.antenna.array.model.Name;
import net.obnevex.research.tasks.antenna.array.optimizers.ArrayConfigurationCustomOptimizer;
import net.obnevex.research.tasks.antenna.array.optimizers.ArrayConfigurationOptimizer;

public class TestCase16 {
    public static void main(String[] args) {
        new TestCase16().run();
    }

    public void run() {
        Nuts.openWorkspace().share();
        ArrayOptimizerTool ao = new ArrayOptimizerTool();
        // The folder call comes several lines later, but the name is still set before it.
        ao.array.name(getClass().getSimpleName());
        ao.array.bounds(0, 0.08);
        ao.array.max_trentini_l_ratio(6);
        ao.array.max_trentini_ρ(0.996);
        ao.array.antennas(8);
        ao.array.generateFolderFromName();
        ao.array.build();
        ao.array.fractionPrecisionTrentini_ρ(6);
        ao.array.highlight(
                Name.trentini_l, Name.trentini_ρ, Name.trentini_Ψ,
                Name.activeAntennasBound, Name.activeAntennasCount, Name.aperture1D
        );
        ao.array.optimizing(Name.antenna_pos, Name.antenna_amp, Name.trentini_ρ, Name.trentini_l);
        ArrayConfigurationOptimizer ia = ArrayConfigurationCustomOptimizer.of(ao.array);
        ia.configure(ao);
        ao.array.startTimeTicsOptimizer(System.nanoTime());
        ArrayConfiguration best = ia.run();
        ao.plotConfigurationBestOfTheBest(best);
    }
}
