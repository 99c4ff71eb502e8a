/*
 * Runs the array optimizer once for a 24-antenna array in Band2. The Nuts workspace is opened and
 * shared before the tool is built. All array settings are then filled in: bounds, θ and φ ranges,
 * trentini limits, frequencies, the objective, the optimized names and the highlighted names.
 * runOptimizer is called only after all of them.
 */
package net.obnevex.research.tasks.antenna.array.testcases.results10;

import net.obnevex.nuts.Nuts;
import net.obnevex.research.tasks.antenna.array.ArrayOptimizerTool;
import net.obnevex.research.tasks.antenna.array.model.Name;
import net.obnevex.research.tasks.antenna.array.optimizers.ObjectiveFunctionType;
import net.obnevex.scholar.hadrumaths.RandomResult;

@RandomResult
/**
 * run the arrayOptimizer with a minimum 0 separation
 */
public class TestCase43 {
    public static void main(String[] args) {
        new TestCase43().run();
    }

    public void run() {
        Nuts.openWorkspace().share();

        ArrayOptimizerTool ao = new ArrayOptimizerTool();
        ao.array.name(getClass().getSimpleName());
        // Positions are bounded between 0 and Band2.dimSize, which is 80e-3.
        ao.array.bounds(0, Band2.dimSize);
        ao.array.θ_range_degrees(-45, 45);
        ao.array.φ_range_degrees(-45, 45);
        ao.array.minInterDistanceWaveLengthRatio(0);
        ao.array.max_trentini_l_ratio(7);
        ao.array.max_trentini_ρ(0.99999999);
        ao.array.antennas(24);
        ao.array.optimizerPopulation(600);
        ao.array.optimizerIterations(2000);
        ao.array.fractionPrecisionTrentini_ρ(9);
        ao.array.freq(Band2.f);
        // Three sample frequencies: 7.125e9, 7.5e9 and 7.875e9, the lower edge, centre and upper
        // edge of Band2.
        ao.array.freq_samples(Band2.f_min, Band2.f, Band2.f_max);
        ao.array.setTrentini(true);
        ao.array.objectiveFun(ObjectiveFunctionType.APERTURE);
        // Antenna positions, amplitudes, trentini_ρ and trentini_l are the optimized names, scored
        // by the APERTURE objective.
        ao.array.optimizing(Name.antenna_pos, Name.antenna_amp, Name.trentini_ρ, Name.trentini_l);
        ao.array.highlight(
                Name.name,
                Name.trentini_l,
                Name.trentini_ρ,
                Name.trentini_Ψ,
                Name.activeAntennasBound,
                Name.activeAntennasCount,
                Name.effMinAntennasDistance,
                Name.secondLobeRatio,
                Name.aperture1D
        );
        ao.runOptimizer();
    }
}
