/*
 * Configures and runs one 24-antenna array optimisation at the single Band2 frequency, using the
 * aperture objective. Each setting is applied to ao.array in turn, and runOptimizer then starts
 * the search.
 */
package net.obnevex.research.tasks.antenna.array.testcases.a14205.results10;

import net.obnevex.nuts.Nuts;
import net.obnevex.research.tasks.antenna.array.ArrayOptimizerTool;
import net.obnevex.research.tasks.antenna.array.optimizers.ObjectiveFunctionType;
import net.obnevex.scholar.hadrumaths.RandomResult;

import static net.obnevex.research.tasks.antenna.array.model.Name.*;

@RandomResult
public class TestCase45 {
    public static void main(String[] args) {
        new TestCase45().run();
    }

    public void run() {
        Nuts.openWorkspace().share();
        ArrayOptimizerTool ao = new ArrayOptimizerTool();
        ao.array.name(getClass().getSimpleName());
        // Bounds run from 0 to Band2.dimSize, which is 1.
        ao.array.bounds(0, Band2.dimSize);
        // Both angle ranges go from 0 to 0 degrees, which leaves a single direction.
        ao.array.θ_range_degrees(0, 0);
        ao.array.φ_range_degrees(0, 0);
        ao.array.minInterDistanceWaveLengthRatio(0);
        ao.array.max_trentini_l_ratio(7);
        ao.array.max_trentini_ρ(0.99999999);
        ao.array.antennas(24);
        ao.array.optimizerPopulation(600);
        ao.array.optimizerIterations(2000);
        ao.array.fractionPrecisionTrentini_ρ(9);
        // The sample set is the single centre frequency of Band2.
        ao.array.freq(Band2.f);
        ao.array.freq_samples(Band2.f);
        ao.array.setTrentini(true);
        ao.array.objectiveFun(ObjectiveFunctionType.APERTURE);
        // Positions, amplitudes, trentini_ρ and trentini_l are the optimised variables; every
        // other setting stays as set above.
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
