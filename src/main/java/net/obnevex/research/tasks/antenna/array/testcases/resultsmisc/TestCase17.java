/*
 * Runs one optimization of an 8-antenna array and plots the best result. Its settings are a
 * minimum inter-distance to wavelength ratio of 1, an l ratio cap of 6, a ρ cap of 0.996 and six
 * fraction digits for ρ. The class is marked @RandomResult. The settings pass through the setters,
 * then highlight() and optimizing(), and then an optimizer from
 * ArrayConfigurationCustomOptimizer.of is configured with the tool and run once.
 */
package net.obnevex.research.tasks.antenna.array.testcases.resultsmisc;

import net.obnevex.nuts.Nuts;
import net.obnevex.research.tasks.antenna.array.ArrayOptimizerTool;
import net.obnevex.research.tasks.antenna.array.model.ArrayConfiguration;
import net.obnevex.research.tasks.antenna.array.model.Name;
import net.obnevex.research.tasks.antenna.array.optimizers.ArrayConfigurationCustomOptimizer;
import net.obnevex.research.tasks.antenna.array.optimizers.ArrayConfigurationOptimizer;
import net.obnevex.scholar.hadrumaths.RandomResult;

@RandomResult
public class TestCase17 {
    public static void main(String[] args) {
        new TestCase17().run();
    }

    public void run() {
        Nuts.openWorkspace().share();
        ArrayOptimizerTool ao = new ArrayOptimizerTool();
        ao.array.name(getClass().getSimpleName());
        ao.array.bounds(0, 0.08);
        ao.array.max_trentini_l_ratio(6);
        ao.array.minInterDistanceWaveLengthRatio(1);
        ao.array.max_trentini_ρ(0.996);
        ao.array.antennas(8);
        ao.array.generateFolderFromName();
        ao.array.fractionPrecisionTrentini_ρ(6);
        // Nine Name values are highlighted, from Name.name through effMinAntennasDistance and
        // secondLobeRatio to aperture1D.
        ao.array.highlight(
                Name.name,
                Name.trentini_l, Name.trentini_ρ, Name.trentini_Ψ,
                Name.activeAntennasBound,
                Name.activeAntennasCount, Name.effMinAntennasDistance, Name.secondLobeRatio,
                Name.aperture1D
        );
        ao.array.optimizing(Name.antenna_pos, Name.antenna_amp, Name.trentini_ρ, Name.trentini_l);
        ArrayConfigurationOptimizer ia = ArrayConfigurationCustomOptimizer.of(ao.array);
        ia.configure(ao);
        // The start time is taken just before ia.run(), after every setting and the optimizer's
        // configuration.
        ao.array.startTimeTicsOptimizer(System.nanoTime());
        ArrayConfiguration best = ia.run();
        ao.plotConfigurationBestOfTheBest(best);
    }
}
