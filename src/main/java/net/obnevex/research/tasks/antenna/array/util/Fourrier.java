/*
 * Evaluates discrete Fourier sums with an explicit complex exponential kernel, accumulating terms
 * in a MutableComplex and returning an immutable Complex; neither direction divides by N.
 */
package net.obnevex.research.tasks.antenna.array.util;

import java.util.function.DoubleFunction;
import java.util.function.LongFunction;

import net.obnevex.scholar.hadrumaths.Complex;
import net.obnevex.scholar.hadrumaths.Maths;
import net.obnevex.scholar.hadrumaths.MutableComplex;

public class Fourrier {

    public static Complex fourrierDirect(LongFunction<Complex> fn, long N, double omega0) {
        MutableComplex sum = MutableComplex.Zero();
        // The per-sample phase is -2πi/N scaled by n·omega0, so N=4 and omega0=1 give exp(-iπ/2)
        // for n=1.
        Complex phaseStep = Complex.MINUS_I.mul(2 * Math.PI).div(N);
        for (long n = 0; n < N; n++) {
            sum.add(fn.apply(n).mul(Maths.exp(phaseStep.mul(n * omega0))));
        }
        return sum.toComplex();
    }

    public static Complex fourrierInverse(DoubleFunction<Complex> fx, long N, double start, double stop, long n) {
        MutableComplex sum = MutableComplex.Zero();
        // Sample points come from Maths.dtimes over start..stop with N entries, and each point
        // value itself is used as the kernel index.
        double[] range = Maths.dtimes(start, stop, (int) N);
        Complex phaseStep = Complex.I.mul(2 * Math.PI / N);
        for (int k = 0; k < range.length; k++) {
            double kx = range[k];
            sum.add(fx.apply(kx).mul(Maths.exp(phaseStep.mul(kx * n))));
        }
        return sum.toComplex();
    }

}
