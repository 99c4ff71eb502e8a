/*
 * Evaluates a fixed 29-antenna layout without any optimizer. The array is sized to exactly the
 * number of coordinate pairs and initialized. Each antenna is then given a scaled position, unit
 * amplitude and the active flag. Rebuilding the array afterwards computes results for this layout,
 * which are plotted and whose objective value is printed.
 */
package net.obnevex.research.tasks.antenna.array.testcases.resultsmisc;

import net.obnevex.nuts.Nuts;
import net.obnevex.research.tasks.antenna.array.ArrayOptimizerTool;
import net.obnevex.research.tasks.antenna.array.model.AntennaConfiguration;
import net.obnevex.scholar.hadrumaths.Maths;

public class TestCase08 {

    public static void main(String[] args) {
        new TestCase08().run();
    }

    public void run() {
        Nuts.openWorkspace().share();
        // Normalized x coordinates, paired by index with yy. Both arrays must have the same length
        // because the loop reads yy[i] for every i of xx.
        double[] xx = new double[]{
                0.2348,
                0.3532,
                0.8212,
                0.0154,
                0.0430,
                0.1690,
                0.9000,
                0.6477,
                0.4509,
                0.5470,
                0.2963,
                0.7447,
                0.1890,
                0.6868,
                0.1835,
                0.3685,
                0.6256,
                0.7802,
                0.0811,
                0.9294,
                0.8500,
                0.4868,
                0.5000,
                0.2568,
                0.3063,
                0.5485,
                0.5508,
                0.9000,
                0.7948,};
        double[] yy = new double[]{
                -0.497,
                -0.426,
                -0.355,
                -0.284,
                -0.113,
                -0.200,
                0.400,
                -0.250,
                0.200,
                0.213,
                0.284,
                0.300,
                0.426,
                0.497,
                0.000,
                0.450,
                0.000,
                0.000,
                0.200,
                0.000,
                0.200,
                0.000,
                -0.250,
                -0.250,
                0.000,
                0.450,
                -0.450,
                -0.490,
                -0.200,};
        Maths.min(Maths.min(xx), Maths.min(yy));
        Maths.max(Maths.max(xx), Maths.max(yy));

        ArrayOptimizerTool ao = new ArrayOptimizerTool();
        // Setting both the minimum and maximum to xx.length fixes the antenna count at 29.
        ao.array.minAntennas(xx.length);
        ao.array.maxAntennas(xx.length);
        // init() must run first so that antennas() returns the configurations written by the loop
        // below. build() then runs after they are set.
        ao.array.init();

        AntennaConfiguration[] antennas = ao.array.antennas();

        for (int i = 0; i < xx.length; i++) {
            double xi = xx[i];
            double yi = yy[i];
            // Maps a value in [-1, 1] onto the array's x range: -1 goes to min, 1 goes to min +
            // width. For example, 0.5 gives (0.25 + 0.5) = 0.75 of the width above min.
            xi = (xi / (2) + 0.5) * ao.array.rangedXY.x.getWidth() + ao.array.rangedXY.x.getMin();
            // The y values are mapped the same way. For example, y = 0 lands at the middle of the
            // y range, and -0.497 lands at 0.2515 of the width above min.
            yi = (yi / (2) + 0.5) * ao.array.rangedXY.y.getWidth() + ao.array.rangedXY.y.getMin();
            AntennaConfiguration antenna = antennas[i];
            antenna.x = xi;
            antenna.y = yi;
            antenna.a = 1.0;
            antenna.active = true;
        }

        // Rebuilds the array with the hand-set antennas so that results reflects this exact
        // layout.
        ao.array.build();
        ao.array.plotConfiguration("BestOfTheBest", true, true);
        System.out.println("BEST OF THE BEST : " + ao.array.results.objectiveValue());
    }

}
