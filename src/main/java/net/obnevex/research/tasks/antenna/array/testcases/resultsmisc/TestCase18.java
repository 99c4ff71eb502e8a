/*
 * Sets up ao.array with this class's name, bounds 0 to 0.08, an l ratio cap of 6, a ρ cap of
 * 0.997, a 0.5 inter-distance ratio, 8 antennas and nine highlighted Name values. The whole run is
 * then handed to ao.runOptimizer(), and no optimizer object is built in this method. Every setter
 * is called before that single call.
 */
package net.obnevex.research.tasks.antenna.array.testcases.resultsmisc;

import net.obnevex.nuts.Nuts;
import net.obnevex.research.tasks.antenna.array.ArrayOptimizerTool;
import net.obnevex.research.tasks.antenna.array.model.Name;
import net.obnevex.scholar.hadrumaths.RandomResult;

@RandomResult
public class TestCase18 {
    public static void main(String[] args) {
        new TestCase18().run();
    }

    public void run() {
        Nuts.openWorkspace().share();
        ArrayOptimizerTool ao = new ArrayOptimizerTool();
        ao.array.name(getClass().getSimpleName());
        ao.array.bounds(0, 0.08);
        ao.array.max_trentini_l_ratio(6);
        ao.array.minInterDistanceWaveLengthRatio(0.5);
        ao.array.max_trentini_ρ(0.997);
        ao.array.antennas(8);
        ao.array.highlight(
                Name.name,
                Name.trentini_l, Name.trentini_ρ, Name.trentini_Ψ,
                Name.activeAntennasBound,
                Name.activeAntennasCount, Name.effMinAntennasDistance, Name.secondLobeRatio,
                Name.aperture1D
        );
        ao.runOptimizer();
    }
}
