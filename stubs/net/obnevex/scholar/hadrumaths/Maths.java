// Stand-in for the unavailable hadrumaths library: only the members this project calls.
package net.obnevex.scholar.hadrumaths;

/**
 * Static maths helpers.
 */
public final class Maths {

    /**
     * The imaginary unit.
     */
    public static final Complex î = Complex.I;

    private Maths() {
    }

    public static double toRadians(double degrees) {
        return Math.toRadians(degrees);
    }

    public static double toDegrees(double radians) {
        return Math.toDegrees(radians);
    }

    public static double sin(double x) {
        return Math.sin(x);
    }

    public static double cos(double x) {
        return Math.cos(x);
    }

    public static double sqrt(double x) {
        return Math.sqrt(x);
    }

    public static double sqr(double x) {
        return x * x;
    }

    public static double abs(double x) {
        return Math.abs(x);
    }

    /**
     * sin(x)/x, and 1 at 0.
     */
    public static double sincard(double x) {
        return x == 0 ? 1 : Math.sin(x) / x;
    }

    /**
     * The smallest value; NaN when there is none or one is NaN.
     */
    public static double min(double... values) {
        if (values.length == 0) {
            return Double.NaN;
        }
        double m = values[0];
        for (int i = 1; i < values.length; i++) {
            m = Math.min(m, values[i]);
        }
        return m;
    }

    /**
     * The largest value; NaN when there is none or one is NaN.
     */
    public static double max(double... values) {
        if (values.length == 0) {
            return Double.NaN;
        }
        double m = values[0];
        for (int i = 1; i < values.length; i++) {
            m = Math.max(m, values[i]);
        }
        return m;
    }

    /**
     * count evenly spaced values from min to max, both included.
     */
    public static double[] dtimes(double min, double max, int count) {
        if (count <= 0) {
            return new double[0];
        }
        if (count == 1) {
            return new double[]{min};
        }
        double[] r = new double[count];
        double step = (max - min) / (count - 1);
        for (int i = 0; i < count - 1; i++) {
            r[i] = min + i * step;
        }
        r[count - 1] = max;
        return r;
    }

    /**
     * Values from min by step of 1 up to max, max included when reached.
     */
    public static double[] dsteps(double min, double max) {
        return dsteps(min, max, 1);
    }

    /**
     * Values from min by step up to max, max included when reached (within rounding error).
     */
    public static double[] dsteps(double min, double max, double step) {
        if (!(step > 0)) {
            throw new IllegalArgumentException("step must be positive: " + step);
        }
        if (max < min) {
            return new double[0];
        }
        // The small margin keeps the last step when (max - min) / step lands just below an integer.
        long n = (long) Math.floor((max - min) / step + 1e-9) + 1;
        if (n > Integer.MAX_VALUE - 8) {
            throw new IllegalArgumentException("too many steps: " + n);
        }
        double[] r = new double[(int) n];
        for (int i = 0; i < r.length; i++) {
            r[i] = Math.min(min + i * step, max);
        }
        return r;
    }

    public static Complex exp(Complex c) {
        double m = Math.exp(c.re);
        return Complex.of(m * Math.cos(c.im), m * Math.sin(c.im));
    }

    /**
     * Square root of a real value, imaginary when the value is negative.
     */
    public static Complex csqrt(double x) {
        return x < 0 ? Complex.I(Math.sqrt(-x)) : Complex.of(Math.sqrt(x));
    }

    /**
     * Relative error |value - ref| / |ref|.
     */
    public static double rerr(Complex ref, Complex value) {
        return Math.hypot(value.re - ref.re, value.im - ref.im) / ref.absdbl();
    }
}
