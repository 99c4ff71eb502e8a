/*
 * Runs one optimization of an 8-antenna array under the APERTURE objective. The settings are
 * bounds 0 to 0.08, an inter-distance ratio of 0, caps of 5 for the l ratio and 0.9 for ρ, and
 * nine fraction digits for ρ. All of it is set on ao.array before the one runOptimizer() call,
 * including the four optimized quantities and nine highlighted names.
 */
package net.obnevex.research.tasks.antenna.array.testcases.resultsmisc;

import net.obnevex.nuts.Nuts;
import net.obnevex.research.tasks.antenna.array.ArrayOptimizerTool;
import net.obnevex.research.tasks.antenna.array.model.Name;
import net.obnevex.research.tasks.antenna.array.optimizers.ObjectiveFunctionType;
import net.obnevex.scholar.hadrumaths.RandomResult;

@RandomResult
public class TestCase20 {
    public static void main(String[] args) {
        new TestCase20().run();
    }

    public void run() {
        Nuts.openWorkspace().share();
        ArrayOptimizerTool ao = new ArrayOptimizerTool();
        ao.array.name(getClass().getSimpleName());
        ao.array.bounds(0,0.08);
        ao.array.minInterDistanceWaveLengthRatio(0);
        ao.array.max_trentini_l_ratio(5);
        ao.array.max_trentini_ρ(0.9);
        ao.array.antennas(8);
        ao.array.fractionPrecisionTrentini_ρ(9);
        ao.array.objectiveFun(ObjectiveFunctionType.APERTURE);

        ao.array.optimizing(Name.antenna_pos,Name.antenna_amp,Name.trentini_ρ,Name.trentini_l);
        ao.array.highlight(
                Name.name,
                Name.trentini_l, Name.trentini_ρ, Name.trentini_Ψ,
                Name.activeAntennasBound,
                Name.activeAntennasCount, Name.effMinAntennasDistance, Name.secondLobeRatio,
                Name.aperture1D
        );
        // The run happens once, after every setting above has been applied.
        ao.runOptimizer();



    }
}
