/*
 * Configures a 78 GHz array in a narrow square region with no minimum spacing between antennas.
 * The antenna count argument runs from 1 to 64. It then optimizes antenna locations and amplitudes
 * and plots the best configuration. All parameters are applied to ao.array before build(), and the
 * optimizer is constructed from the built array.
 */
package net.obnevex.research.tasks.antenna.array.testcases.resultsmisc;

import net.obnevex.nuts.Nuts;
import net.obnevex.research.tasks.antenna.array.ArrayOptimizerTool;
import net.obnevex.research.tasks.antenna.array.model.ArrayConfiguration;
import net.obnevex.research.tasks.antenna.array.optimizers.ArrayConfigurationOptimizer;
import net.obnevex.research.tasks.antenna.array.optimizers.ArrayConfigurationOptimizerLocationAndAmplitude;

public class TestCase09 {

    public static void main(String[] args) {
        new TestCase09().run();
    }

    public void run() {
        Nuts.openWorkspace().share();
        ArrayOptimizerTool ao = new ArrayOptimizerTool();
        // Scale factors: freqMul multiplies the 78e9 frequency, widthMul the base width of 8, and
        // nbrMul sets the upper antenna count.
        double freqMul=1;
        double widthMul=1;
        int nbrMul=64;
        double width = widthMul * 8;
        ao.array.freq(freqMul * 78 * 1E9);
        // width / 2 * 0.01 = 0.04, so the bounds are [-0.04, 0.04].
        ao.array.bounds(-width / 2 * 0.01, width / 2 * 0.01);
        // A ratio of 0 places no minimum distance between antennas.
        ao.array.minInterDistanceWaveLengthRatio(0);
        ao.array.antennas(1, nbrMul);
        ao.array.build();
        ArrayConfigurationOptimizer ia = new ArrayConfigurationOptimizerLocationAndAmplitude(ao.array);
        ia.configure(ao);
        ao.array.startTimeTicsOptimizer(System.nanoTime());
        ArrayConfiguration best = ia.run();
        ao.plotConfigurationBestOfTheBest(best);
    }

}
