/*
 * Runs a single optimization of an 8-antenna array and plots the best result. The settings are
 * bounds 0 to 0.08, a minimum inter-distance to wavelength ratio of 0.5, an l ratio cap of 5 and a
 * ρ cap of 0.995. After build(), six Name values are passed to highlight() and the four optimized
 * quantities are chosen. Only then is the optimizer created from ao.array, configured with the
 * tool and run once.
 */
package net.obnevex.research.tasks.antenna.array.testcases.resultsmisc;

import net.obnevex.nuts.Nuts;
import net.obnevex.research.tasks.antenna.array.ArrayOptimizerTool;
import net.obnevex.research.tasks.antenna.array.model.ArrayConfiguration;
import net.obnevex.research.tasks.antenna.array.model.Name;
import net.obnevex.research.tasks.antenna.array.optimizers.ArrayConfigurationCustomOptimizer;
import net.obnevex.research.tasks.antenna.array.optimizers.ArrayConfigurationOptimizer;

public class TestCase14 {
    public static void main(String[] args) {
        new TestCase14().run();
    }

    public void run() {
        Nuts.openWorkspace().share();
        ArrayOptimizerTool ao = new ArrayOptimizerTool();
        ao.array.name(getClass().getSimpleName());
        ao.array.generateFolderFromName();
        ao.array.bounds(0, 0.08);
        ao.array.max_trentini_l_ratio(5);
        ao.array.minInterDistanceWaveLengthRatio(0.5);
        ao.array.max_trentini_ρ(0.995);
        ao.array.antennas(8);
        ao.array.build();
        ao.array.highlight(
                Name.trentini_l, Name.trentini_ρ, Name.trentini_Ψ,
                Name.activeAntennasBound, Name.activeAntennasCount, Name.aperture1D
        );
        ao.array.optimizing(Name.antenna_pos, Name.antenna_amp, Name.trentini_ρ, Name.trentini_l);
        ArrayConfigurationOptimizer ia = ArrayConfigurationCustomOptimizer.of(ao.array);
        ia.configure(ao);
        // The start stamp is taken after configure(ao), immediately before the run.
        ao.array.startTimeTicsOptimizer(System.nanoTime());
        ArrayConfiguration best = ia.run();
        ao.plotConfigurationBestOfTheBest(best);

    }
}
