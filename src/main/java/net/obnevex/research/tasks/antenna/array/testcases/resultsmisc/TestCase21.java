/*
 * Repeats an optimization of an 8-antenna array once for each value in freqs. The l ratio cap of
 * 6, ρ cap of 0.997, 0.5 inter-distance ratio, population of 100 and 100 iterations are set once
 * before the loop and shared by every pass. Each pass resets the tool's index, sets the frequency
 * and a discriminant, then calls runOptimizer().
 */
package net.obnevex.research.tasks.antenna.array.testcases.resultsmisc;

import net.obnevex.common.util.FrequencyFormat;
import net.obnevex.nuts.Nuts;
import net.obnevex.research.tasks.antenna.array.ArrayOptimizerTool;
import net.obnevex.scholar.hadrumaths.Maths;
import net.obnevex.scholar.hadrumaths.RandomResult;

@RandomResult
public class TestCase21 {
    public static void main(String[] args) {
        new TestCase21().run();
    }

    public void run() {
        Nuts.openWorkspace().share();
        ArrayOptimizerTool ao = new ArrayOptimizerTool();
        double[] freqs = Maths.dtimes(76e9, 81e9, 12);
        ao.array.max_trentini_l_ratio(6);
        ao.array.minInterDistanceWaveLengthRatio(0.5);
        ao.array.max_trentini_ρ(0.997);
        ao.array.antennas(8);
        ao.array.optimizerPopulation(100);
        ao.array.optimizerIterations(100);
        for (int i = 0; i < freqs.length; i++) {
            ao.resetIndex();
            ao.array.freq(freqs[i]);
            // The discriminant is "F=" followed by FrequencyFormat's text for the current
            // frequency, so each pass gets its own label.
            ao.array.discriminant("F=" +new FrequencyFormat().format(freqs[i]));
            ao.runOptimizer();
        }
    }
}
