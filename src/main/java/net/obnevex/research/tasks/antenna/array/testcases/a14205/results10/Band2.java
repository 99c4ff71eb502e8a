/*
 * Single-frequency band: f_min equals f_max, so the centre f is also 1.4205e9.
 */
package net.obnevex.research.tasks.antenna.array.testcases.a14205.results10;

public class Band2 {
    public static double f_min = 1.4205e9;
    public static double f_max = 1.4205e9;
    public static double f = (f_min + f_max) / 2;
    public static double dimSize = 1.;
}
