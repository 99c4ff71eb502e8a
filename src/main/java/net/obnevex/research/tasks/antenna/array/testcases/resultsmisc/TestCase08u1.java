/*
 * Evaluates a fixed 29-antenna layout using its raw coordinates, with no optimizer. The array
 * bounds are taken from the data's extremes plus a 0.01 margin, so every point lies inside them
 * without rescaling. The array is initialized, each antenna is set to its coordinate pair with
 * unit amplitude and marked active, and the array is rebuilt. It then plots the configuration and
 * prints its objective value.
 */
package net.obnevex.research.tasks.antenna.array.testcases.resultsmisc;

import net.obnevex.nuts.Nuts;
import net.obnevex.research.tasks.antenna.array.ArrayOptimizerTool;
import net.obnevex.research.tasks.antenna.array.model.AntennaConfiguration;
import net.obnevex.scholar.hadrumaths.Maths;

public class TestCase08u1 {

    public static void main(String[] args) {
        new TestCase08u1().run();
    }

    public void run() {
        Nuts.openWorkspace().share();
        // x coordinates are paired by index with yy. Both arrays must have the same length.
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
        // The data extremes are x from 0.0154 to 0.9294 and y from -0.497 to 0.497.
        double minx = Maths.min(xx);
        double maxx = Maths.max(xx);
        double miny = Maths.min(yy);
        double maxy = Maths.max(yy);
        ArrayOptimizerTool ao = new ArrayOptimizerTool();
        // Passing xx.length as both arguments gives the array the same size as the coordinate
        // list.
        ao.array.antennas(xx.length,xx.length);
        // With the 0.01 margin, the x bounds become [0.0054, 0.9394]. Points at the extremes stay
        // strictly inside.
        ao.array.xbounds(minx-0.01, maxx+0.01);
        // With the 0.01 margin, the y bounds become [-0.507, 0.507].
        ao.array.ybounds(miny-0.01, maxy+0.01);
        // Initializes the array after the size and bounds are set, so antennas() below returns
        // configurations that can be written.
        ao.array.init();

        AntennaConfiguration[] antennas = ao.array.antennas();

        for (int i = 0; i < xx.length; i++) {
            double xi = xx[i];
            double yi = yy[i];
            AntennaConfiguration antenna = antennas[i];
            // The coordinates are used as given, with no mapping into the array range. This relies
            // on the bounds set above from the same data.
            antenna.x = xi;
            antenna.y = yi;
            antenna.a = 1.0;
            antenna.active = true;
        }

        // Rebuilds the array with the hand-set antennas so that results reflects this layout.
        ao.array.build();
        ao.array.plotConfiguration("BestOfTheBest", true, true);
        System.out.println("BEST OF THE BEST : " + ao.array.results.objectiveValue());
    }

}
