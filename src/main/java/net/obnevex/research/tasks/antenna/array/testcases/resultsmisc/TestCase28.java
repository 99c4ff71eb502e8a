/*
 * Compares a fixed eight-element array with a version re-optimized for each direction across a
 * steering grid. For each φ0 in −45..45 and θ0 in −10..10 degrees at angleStep spacing, it
 * rebuilds the base array and records aperture and second lobe ratio. It then copies the tool,
 * frees only amplitudes and trentini ρ and l on the copy, runs a shorter optimizer and records the
 * same two values from the best result. Four matrices are plotted, baseline and BEST, and the base
 * tool is finally steered to φ0 = 2°, θ0 = −6° for runValues.
 */
package net.obnevex.research.tasks.antenna.array.testcases.resultsmisc;

import java.util.Arrays;

import net.obnevex.nuts.Nuts;
import net.obnevex.research.tasks.antenna.array.ArrayOptimizerTool;
import net.obnevex.research.tasks.antenna.array.model.AntennaConfiguration;
import net.obnevex.research.tasks.antenna.array.model.Name;
import net.obnevex.research.tasks.antenna.array.optimizers.ArrayResultValuesWithComparator;
import net.obnevex.research.tasks.antenna.array.optimizers.ObjectiveFunctionType;
import net.obnevex.research.tasks.antenna.array.util.NumberUtils;
import net.obnevex.scholar.hadrumaths.Maths;
import net.obnevex.scholar.hadruplot.Plot;

public class TestCase28 {
    public static void main(String[] args) {
        new TestCase28().run();
    }

