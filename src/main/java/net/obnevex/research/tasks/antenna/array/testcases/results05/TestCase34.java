/*
 * Sets up and runs one 24-antenna array optimisation over a 0 to 0.08 bound, with steering ranges
 * of ±45 degrees in θ and φ and three frequency samples around 7.8e10. Positions, amplitudes and
 * both trentini parameters are optimised against the aperture objective. TestCase35 and TestCase36
 * load a saved best configuration from a TestCase34 result path as their starting point.
 */
package net.obnevex.research.tasks.antenna.array.testcases.results05;

import net.obnevex.nuts.Nuts;
import net.obnevex.research.tasks.antenna.array.ArrayOptimizerTool;
import net.obnevex.research.tasks.antenna.array.optimizers.ObjectiveFunctionType;
import net.obnevex.scholar.hadrumaths.RandomResult;

import static net.obnevex.research.tasks.antenna.array.model.Name.*;

@RandomResult
public class TestCase34 {
    public static void main(String[] args) {
        new TestCase34().run();
    }

    public void run() {
        Nuts.openWorkspace().share();
        ArrayOptimizerTool ao = new ArrayOptimizerTool();
        ao.array.name(getClass().getSimpleName());
        ao.array.bounds(0, 0.08);
        ao.array.θ_range_degrees(-45, 45);
        ao.array.φ_range_degrees(-45, 45);
        ao.array.minInterDistanceWaveLengthRatio(0);
        ao.array.max_trentini_l_ratio(7);
        ao.array.max_trentini_ρ(0.99999999);
        ao.array.antennas(24);
        ao.array.optimizerPopulation(600);
        ao.array.optimizerIterations(2000);
        ao.array.fractionPrecisionTrentini_ρ(9);
        ao.array.freq(7.8E10);
        // The samples sit 0.2e10 below and 0.3e10 above the centre frequency, so the set is not
        // symmetric.
        ao.array.freq_samples(
                7.6E10,
                7.8E10,
                8.1E10
        );
        ao.array.setTrentini(true);
        ao.array.objectiveFun(ObjectiveFunctionType.APERTURE);
        ao.array.optimizing(antenna_pos, antenna_amp, trentini_ρ, trentini_l);
        ao.array.highlight(
                name,trentini_l,trentini_ρ,trentini_Ψ,
                activeAntennasBound,activeAntennasCount,
                effMinAntennasDistance,secondLobeRatio,
                aperture1D
        );
        ao.runOptimizer();
    }
}
