/*
 * Numeric helpers for sampled curves: a scaled sinc, a scan for sign changes, local-maximum search
 * in arrays, normalization by the largest finite value, and angle wrapping. secondMaxRatio builds
 * on normalize, maximumsValues reads fn at the indexes from maximumsIndexes, and compute evaluates
 * and normalizes together.
 */
package net.obnevex.research.tasks.antenna.array.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.DoubleFunction;

import net.hl.lang.DoubleToDoubleFunction;
import net.obnevex.scholar.hadrumaths.Complex;
import net.obnevex.scholar.hadrumaths.Maths;

public class Maths3 {
    public static Complex csinc2pif(double x, double f0){
        return Complex.of(sinc2pif(x,f0));
    }
    /**
     * Returns f0·sincard(2π·f0·x), so f0 scales both the argument and the amplitude.
     */
    public static double sinc2pif(double x, double f0){
        return Maths.sincard(x*2*Math.PI*f0)*f0;
    }

    /**
     * Steps x from a to b by precision and records the first sample after the function goes from
     * positive to negative, plus samples hitting positive infinity after a finite one; values 2
     * then -1 at x=0.1 and 0.2 record 0.2.
     */
    public static double[] maximums(DoubleFunction<Double> fn, double a, double b, double precision) {
        if (precision < 0) {
            precision = 1e-4;
        }
        double x = a;
        double pv = Double.NaN;
        double nv = Double.NaN;
        List<Double> crests = new ArrayList<>();
        while (x <= b) {
            nv = fn.apply(x);
            if (Double.isFinite(pv)) {
                if (Double.isFinite(nv)) {
                    if (nv * pv < 0) {
                        if (nv < 0) {
                            crests.add(x);
                        }
                    }
                } else {
                    if (nv == Double.POSITIVE_INFINITY) {
                        crests.add(x);
                    }
                }
            }
            pv = nv;
            x = x + precision;
        }
        return crests.stream().mapToDouble(x2 -> x2).toArray();
    }

    /**
     * Returns the largest normalized finite value strictly below the top one: [4,2,4] normalizes
     * to [1,0.5,1] and gives 0.5, all-equal input gives 1, and empty input gives NaN.
     */
    public static double secondMaxRatio(double[] fn) {
        double[] normalized = normalize(fn);
        // normalize stores 0 for non-finite inputs, so this filter only drops values made
        // non-finite by the division, such as when the maximum is 0.
        double[] a = Arrays.stream(normalized).filter(
                x -> Double.isFinite(x)
        ).sorted().toArray();
        if (a.length == 0) {
            return Double.NaN;
        } else {
            double top = a[a.length - 1];
            for (int i = a.length - 2; i >= 0; i--) {
                if (a[i] < top) {
                    return a[i];
                }
            }
            return 1;
        }
    }

    /**
     * Divides each finite entry by the largest finite entry; non-finite entries stay 0, so [2,
     * NaN, 4] becomes [0.5, 0, 1].
     */
    public static double[] normalize(double[] fn) {
        double[] a = new double[fn.length];
        double max = Double.NaN;
        for (int i = 0; i < a.length; i++) {
            double v = fn[i];
            if (Double.isFinite(v)) {
                if (Double.isNaN(max) || v > max) {
                    max = v;
                }
            }
        }
        for (int i = 0; i < a.length; i++) {
            double v = fn[i];
            if (Double.isFinite(v)) {
                a[i] = v / max;
            }
        }
        return a;
    }

    public static double[] maximumsValues(double[] fn) {
        return Arrays.stream(maximumsIndexes(fn)).mapToDouble(x -> fn[x]).toArray();
    }

    public static int[] maximumsIndexes(double[] fn) {
        double b, c, a;
        List<Integer> crests = new ArrayList<Integer>();
        // boundaries stays false, so the first and last indexes are never reported and only
        // interior points count.
        boolean boundaries = false;
        int index = 0;
        while (index < fn.length) {
            if (index == 0 && index == fn.length - 1) {
                // a single value has no neighbours to compare with
            } else {
                if (index == 0) {
                    b = fn[index];
                    c = fn[index + 1];
                    if (Double.isFinite(b) && Double.isFinite(c) && b > c) {
                        if (boundaries) {
                            crests.add(index);
                        }
                    }
                } else if (index == fn.length - 1) {
                    a = fn[index - 1];
                    b = fn[index];
                    if (Double.isFinite(a) && Double.isFinite(b) && b > a) {
                        if (boundaries) {
                            crests.add(index);
                        }
                    }
                } else {
                    a = fn[index - 1];
                    b = fn[index];
                    c = fn[index + 1];
                    // A point must beat one neighbour strictly and at least tie the other, so both
                    // ends of the plateau in [1,3,3,1] qualify but the middle of [1,3,3,3,1] does
                    // not.
                    if (Double.isFinite(a) && Double.isFinite(b) && Double.isFinite(c)
                            && ((b >= a && b > c) || (b > a && b >= c))) {
                        crests.add(index);
                    }
                }
            }
            index++;
        }
        return crests.stream().mapToInt(x2 -> x2).toArray();
    }

    /**
     * Evaluates d at each x, records the raw min and max over finite results, then divides every
     * result by that max; min and max stay unscaled, and with no finite result the values are left
     * as computed and both are NaN.
     */
    public static DoubleArrayWithMinMax compute(DoubleToDoubleFunction d, double[] x) {
        double[] result = new double[x.length];
        double max = Double.NaN;
        double min = Double.NaN;
        for (int j = 0; j < x.length; j++) {
            double vd = d.applyAsDouble(x[j]);
            if (Double.isFinite(vd)) {
                if (Double.isNaN(max) || max < vd) {
                    max = vd;
                }
                if (Double.isNaN(min) || min > vd) {
                    min = vd;
                }
            }
            result[j] = vd;
        }
        if (!Double.isNaN(max)) {
            for (int j = 0; j < x.length; j++) {
                result[j] /= max;
            }
        }
        DoubleArrayWithMinMax r = new DoubleArrayWithMinMax();
        r.values = result;
        r.min = min;
        r.max = max;
        return r;
    }

    /**
     * Wraps a finite angle into [-π, π): 3π/2 gives floor(1.25)=1 and returns -π/2, while π maps
     * to -π; non-finite input is returned unchanged.
     */
    public static double normalizeRadian(double theta) {
        if (Double.isFinite(theta)) {
            double TWO_PI = 2 * Math.PI;
            return theta - TWO_PI * Math.floor((theta + Math.PI) / TWO_PI);
        } else {
            return theta;
        }
    }
}
