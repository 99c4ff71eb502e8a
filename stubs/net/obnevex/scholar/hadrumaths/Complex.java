// Stand-in for the unavailable hadrumaths library: only the members this project calls.
package net.obnevex.scholar.hadrumaths;

/**
 * Immutable complex number.
 */
public final class Complex {

    public static final Complex ZERO = new Complex(0, 0);
    public static final Complex ONE = new Complex(1, 0);
    public static final Complex I = new Complex(0, 1);
    public static final Complex MINUS_I = new Complex(0, -1);

    final double re;
    final double im;

    private Complex(double re, double im) {
        this.re = re;
        this.im = im;
    }

    public static Complex I(double im) {
        return new Complex(0, im);
    }

    public static Complex of(double re) {
        return new Complex(re, 0);
    }

    public static Complex of(double re, double im) {
        return new Complex(re, im);
    }

    public Complex mul(double d) {
        return new Complex(re * d, im * d);
    }

    public Complex mul(Complex c) {
        return new Complex(re * c.re - im * c.im, re * c.im + im * c.re);
    }

    public Complex div(double d) {
        return new Complex(re / d, im / d);
    }

    public Complex div(Complex c) {
        double d = c.re * c.re + c.im * c.im;
        return new Complex((re * c.re + im * c.im) / d, (im * c.re - re * c.im) / d);
    }

    public Complex plus(Complex c) {
        return new Complex(re + c.re, im + c.im);
    }

    public Complex sqr() {
        return mul(this);
    }

    public double absdbl() {
        return Math.hypot(re, im);
    }

    public double norm() {
        return absdbl();
    }

    public double argdbl() {
        return Math.atan2(im, re);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Complex)) {
            return false;
        }
        Complex c = (Complex) o;
        return Double.compare(re, c.re) == 0 && Double.compare(im, c.im) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * Double.hashCode(re) + Double.hashCode(im);
    }

    @Override
    public String toString() {
        if (im == 0) {
            return String.valueOf(re);
        }
        if (re == 0) {
            return im + "î";
        }
        return im < 0 ? re + "" + im + "î" : re + "+" + im + "î";
    }
}
