// Stand-in for the unavailable hadrumaths library: only the members this project calls.
package net.obnevex.scholar.hadrumaths;

/**
 * A complex accumulator changed in place.
 */
public final class MutableComplex {

    private double re;
    private double im;

    private MutableComplex() {
    }

    public static MutableComplex Zero() {
        return new MutableComplex();
    }

    public void add(Complex c) {
        re += c.re;
        im += c.im;
    }

    public Complex toComplex() {
        return Complex.of(re, im);
    }
}
