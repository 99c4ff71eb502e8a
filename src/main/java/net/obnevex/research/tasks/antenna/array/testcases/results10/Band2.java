/*
 * Band frequency constants in hertz (lower, centre, upper), plus an 80e-3 dimension bound.
 */
package net.obnevex.research.tasks.antenna.array.testcases.results10;

public class Band2 {
    public static double f_min = 7.125e9;
    public static double f_max = 7.875e9;
    public static double f = 7.5e9;
    public static double dimSize = 80e-3;
}
