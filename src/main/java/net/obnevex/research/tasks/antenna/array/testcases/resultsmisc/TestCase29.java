/*
 * Evaluates the fixed eight-element array at φ0 = 2°, θ0 = −6°, then reuses the same tool for a
 * much longer search. That search may switch antennas on or off and adjusts amplitudes and
 * trentini ρ and l for a 1°, 1° steering direction. The configuration is plotted before the search
 * as AAAA and the best result afterwards as BBBB. Every setting changed in the second block stays
 * on ao, so the two stages must run in this order.
 */
package net.obnevex.research.tasks.antenna.array.testcases.resultsmisc;

import java.util.Arrays;

import net.obnevex.nuts.Nuts;
import net.obnevex.research.tasks.antenna.array.ArrayOptimizerTool;
import net.obnevex.research.tasks.antenna.array.model.AntennaConfiguration;
import net.obnevex.research.tasks.antenna.array.model.Name;
import net.obnevex.research.tasks.antenna.array.optimizers.ArrayResultValuesWithComparator;
import net.obnevex.research.tasks.antenna.array.optimizers.ObjectiveFunctionType;
import net.obnevex.scholar.hadrumaths.Maths;

public class TestCase29 {

    public static void main(String[] args) {
        new TestCase29().run();
    }

    public void run() {
        Nuts.openWorkspace().share();
        ArrayOptimizerTool ao = new ArrayOptimizerTool();
        ao.array.name(getClass().getSimpleName());
        ao.array.bounds(-40 * 0.001, 40 * 0.001);
        // The angular ranges are ±π radians, half a turn each way, narrower than the ±4π used by
        // the sweep cases.
        double deg180=Math.PI;
        ao.array.θ_range(-deg180, deg180);
        ao.array.φ_range(-deg180, deg180);
        ao.array.minInterDistanceWaveLengthRatio(0.0);
        ao.array.max_trentini_l_ratio(5);
        ao.array.max_trentini_ρ(1);
        ao.array.antennas(8);
        ao.array.optimizerPopulation(200);
        ao.array.optimizerIterations(200);
        // The ρ precision is 20 here, against 9 in every other case.
        ao.array.fractionPrecisionTrentini_ρ(20);
        ao.array.freq_samples(76 * 1e9, 78 * 1e9, 81 * 1e9);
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
        ao.array.antennas(Arrays.stream(("" +
                "0.9006938529332821, -0.03189705089408638, 0.015918687626160076\n" +
                "0.7703826434542856, 0.004562677608346277, 0.005529816052425064\n" +
                "0.44933018059736207, 0.006373617885479972, -0.0023405092715658438\n" +
                "0.6928205665320647, 0.011748594388147772, -0.03667365974201068\n" +
                "0.8973152056880971, -0.03513157340937517, 0.016220594981782285\n" +
                "0.8637675855171566, -0.027486775819066427, -0.03369718039256937\n" +
                "0.7337453546859515, -0.002868779792552456, -0.015035721830644055\n" +
                "0.055661156918292876, -0.03135111061698582, -0.0022714847020059784"
        ).trim().split("\n")).map(x -> {
            String[] s = x.split(",");
            return AntennaConfiguration.of(Double.parseDouble(s[0].trim()),Double.parseDouble(s[1].trim()),Double.parseDouble(s[2].trim()));
        }).toArray(AntennaConfiguration[]::new));
        ao.array.trentini_ρ(0.9999938);
        ao.array.trentini_l(0.0181);

        double angleStep = 1;

        int optimizerPopulation = 200;
        int optimizerIterations = 50;
        double[] all_φ = Maths.dsteps(-45, 45, angleStep);
        double[] all_θ = Maths.dsteps(-10, 10, angleStep);
        double[][] apertures = new double[all_φ.length][all_θ.length];
        double[][] lobe2 = new double[all_φ.length][all_θ.length];
        double[][] apertures_best = new double[all_φ.length][all_θ.length];
        double[][] lobe2_best = new double[all_φ.length][all_θ.length];
        ao.array.setTrentini(true);
        ao.array.objectiveFun(ObjectiveFunctionType.APERTURE);
        ao.array.optimizing(Name.antenna_pos, Name.antenna_amp, Name.trentini_ρ, Name.trentini_l);
            double θ0;
            double φ0;


            θ0 = -6;
            φ0 = 2;
            ao.array.φ0(Maths.toRadians(φ0));
            ao.array.θ0(Maths.toRadians(θ0));

            // runValues runs before the block below, so it uses the base settings: positions,
            // amplitudes, ρ and l in the optimized set, and population and iterations of 200.
            ao.runValues();

        {


            // 600 × 2000 is a far larger search than the 200 × 200 set above; these later calls
            // set new values on ao.
            ao.array.optimizerPopulation(600);
            ao.array.optimizerIterations(2000);
            ao.array.objectiveFun(ObjectiveFunctionType.APERTURE);
            ao.array.minAntennas(1);
            // antenna_enabled takes the place of antenna_pos, so positions are not in this
            // optimized set.
            ao.array.optimizing(Name.antenna_enabled, Name.antenna_amp, Name.trentini_ρ, Name.trentini_l);
            // The ρ cap rises to 0.99999999, above the fixed starting value 0.9999938.
            ao.array.max_trentini_ρ(0.99999999);

            // Both steering angles are 1°, converted to radians.
            ao.array.φ0(Maths.toRadians(1));
            ao.array.θ0(Maths.toRadians(1));

            // build is called after the new steering and before the AAAA plot and the optimizer
            // run.
            ao.array.build();
            ao.array.plotConfiguration("AAAA",false,true);
            ArrayResultValuesWithComparator best = ao.runOptimizer();
            // The best configuration is plotted with the same flags as AAAA so the two plots can
            // be compared directly.
            best.getConf().plotConfiguration("BBBB",false,true);

        }
    }
}