    public void run() {
        Nuts.openWorkspace().share();
        ArrayOptimizerTool ao = new ArrayOptimizerTool();
        ao.array.name(getClass().getSimpleName());
        ao.array.bounds(-40 * 0.001, 40 * 0.001);
        double deg720 = 4 * Math.PI;
        // 4π radians is 720°, so both angular ranges span two full turns each way.
        ao.array.θ_range(-deg720, deg720);
        ao.array.φ_range(-deg720, deg720);
        ao.array.minInterDistanceWaveLengthRatio(0.0);
        ao.array.max_trentini_l_ratio(5);
        ao.array.max_trentini_ρ(1);
        ao.array.antennas(8);
        ao.array.optimizerPopulation(200);
        ao.array.optimizerIterations(200);
        ao.array.fractionPrecisionTrentini_ρ(9);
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

        // These optimizer sizes apply only to the per-point copies. At population 200 and 50
        // iterations, every grid point runs a full optimization, which dominates run time.
        int optimizerPopulation = 200;
        int optimizerIterations = 50;
        // dsteps builds the angle lists from a step of angleStep degrees. All four matrices take
        // their size from these lengths, so changing the step resizes every one of them.
        double[] all_φ = Maths.dsteps(-45, 45, angleStep);
        double[] all_θ = Maths.dsteps(-10, 10, angleStep);
        double[][] apertures = new double[all_φ.length][all_θ.length];
        double[][] lobe2 = new double[all_φ.length][all_θ.length];
        // The _best matrices hold the per-point optimizer values, aligned index for index with the
        // baseline matrices.
        double[][] apertures_best = new double[all_φ.length][all_θ.length];
        double[][] lobe2_best = new double[all_φ.length][all_θ.length];
        ao.array.setTrentini(true);
        ao.array.objectiveFun(ObjectiveFunctionType.APERTURE);
        ao.array.optimizing(Name.antenna_pos, Name.antenna_amp, Name.trentini_ρ, Name.trentini_l);
        double θ0;
        double φ0;
        for (int iφ = 0; iφ < all_φ.length; iφ++) {
            for (int iθ = 0; iθ < all_θ.length; iθ++) {
                {
                    φ0 = all_φ[iφ];
                    θ0 = all_θ[iθ];
                    ao.array.φ0(Maths.toRadians(φ0));
                    ao.array.θ0(Maths.toRadians(θ0));
                    // build runs after both angles are set and before results are read, so the
                    // baseline values belong to this direction.
                    ao.array.build();
                    apertures[iφ][iθ] = ao.array.results.getAperture1D().getApertureDegree();
                    lobe2[iφ][iθ] = ao.array.results.getSecondLobeRatio() * 100;
                    // re-optimize amplitudes and trentini parameters for this steering direction
                    ArrayOptimizerTool aoCopy = ao.copy();
                    // Names each run by its direction: φ0 = -45.0 and θ0 = -10.0 give
                    // TestCase28-φ-45.0θ-10.0.
                    aoCopy.array.name(getClass().getSimpleName() + "-" + "" + (("φ") + φ0 + (("θ") + θ0)) + "");
                    aoCopy.array.max_trentini_l_ratio(5);
                    // The copy allows ρ up to 0.9999999, above the 0.9999938 fixed on the base
                    // array.
                    aoCopy.array.max_trentini_ρ(0.9999999);
                    aoCopy.array.antennas(8);
                    aoCopy.array.optimizerPopulation(optimizerPopulation);
                    aoCopy.array.optimizerIterations(optimizerIterations);
                    aoCopy.array.fractionPrecisionTrentini_ρ(9);
                    aoCopy.array.freq_samples(76 * 1e9, 78 * 1e9, 81 * 1e9);

                    aoCopy.array.setTrentini(true);
                    // minAntennas(1) is set on the copy only; the base array here never sets it.
                    aoCopy.array.minAntennas(1);
                    aoCopy.array.objectiveFun(ObjectiveFunctionType.APERTURE);
                    // Positions are left out of this optimized set, so only amplitudes and
                    // trentini ρ and l are searched for this direction.
                    aoCopy.array.optimizing(Name.antenna_amp, Name.trentini_ρ, Name.trentini_l);
                    aoCopy.array.highlight(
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
                    // runOptimizer returns the best candidate, and its configuration's results
                    // supply the BEST aperture and lobe values.
                    ArrayResultValuesWithComparator best =aoCopy.runOptimizer();
                    apertures_best[iφ][iθ] = best.getConf().results.getAperture1D().getApertureDegree();
                    // The progress printed next uses the same (iθ + iφ·n_θ)/(n_φ·n_θ)·100 formula,
                    // counted before the current point.
                    lobe2_best[iφ][iθ] = best.getConf().results.getSecondLobeRatio() * 100;

                    // progress in percent
                    System.out.println(
                            NumberUtils.decimalStringFormat(2).toString(100.0 * (iθ + iφ * all_θ.length) * 1.0 / (all_φ.length * all_θ.length))
                    );
                }
            }
        }
        Plot.xname("θ").yname("φ").title("Ouverture(Θ,φ)°")
                .xsamples(all_θ).ysamples(all_φ)
                .plot(apertures);

        Plot.xname("θ").yname("φ").title("LobeSecondaire(Θ,φ)%")
                .xsamples(all_θ).ysamples(all_φ)
                .plot(lobe2);


        // The BEST plots use the same axes and samples as the baseline plots, so the two pairs
        // compare cell by cell.
        Plot.xname("θ").yname("φ").title("Ouverture(Θ,φ)° (BEST)")
                .xsamples(all_θ).ysamples(all_φ)
                .plot(apertures_best);

        Plot.xname("θ").yname("φ").title("LobeSecondaire(Θ,φ)% (BEST)")
                .xsamples(all_θ).ysamples(all_φ)
                .plot(lobe2_best);


        // This reset is needed because the loop leaves ao steered to the last grid direction.
        θ0 = -6;
        φ0 = 2;
        ao.array.φ0(Maths.toRadians(φ0));
        ao.array.θ0(Maths.toRadians(θ0));
        ao.runValues();
    }
}
