/*
 * Maps how a fixed eight-element array behaves when steered across a grid of directions. After the
 * same setup and antenna table as the single-point case, it steers to each φ0 in −45..45 and θ0 in
 * −10..10 degrees and rebuilds the array. For each direction it stores the aperture in degrees and
 * the second lobe ratio as a percentage in [φ][θ] matrices. Both matrices are plotted with θ on x
 * and φ on y. The tool is then re-steered to φ0 = 2°, θ0 = −6° for one runValues call.
 */
package net.obnevex.research.tasks.antenna.array.testcases.resultsmisc;

import java.util.Arrays;

import net.obnevex.nuts.Nuts;
import net.obnevex.research.tasks.antenna.array.ArrayOptimizerTool;
import net.obnevex.research.tasks.antenna.array.model.AntennaConfiguration;
import net.obnevex.research.tasks.antenna.array.model.Name;
import net.obnevex.research.tasks.antenna.array.optimizers.ObjectiveFunctionType;
import net.obnevex.research.tasks.antenna.array.util.NumberUtils;
import net.obnevex.scholar.hadrumaths.Maths;
import net.obnevex.scholar.hadruplot.Plot;

public class TestCase27 {

    public static void main(String[] args) {
        new TestCase27().run();
    }

    public void run() {
        Nuts.openWorkspace().share();
        ArrayOptimizerTool ao = new ArrayOptimizerTool();
        ao.array.name(getClass().getSimpleName());
        ao.array.bounds(-40 * 0.001, 40 * 0.001);
        // 4π radians is 720°, so the θ and φ ranges span two full turns each way.
        double deg720 = 4 * Math.PI;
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

        // The call asks for 91 values over −45..45 and 21 over −10..10. The matrices below take
        // their sizes from these lengths, giving 1911 grid points.
        double[] all_φ = Maths.dtimes(-45, 45, 91);
        double[] all_θ = Maths.dtimes(-10, 10, 21);
        double[][] apertures = new double[all_φ.length][all_θ.length];
        double[][] lobe2 = new double[all_φ.length][all_θ.length];
        ao.array.setTrentini(true);
        ao.array.objectiveFun(ObjectiveFunctionType.APERTURE);
        ao.array.optimizing(Name.antenna_pos, Name.antenna_amp, Name.trentini_ρ, Name.trentini_l);
        double θ0;
        double φ0;
        // The outer loop runs over φ and the inner one over θ, matching the [iφ][iθ] layout of the
        // result matrices.
        for (int iφ = 0; iφ < all_φ.length; iφ++) {
            for (int iθ = 0; iθ < all_θ.length; iθ++) {
                {
                    φ0 = all_φ[iφ];
                    θ0 = all_θ[iθ];
                    ao.array.φ0(Maths.toRadians(φ0));
                    ao.array.θ0(Maths.toRadians(θ0));
                    // build must run after both steering angles are set and before results are
                    // read; otherwise the results would still describe the previous direction.
                    ao.array.build();
                    apertures[iφ][iθ] = ao.array.results.getAperture1D().getApertureDegree();
                    // The ratio is scaled by 100 to a percentage. The progress printed next is (iθ
                    // + iφ·21)/1911·100, taken before the point is counted: iφ = 1, iθ = 0 prints
                    // 1.10, and the last point prints 99.95, never 100.
                    lobe2[iφ][iθ] = ao.array.results.getSecondLobeRatio() * 100;
                    // progress in percent
                    System.out.println(
                            NumberUtils.decimalStringFormat(2).toString(100.0 * (iθ + iφ * all_θ.length) * 1.0 / (all_φ.length * all_θ.length))
                    );
                }
            }
        }
        // Rows are φ and columns are θ, so ysamples gets all_φ and xsamples gets all_θ to match
        // the matrix layout.
        Plot.xname("θ").yname("φ").title("Ouverture(Θ,φ)°")
                .xsamples(all_θ).ysamples(all_φ)
                .plot(apertures);

        Plot.xname("θ").yname("φ").title("LobeSecondaire(Θ,φ)%")
                .xsamples(all_θ).ysamples(all_φ)
                .plot(lobe2);

        // The loop leaves the last grid direction (φ0 = 45°, θ0 = 10°) on the tool, so the
        // steering is reset here before runValues.
        θ0 = -6;
        φ0 = 2;
        ao.array.φ0(Maths.toRadians(φ0));
        ao.array.θ0(Maths.toRadians(θ0));
        ao.runValues();
    }
}
