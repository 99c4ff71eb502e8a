/*
 * Sets up a full optimization from scratch: 24 antennas within bounds 0 to 0.08, steering limited
 * to ±45° in θ and φ, and three frequency samples. Positions, amplitudes and the Trentini l
 * parameter are all optimized under the aperture objective. main only prints three quantities
 * derived from a fixed lambda.
 */
package net.obnevex.research.tasks.antenna.array.testcases.results07;

import net.obnevex.nuts.Nuts;
import net.obnevex.research.tasks.antenna.array.ArrayOptimizerTool;
import net.obnevex.research.tasks.antenna.array.model.Name;
import net.obnevex.research.tasks.antenna.array.optimizers.ObjectiveFunctionType;
import net.obnevex.scholar.hadrumaths.RandomResult;

@RandomResult
public class TestCase41 {

    public static void main(String[] args) {
        final double PI = Math.PI;
        System.out.println(Math.log(7d / (2 * PI)));
        double lambda = 0.0038461538461538464;
        // Traced: ln(7/(2π)) ≈ 0.108 and 120π ≈ 377, so the denominator is about 40.7. With
        // 1.4·lambda ≈ 0.00538, d comes out near 1.32e-4.
        double d = 1.4 * lambda / (Math.log(7d / (2 * PI)) * 120 * PI);
        System.out.println(d);

        double radius = d / 10;
        // count is how many spans of d plus a tenth of d fit into 0.08, the width given to bounds
        // in run. With d ≈ 1.32e-4 that is about 550. The value is left unrounded.
        double count = 0.08 / (d + radius);
        System.out.println(count);
    }


    public void run() {
        Nuts.openWorkspace().share();
        ArrayOptimizerTool ao = new ArrayOptimizerTool();
        ao.array.name(getClass().getSimpleName());
        ao.array.bounds(0, 0.08);
        ao.array.θ_range_degrees(-45, 45);
        ao.array.φ_range_degrees(-45, 45);
        // A ratio of 0 sets no minimum spacing between antennas.
        ao.array.minInterDistanceWaveLengthRatio(0);
        ao.array.max_trentini_l_ratio(7);
        ao.array.trentini_ρ(0.999905);
        ao.array.antennas(24);
        ao.array.optimizerPopulation(600);
        ao.array.optimizerIterations(2000);
        ao.array.fractionPrecisionTrentini_ρ(9);
        ao.array.freq(78*1e9);
        // The frequency is set to 78e9, and the array is also sampled at 76e9, 78e9 and 81e9.
        ao.array.freq_samples(76*1e9, 78*1e9, 81*1e9);
        ao.array.setTrentini(true);
        ao.array.objectiveFun(ObjectiveFunctionType.APERTURE);
        ao.array.optimizing(
                Name.antenna_pos,
                Name.antenna_amp,
                Name.trentini_l
        );
        ao.array.highlight(Name.name, Name.trentini_l, Name.trentini_ρ, Name.trentini_Ψ, Name.activeAntennasBound, Name.activeAntennasCount,
                Name.effMinAntennasDistance, Name.secondLobeRatio, Name.aperture1D
        );
        // The tool's own array was configured in place above, so no setArrayAndReset call comes
        // before the run.
        ao.runOptimizer();
    }

}
