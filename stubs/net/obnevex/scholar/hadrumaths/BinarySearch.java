// Stand-in for the unavailable hadrumaths library: only the members this project calls.
package net.obnevex.scholar.hadrumaths;

/**
 * Finds the x in [min, max] where a function reaches a target value. Where f - target changes
 * sign across the bracket it bisects; where it does not, it narrows the bracket toward the
 * smallest |f - target| (golden-section), bisecting as soon as a sign change turns up.
 */
public final class BinarySearch {

    private static final double GOLDEN = (Math.sqrt(5) - 1) / 2;
    private static final int MAX_ITERATIONS = 10000;

    private final DDoublefunction f;
    private final double min;
    private final double max;
    private double xPrecision = 1e-9;
    private double yPrecision = 1e-9;

    private double target;
    private double bestX;
    private double bestErr;

    private BinarySearch(DDoublefunction f, double min, double max) {
        this.f = f;
        this.min = Math.min(min, max);
        this.max = Math.max(min, max);
    }

    public static BinarySearch of(DDoublefunction f, double min, double max) {
        return new BinarySearch(f, min, max);
    }

    public BinarySearch setxPrecision(double xPrecision) {
        this.xPrecision = xPrecision;
        return this;
    }

    public BinarySearch setyPrecision(double yPrecision) {
        this.yPrecision = yPrecision;
        return this;
    }

    public double search(double target) {
        this.target = target;
        this.bestX = min;
        this.bestErr = Double.POSITIVE_INFINITY;
        double a = min;
        double b = max;
        double ga = eval(a);
        double gb = eval(b);
        if (done()) {
            return bestX;
        }
        if (signChange(ga, gb)) {
            return bisect(a, b, ga);
        }
        double c = b - GOLDEN * (b - a);
        double d = a + GOLDEN * (b - a);
        double gc = eval(c);
        double gd = eval(d);
        for (int i = 0; i < MAX_ITERATIONS && b - a > xPrecision && !done(); i++) {
            if (signChange(ga, gc)) {
                return bisect(a, c, ga);
            }
            if (signChange(gc, gd)) {
                return bisect(c, d, gc);
            }
            if (signChange(gd, gb)) {
                return bisect(d, b, gd);
            }
            if (abs(gc) < abs(gd)) {
                b = d;
                gb = gd;
                d = c;
                gd = gc;
                c = b - GOLDEN * (b - a);
                gc = eval(c);
            } else {
                a = c;
                ga = gc;
                c = d;
                gc = gd;
                d = a + GOLDEN * (b - a);
                gd = eval(d);
            }
        }
        return bestX;
    }

    /**
     * Bisects [a, b], across which f - target changes sign; ga is f(a) - target.
     */
    private double bisect(double a, double b, double ga) {
        for (int i = 0; i < MAX_ITERATIONS && b - a > xPrecision && !done(); i++) {
            double m = (a + b) / 2;
            if (m <= a || m >= b) {
                break;
            }
            double gm = eval(m);
            if (signChange(ga, gm)) {
                b = m;
            } else {
                a = m;
                ga = gm;
            }
        }
        return bestX;
    }

    /**
     * Evaluates f(x) - target and remembers the x with the smallest |f(x) - target|.
     */
    private double eval(double x) {
        double g = f.apply(x) - target;
        if (abs(g) < bestErr) {
            bestErr = abs(g);
            bestX = x;
        }
        return g;
    }

    private boolean done() {
        return bestErr <= yPrecision;
    }

    private static boolean signChange(double g1, double g2) {
        return (g1 < 0 && g2 > 0) || (g1 > 0 && g2 < 0);
    }

    private static double abs(double g) {
        return Double.isNaN(g) ? Double.POSITIVE_INFINITY : Math.abs(g);
    }
}
