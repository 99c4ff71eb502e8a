/*
 * Evaluates a fixed 20-antenna layout with no optimizer. The array is sized to the coordinate
 * count and initialized. Each normalized coordinate pair is mapped from [-1, 1] into the array's x
 * and y ranges, with unit amplitude and the active flag. The array is rebuilt, plotted, and its
 * objective value printed.
 */
package net.obnevex.research.tasks.antenna.array.testcases.resultsmisc;

import net.obnevex.nuts.Nuts;
import net.obnevex.research.tasks.antenna.array.ArrayOptimizerTool;
import net.obnevex.research.tasks.antenna.array.model.AntennaConfiguration;
import net.obnevex.scholar.hadrumaths.Maths;

public class TestCase11 {

    public static void main(String[] args) {
        new TestCase11().run();
    }

    public void run() {
        Nuts.openWorkspace().share();
        double[] xx = new double[]{
                0.8003,
                0.1419,
                0.4218,
                0.9157,
                0.7922,
                0.9595,
                0.6557,
                0.0353,
                0.8491,
                0.9340,
                0.6787,
                0.7677,
                0.7431,
                0.3922,
                0.6555,
                0.1712,
                0.7060,
                0.0318,
                0.2759,
                0.0462,};
        // The first ten y values are evenly spaced by about 0.0789 from -0.355 to 0.355. The last
        // ten are 0.
        double[] yy = new double[]{
                -0.355,
                -0.2761,
                -0.1972,
                -0.1183,
                -0.0394,
                0.0394,
                0.1183,
                0.1972,
                0.2761,
                0.355,
                0.000,
                0.000,
                0.000,
                0.000,
                0.000,
                0.000,
                0.000,
                0.000,
                0.000,
                0.000,};
        Maths.min(Maths.min(xx), Maths.min(yy));
        Maths.max(Maths.max(xx), Maths.max(yy));

        ArrayOptimizerTool ao = new ArrayOptimizerTool();
        // Setting both the minimum and maximum to xx.length fixes the antenna count at 20.
        ao.array.minAntennas(xx.length);
        ao.array.maxAntennas(xx.length);
        // init() must run before antennas() so that the loop writes into existing configurations.
        ao.array.init();

        AntennaConfiguration[] antennas = ao.array.antennas();

        for (int i = 0; i < xx.length; i++) {
            double xi = xx[i];
            double yi = yy[i];
            // Maps [-1, 1] onto the array's x range. For example, 0.8003 gives (0.40015 + 0.5) =
            // 0.90015 of the width above min.
            xi = (xi / (2) + 0.5) * ao.array.rangedXY.x.getWidth() + ao.array.rangedXY.x.getMin();
            // For example, y = -0.355 gives (-0.1775 + 0.5) = 0.3225 of the y width above min. The
            // ten zeros all land at the midpoint.
            yi = (yi / (2) + 0.5) * ao.array.rangedXY.y.getWidth() + ao.array.rangedXY.y.getMin();
            AntennaConfiguration antenna = antennas[i];
            antenna.x = xi;
            antenna.y = yi;
            antenna.a = 1.0;
            antenna.active = true;
        }

        // Rebuilds the array with the hand-set antennas so that results and the plot reflect this
        // layout.
        ao.array.build();
        ao.array.plotConfiguration("BestOfTheBest", true, true);
        System.out.println("BEST OF THE BEST : " + ao.array.results.objectiveValue());
    }

}
