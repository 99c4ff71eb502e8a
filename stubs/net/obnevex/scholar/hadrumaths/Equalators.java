// Stand-in for the unavailable hadrumaths library: only the members this project calls.
package net.obnevex.scholar.hadrumaths;

import java.util.function.BiPredicate;

/**
 * Equality tests for convergence checks.
 */
public final class Equalators {

    private Equalators() {
    }

    /**
     * Two complex values are equal when they agree to the given number of significant digits:
     * their distance is at most 10^-digits times the larger modulus.
     */
    public static BiPredicate<Complex, Complex> ofComplexPrecision(int digits) {
        double tolerance = Math.pow(10, -digits);
        return (a, b) -> {
            if (a == null || b == null) {
                return a == b;
            }
            double d = Math.hypot(a.re - b.re, a.im - b.im);
            return d <= tolerance * Math.max(a.absdbl(), b.absdbl());
        };
    }
}
