/*
 * Runs one optimization of a 64-antenna array built from settings alone, with no starting layout.
 * Positions are bounded to 0..0.08, both angle ranges are ±45°, Trentini is enabled, and the
 * APERTURE objective covers antenna positions, amplitudes, ρ and l. TestCase33 in this package
 * loads its array from a resource named TestCase32-array-config.json.
 */
package net.obnevex.research.tasks.antenna.array.testcases.resultsmisc;

import net.obnevex.nuts.Nuts;
import net.obnevex.research.tasks.antenna.array.ArrayOptimizerTool;
import net.obnevex.research.tasks.antenna.array.model.Name;
import net.obnevex.research.tasks.antenna.array.optimizers.ObjectiveFunctionType;

public class TestCase32 {
    public static void main(String[] args) {
        new TestCase32().run();
    }
    public void run(){
        Nuts.openWorkspace().share();
        ArrayOptimizerTool ao=new ArrayOptimizerTool();
        ao.array.name(getClass().getSimpleName());

        ao.array.bounds(0,0.08);
        ao.array.θ_range_degrees(-45,45);
        ao.array.φ_range_degrees(-45,45);
        ao.array.minInterDistanceWaveLengthRatio(0);

        ao.array.max_trentini_l_ratio(7);
        ao.array.max_trentini_ρ(0.99999999);

        ao.array.antennas(64);
        ao.array.optimizerPopulation(600);
        ao.array.optimizerIterations(2000);
        // Set to 9 here, against 20 in TestCase30 and TestCase31.
        ao.array.fractionPrecisionTrentini_ρ(9);
        // A single frequency of 78e9 is set alongside the three samples 76e9, 78e9 and 81e9.
        ao.array.freq(78e9);
        ao.array.freq_samples(76e9, 78e9, 81e9);
        ao.array.setTrentini(true);
        ao.array.objectiveFun(ObjectiveFunctionType.APERTURE);
        ao.array.optimizing(Name.antenna_pos, Name.antenna_amp, Name.trentini_ρ,Name.trentini_l);
        ao.array.highlight(
                Name.name,
                Name.trentini_l, Name.trentini_ρ, Name.trentini_Ψ,
                Name.activeAntennasBound,Name.activeAntennasCount,Name.effMinAntennasDistance,Name.secondLobeRatio
                ,Name.aperture1D
        );

        ao.runOptimizer();
    }

}
