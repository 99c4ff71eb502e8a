/*
 * Sweeps freqs, the array returned by Maths.dtimes(76e9, 81e9, 12), and runs the optimizer once
 * per value on the same ao tool. The settings made before the loop stay fixed for every pass: caps
 * of 6 and 0.997, ratio 0.5, 8 antennas, and population and iterations of 100. Only the frequency
 * and the discriminant change from pass to pass.
 */
package net.obnevex.research.tasks.antenna.array.testcases.resultsmisc;

import net.obnevex.common.util.FrequencyFormat;
import net.obnevex.nuts.Nuts;
import net.obnevex.research.tasks.antenna.array.ArrayOptimizerTool;
import net.obnevex.scholar.hadrumaths.Maths;
import net.obnevex.scholar.hadrumaths.RandomResult;

@RandomResult
public class TestCase22 {
    public static void main(String[] args) {
        new TestCase22().run();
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
            // resetIndex() comes first in each pass, before the new frequency and discriminant are
            // set and the run starts.
            ao.resetIndex();
            ao.array.freq(freqs[i]);
            ao.array.discriminant("F=" +new FrequencyFormat().format(freqs[i]));
            ao.runOptimizer();
        }
    }
}
