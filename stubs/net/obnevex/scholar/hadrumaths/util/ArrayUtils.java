// Stand-in for the unavailable hadrumaths library: only the members this project calls.
package net.obnevex.scholar.hadrumaths.util;

/**
 * Array copies.
 */
public final class ArrayUtils {

    private ArrayUtils() {
    }

    /**
     * Deep copy: each row is copied too.
     */
    public static double[][] copy(double[][] a) {
        if (a == null) {
            return null;
        }
        double[][] r = new double[a.length][];
        for (int i = 0; i < a.length; i++) {
            r[i] = copy(a[i]);
        }
        return r;
    }

    public static double[] copy(double[] a) {
        return a == null ? null : a.clone();
    }
}
