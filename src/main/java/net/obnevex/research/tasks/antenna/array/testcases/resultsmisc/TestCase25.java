/*
 * Evaluates one fixed eight-element array design rather than searching for one. It sets bounds,
 * limits, optimizer sizes and three frequency samples on the tool's array, then loads antenna
 * configurations from an embedded text table and fixes the trentini ρ and l values. Next it picks
 * the aperture objective and the optimized names, steers to φ0 = 2°, θ0 = −6°, and calls runValues
 * once all settings are in place.
 */
package net.obnevex.research.tasks.antenna.array.testcases.resultsmisc;

import java.util.Arrays;

import net.obnevex.nuts.Nuts;
import net.obnevex.research.tasks.antenna.array.ArrayOptimizerTool;
import net.obnevex.research.tasks.antenna.array.model.AntennaConfiguration;
import net.obnevex.research.tasks.antenna.array.model.Name;
import net.obnevex.research.tasks.antenna.array.optimizers.ObjectiveFunctionType;
import net.obnevex.scholar.hadrumaths.Maths;
import net.obnevex.scholar.hadrumaths.RandomResult;

@RandomResult
public class TestCase25 {

    public static void main(String[] args) {
        new TestCase25().run();
    }

    public void run() {
        Nuts.openWorkspace().share();
        ArrayOptimizerTool ao = new ArrayOptimizerTool();
        ao.array.name(getClass().getSimpleName());
        // 40 * 0.001 gives bounds of −0.04 to 0.04, a span of 0.08; TestCase26 uses the same span
        // shifted to 0..0.08.
        ao.array.bounds(-40 * 0.001, 40 * 0.001);
        ao.array.minInterDistanceWaveLengthRatio(0.0);
        ao.array.max_trentini_l_ratio(5);
        ao.array.max_trentini_ρ(1);
        ao.array.antennas(8);
        ao.array.optimizerPopulation(200);
        ao.array.optimizerIterations(200);
        ao.array.fractionPrecisionTrentini_ρ(9);
        // The three frequency samples come out as 76e9, 78e9 and 81e9 through multiplication by
        // 1e9.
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
        // Each text line holds three comma-separated numbers, passed in order to
        // AntennaConfiguration.of. The whole text is trimmed before splitting on newlines, so no
        // blank first or last entry reaches the parser.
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
            // A line with fewer than three fields throws ArrayIndexOutOfBoundsException, and a
            // non-numeric field throws NumberFormatException, so each row must stay exactly three
            // numbers; trim strips the spaces after each comma before parsing.
            String[] s = x.split(",");
            return AntennaConfiguration.of(Double.parseDouble(s[0].trim()),Double.parseDouble(s[1].trim()),Double.parseDouble(s[2].trim()));
        }).toArray(AntennaConfiguration[]::new));
        ao.array.trentini_ρ(0.9999938);
        ao.array.trentini_l(0.0181);

        double[] all_φ = Maths.dtimes(-45, 45, 91);
        double[] all_θ = Maths.dtimes(-10, 10, 21);
        double[][] apertures = new double[all_φ.length][all_θ.length];
        double[][] lobe2 = new double[all_φ.length][all_θ.length];
        ao.array.setTrentini(true);
        ao.array.objectiveFun(ObjectiveFunctionType.APERTURE);
        ao.array.optimizing(Name.antenna_pos, Name.antenna_amp, Name.trentini_ρ, Name.trentini_l);
        double θ0;
        double φ0;

        θ0 = -6;
        φ0 = 2;
        // Steering angles are written in degrees and converted with Maths.toRadians, so the tool
        // receives radians.
        ao.array.φ0(Maths.toRadians(φ0));
        ao.array.θ0(Maths.toRadians(θ0));
        // runValues is the last call, so it sees every setting above, including this steering
        // direction.
        ao.runValues();
    }
}
