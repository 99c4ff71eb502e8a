/*
 * Runs one aperture-objective optimization of an 8-antenna array with three sample frequencies,
 * 76e9, 78e9 and 81e9, given together through freq_samples. The settings are bounds 0 to 0.08, an
 * inter-distance ratio of 0, caps of 5 and 0.997, population and iterations of 200, and nine
 * fraction digits for ρ. All of it is set before the single runOptimizer() call.
 */
package net.obnevex.research.tasks.antenna.array.testcases.resultsmisc;

import net.obnevex.nuts.Nuts;
import net.obnevex.research.tasks.antenna.array.ArrayOptimizerTool;
import net.obnevex.research.tasks.antenna.array.model.Name;
import net.obnevex.research.tasks.antenna.array.optimizers.ObjectiveFunctionType;
import net.obnevex.scholar.hadrumaths.RandomResult;

@RandomResult
public class TestCase23 {
    public static void main(String[] args) {
        new TestCase23().run();
    }

    public void run() {
        Nuts.openWorkspace().share();
        ArrayOptimizerTool ao = new ArrayOptimizerTool();
        ao.array.name(getClass().getSimpleName());
        ao.array.bounds(0, 0.08);
        ao.array.minInterDistanceWaveLengthRatio(0);
        ao.array.max_trentini_l_ratio(5);
        ao.array.max_trentini_ρ(0.997);
        ao.array.antennas(8);
        ao.array.optimizerPopulation(200);
        ao.array.optimizerIterations(200);
        ao.array.fractionPrecisionTrentini_ρ(9);
        // All three frequencies go in one call, and there is only one run below, so there is no
        // loop over frequencies here.
        ao.array.freq_samples(
                76e9,
                78e9,
                81e9
        );

        ao.array.objectiveFun(ObjectiveFunctionType.APERTURE);
        ao.array.optimizing(Name.antenna_pos, Name.antenna_amp, Name.trentini_ρ,Name.trentini_l);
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
