// Stand-in for the unavailable common-util library: only the members this project calls.
package net.obnevex.common.util;

/**
 * Keeps the smallest and largest of the values registered; both are NaN while none is. NaN values
 * are not registered.
 */
public class MinMax {

    private double min = Double.NaN;
    private double max = Double.NaN;

    public MinMax() {
    }

    public void registerValue(double value) {
        if (Double.isNaN(value)) {
            return;
        }
        if (Double.isNaN(min) || value < min) {
            min = value;
        }
        if (Double.isNaN(max) || value > max) {
            max = value;
        }
    }

    public double getMin() {
        return min;
    }

    public double getMax() {
        return max;
    }
}
