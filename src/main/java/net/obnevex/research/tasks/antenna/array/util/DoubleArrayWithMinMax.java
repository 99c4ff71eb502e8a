/*
 * Plain mutable holder pairing a sampled array with the minimum and maximum found for it.
 */
package net.obnevex.research.tasks.antenna.array.util;

public class DoubleArrayWithMinMax {
    public double[] values;
    public double min,max;

}
