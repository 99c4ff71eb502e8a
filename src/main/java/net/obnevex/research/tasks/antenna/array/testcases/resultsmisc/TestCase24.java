/*
 * Feeds one fixed 8-antenna configuration to ao.runValues() instead of calling runOptimizer(). The
 * setup is the aperture one: bounds -0.04 to 0.04, three sample frequencies, setTrentini(true),
 * caps of 5 and 1, and population and iterations of 200. Explicit antenna triples are then parsed
 * from a text block, and ρ and l are set to fixed values before runValues() is called.
 */
package net.obnevex.research.tasks.antenna.array.testcases.resultsmisc;

import java.util.Arrays;

import net.obnevex.nuts.Nuts;
import net.obnevex.research.tasks.antenna.array.ArrayOptimizerTool;
import net.obnevex.research.tasks.antenna.array.model.AntennaConfiguration;
import net.obnevex.research.tasks.antenna.array.model.Name;
import net.obnevex.research.tasks.antenna.array.optimizers.ObjectiveFunctionType;
import net.obnevex.scholar.hadrumaths.RandomResult;

@RandomResult
public class TestCase24 {
    public static void main(String[] args) {
        new TestCase24().run();
    }

    public void run() {
        Nuts.openWorkspace().share();
        ArrayOptimizerTool ao = new ArrayOptimizerTool();
        ao.array.name(getClass().getSimpleName());
        // The bounds are symmetric around 0. Every second and third value in the text block below
        // lies within -0.04 to 0.04.
        ao.array.bounds(-0.04, 0.04);
        ao.array.minInterDistanceWaveLengthRatio(0);
        ao.array.setTrentini(true);
        ao.array.max_trentini_l_ratio(5);
        ao.array.max_trentini_ρ(1);
        ao.array.antennas(8);
        ao.array.optimizerPopulation(200);
        ao.array.optimizerIterations(200);
        ao.array.fractionPrecisionTrentini_ρ(9);
        ao.array.freq_samples(
                76e9,
                78e9,
                81e9
        );

        ao.array.objectiveFun(ObjectiveFunctionType.APERTURE);
        ao.array.optimizing(Name.antenna_pos, Name.antenna_amp, Name.trentini_ρ, Name.trentini_l);
        ao.array.highlight(
                Name.name,
                Name.trentini_l, Name.trentini_ρ, Name.trentini_Ψ,
                Name.activeAntennasBound,
                Name.activeAntennasCount, Name.effMinAntennasDistance, Name.secondLobeRatio,
                Name.aperture1D
        );
        // The text block is trimmed and split on newlines into eight lines. Each line is split on
        // commas into three trimmed doubles, passed to AntennaConfiguration.of in order, so the
        // first line gives of(0.9006938529332821, -0.03189705089408638, 0.015918687626160076). A
        // line with fewer than three fields throws ArrayIndexOutOfBoundsException, and a field
        // that is not a number throws NumberFormatException.
        ao.array.antennas(
                Arrays.stream("""
                        0.9006938529332821, -0.03189705089408638, 0.015918687626160076
                        0.7703826434542856, 0.004562677608346277, 0.005529816052425064
                        0.44933018059736207, 0.006373617885479972, -0.0023405092715658438
                        0.6928205665320647, 0.011748594388147772, -0.03667365974201068
                        0.8973152056880971, -0.03513157340937517, 0.016220594981782285
                        0.8637675855171566, -0.027486775819066427, -0.03369718039256937
                        0.7337453546859515, -0.002868779792552456, -0.015035721830644055
                        0.055661156918292876, -0.03135111061698582, -0.0022714847020059784""".trim().split("\n")).map(x -> {
                    String[] s = x.split(",");
                    return AntennaConfiguration.of(Double.parseDouble(s[0].trim()), Double.parseDouble(s[1].trim()), Double.parseDouble(s[2].trim()));
                }).toArray(AntennaConfiguration[]::new)
        );
        // ρ and l are set directly here. 0.9999938 is below the maximum of 1 passed to
        // max_trentini_ρ above.
        ao.array.trentini_ρ(0.9999938);
        ao.array.trentini_l(0.0181);

        // runValues() is called last, after the antennas, ρ and l have all been fixed.
        ao.runValues();
    }
}
