/*
 * Samples f over 0 to 2π and plots it twice, once as absolute values and once signed.
 */
package net.obnevex.research.tasks.antenna.array.testcases;

import java.util.Arrays;

import net.obnevex.scholar.hadrumaths.Maths;
import net.obnevex.scholar.hadruplot.Plot;

public class AA {
    public static void main(String[] args) {
        Plot.title("ABS").plot(Arrays.stream(Maths.dtimes(0, 2 * Math.PI, 100)).map(x -> Math.abs(f(x))).toArray());
        Plot.title("NoABS").plot(Arrays.stream(Maths.dtimes(0, 2 * Math.PI, 100)).map(x -> f(x)).toArray());
    }

    /**
     * Computes sin(8x/2)/(8·sin(x/2)); at x = 0 both parts are 0, so double arithmetic gives NaN.
     */
    public static double f(double x) {
        int N = 8;
        return Math.sin(N * x / 2.0) / (N * Math.sin(x / 2.0));
    }
}
