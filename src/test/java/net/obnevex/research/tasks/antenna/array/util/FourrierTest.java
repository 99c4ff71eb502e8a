/*
 * Checks Fourrier.fourrierInverse on nine integer samples against closed forms: a three-sample
 * pulse must give the Dirichlet kernel, and a single delta must give a positive-exponent phase.
 */
package net.obnevex.research.tasks.antenna.array.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import net.obnevex.scholar.hadrumaths.Complex;
import net.obnevex.scholar.hadrumaths.Maths;

class FourrierTest {

    @Test
    void inverseOfCentredPulseIsDirichletKernelAndOfShiftedDeltaIsPositivePhase() {
        // N = 9 unit-spaced samples on [-4, 4], as TestCase04 centres its pulse
        int n = 2;
        Complex pulse = Fourrier.fourrierInverse(x -> Math.abs(x) <= 1 ? Complex.ONE : Complex.ZERO, 9, -4, 4, n);
        // The pulse covers x = -1, 0, 1, so the sum is 1 + 2cos(2πn/9), which equals this ratio;
        // for n = 2 both give about 1.347.
        double dirichlet = Math.sin(3 * Math.PI * n / 9) / Math.sin(Math.PI * n / 9);
        assertEquals(0, Maths.rerr(Complex.of(dirichlet), pulse), 1e-12);
        // At n = 0 each of the three ones adds 1, so the magnitude is 3.
        assertEquals(3, Fourrier.fourrierInverse(x -> Math.abs(x) <= 1 ? Complex.ONE : Complex.ZERO, 9, -4, 4, 0).absdbl(), 1e-12);
        // a delta at x = 1 gives exp(+2πi·n/N)
        Complex delta = Fourrier.fourrierInverse(x -> x == 1 ? Complex.ONE : Complex.ZERO, 9, -4, 4, n);
        // A wrong sign of the exponent would give the conjugate, which this delta at x = 1 exposes
        // while the even pulse cannot.
        Complex expected = Complex.of(Math.cos(2 * Math.PI * n / 9), Math.sin(2 * Math.PI * n / 9));
        assertEquals(0, Maths.rerr(expected, delta), 1e-12);
    }
}
