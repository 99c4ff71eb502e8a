/*
 * Configures and runs one optimization of an eight-antenna array from a fixed starting layout. A
 * shared workspace is opened first. Then one ArrayOptimizerTool is created, and its array gets, in
 * order: search bounds and angle ranges, Trentini limits, eight antennas parsed from text, and
 * finally the objective, the optimized names and the steering samples. Several settings are called
 * more than once: antenna count, population, iterations, frequency samples, objective, optimized
 * names and max_trentini_ρ. Their order therefore matters when editing. runOptimizer is the last
 * call and uses whatever the array holds at that point.
 */
package net.obnevex.research.tasks.antenna.array.testcases.resultsmisc;

import java.util.Arrays;

import net.obnevex.nuts.Nuts;
import net.obnevex.research.tasks.antenna.array.ArrayOptimizerTool;
import net.obnevex.research.tasks.antenna.array.model.AntennaConfiguration;
import net.obnevex.research.tasks.antenna.array.model.Name;
import net.obnevex.research.tasks.antenna.array.optimizers.ObjectiveFunctionType;
import net.obnevex.scholar.hadrumaths.Maths;

public class TestCase30 {
    public static void main(String[] args) {
        new TestCase30().run();
    }
    public void run(){
        Nuts.openWorkspace().share();
        ArrayOptimizerTool ao=new ArrayOptimizerTool();
        // The array takes the class's simple name, "TestCase30".
        ao.array.name(getClass().getSimpleName());

        ao.array.bounds(-0.04,0.04);
        ao.array.θ_range_degrees(-10,10);
        ao.array.φ_range_degrees(-45,45);
        ao.array.minInterDistanceWaveLengthRatio(0);

        ao.array.max_trentini_l_ratio(5);
        ao.array.max_trentini_ρ(1);

        ao.array.antennas(8);
        ao.array.optimizerPopulation(200);
        ao.array.optimizerIterations(200);
        ao.array.fractionPrecisionTrentini_ρ(20);
        ao.array.freq_samples(76e9, 78e9, 81e9);
        ao.array.highlight(
                Name.name,
                Name.trentini_l, Name.trentini_ρ, Name.trentini_Ψ,
                Name.activeAntennasBound,Name.activeAntennasCount,Name.effMinAntennasDistance,Name.secondLobeRatio
                ,Name.aperture1D
        );
        // The block is trimmed and split on newlines into eight rows. Each row is split on commas,
        // and its first three fields are trimmed and parsed as doubles for
        // AntennaConfiguration.of. The first row yields
        // AntennaConfiguration.of(0.9006938529332821, -0.03189705089408638, 0.015918687626160076).
        // A row with fewer than three fields throws ArrayIndexOutOfBoundsException, and a
        // non-numeric field throws NumberFormatException.
        ao.array.antennas(Arrays.stream(
                ("" +
                        "0.9006938529332821, -0.03189705089408638, 0.015918687626160076\n" +
                        "0.7703826434542856, 0.004562677608346277, 0.005529816052425064\n" +
                        "0.44933018059736207, 0.006373617885479972, -0.0023405092715658438\n" +
                        "0.6928205665320647, 0.011748594388147772, -0.03667365974201068\n" +
                        "0.8973152056880971, -0.03513157340937517, 0.016220594981782285\n" +
                        "0.8637675855171566, -0.027486775819066427, -0.03369718039256937\n" +
                        "0.7337453546859515, -0.002868779792552456, -0.015035721830644055\n" +
                        "0.055661156918292876, -0.03135111061698582, -0.0022714847020059784")
                        .trim().split("\n")
                ).map(x->{
                    String[] s = x.split(",");
                    return AntennaConfiguration.of(Double.parseDouble(s[0].trim()),Double.parseDouble(s[1].trim()),Double.parseDouble(s[2].trim()));
        }).toArray(AntennaConfiguration[]::new));

        ao.array.trentini_ρ(0.9999938);
        ao.array.trentini_l(0.0181);
        ao.array.setTrentini(true);
        ao.array.objectiveFun(ObjectiveFunctionType.APERTURE);
        ao.array.optimizing(Name.antenna_pos, Name.antenna_amp, Name.trentini_ρ,Name.trentini_l);
        // These are set again after the 200/200 values near the top of run, so this later pair is
        // the one set just before runOptimizer.
        ao.array.optimizerPopulation(600);
        ao.array.optimizerIterations(2000);
        ao.array.freq_samples(76e9, 78e9, 81e9);
        ao.array.θ0_samples_degrees(new double[]{0,1,5,15});
        ao.array.φ0_samples_degrees(new double[]{0,1,5,15});

        ao.array.objectiveFun(ObjectiveFunctionType.APERTURE);
        ao.array.minAntennas(1);
        ao.array.maxAntennas(64);
        ao.array.optimizing(Name.antenna_pos, Name.antenna_amp, Name.trentini_ρ,Name.trentini_l);

        // Lowers the Trentini ρ cap from the 1 set above, while staying above the starting ρ of
        // 0.9999938.
        ao.array.max_trentini_ρ(0.99999999);
        // Maths.toRadians(0) is 0, so both steering angles are set to zero radians.
        ao.array.φ0(Maths.toRadians(0));
        ao.array.θ0(Maths.toRadians(0));

        ao.runOptimizer();
    }

}
