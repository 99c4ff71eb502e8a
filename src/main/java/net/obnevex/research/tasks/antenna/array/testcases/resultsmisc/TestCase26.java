/*
 * Runs a full optimization with no starting antenna table. Eight antennas sit within bounds 0 to
 * 0.08 with three frequency samples, and positions, amplitudes, trentini ρ and l are all free
 * under the aperture objective, with population and iterations of 200.
 */
package net.obnevex.research.tasks.antenna.array.testcases.resultsmisc;

import net.obnevex.nuts.Nuts;
import net.obnevex.research.tasks.antenna.array.ArrayOptimizerTool;
import net.obnevex.research.tasks.antenna.array.model.Name;
import net.obnevex.research.tasks.antenna.array.optimizers.ObjectiveFunctionType;

public class TestCase26 {

    public static void main(String[] args) {
        new TestCase26().run();
    }

    public void run() {
        Nuts.openWorkspace().share();
        ArrayOptimizerTool ao = new ArrayOptimizerTool();
        ao.array.name(getClass().getSimpleName());
        ao.array.bounds(0 , 0.08);
        ao.array.minInterDistanceWaveLengthRatio(0.0);
        ao.array.max_trentini_l_ratio(5);
        // ρ is capped at 0.9999938, the value the other cases fix directly, so the search cannot
        // go above it.
        ao.array.max_trentini_ρ(0.9999938);
        ao.array.antennas(8);
        ao.array.optimizerPopulation(200);
        ao.array.optimizerIterations(200);
        ao.array.fractionPrecisionTrentini_ρ(9);
        ao.array.freq_samples(76 * 1e9, 78 * 1e9, 81 * 1e9);

        ao.array.setTrentini(true);
        ao.array.objectiveFun(ObjectiveFunctionType.APERTURE);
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
        // runOptimizer is called only after objective, optimized names and highlights are set, so
        // it uses all of them.
        ao.runOptimizer();
    }
}
