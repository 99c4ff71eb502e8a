/*
 * Plots a rectangular pulse sampled over [a, b] and then the magnitude of its inverse Fourier
 * transform. The transform is computed for each index n from 0 to the sample count minus one. Both
 * the sampling and the transform use the same bounds and sample count.
 */
package net.obnevex.research.tasks.antenna.array.testcases.resultsmisc;

import java.util.Arrays;

import net.obnevex.research.tasks.antenna.array.util.Fourrier;
import net.obnevex.scholar.hadrumaths.Complex;
import net.obnevex.scholar.hadrumaths.Maths;
import net.obnevex.scholar.hadruplot.Plot;

public class TestCase04 {

    double prec = 0.1;
    private double f = 1;
    /**
     * Field initializers run in textual order, so prec is already 0.1 here: a = -5 and b = 5.
     */
    private double a = -prec * 50;
    private double b = +prec * 50;

    public static void main(String[] args) {
        new TestCase04().run();
    }

    public void run() {
        // The step is prec / 2 = 0.05, half the pulse half-width, so samples fall inside the
        // nonzero region.
        double[] xrange = Maths.dsteps(a, b, prec / 2);
        Plot.title("Pulse").xsamples(xrange)
                .plot(Arrays.stream(xrange).mapToObj(x -> pulse(x)).toArray());
        double[] nrange = Maths.dsteps(0, xrange.length - 1);
        double[] inverseMagnitudes = Arrays.stream(nrange)
                .map(n -> Fourrier.fourrierInverse(xx -> pulse(xx), xrange.length, a, b, (long) n).absdbl())
                .toArray();
        Plot.title("Pulse Fourrier Inverse").xsamples(xrange)
                .plot(inverseMagnitudes);
    }

    /**
     * Returns f where |x| <= prec, meaning x in [-0.1, 0.1], and zero elsewhere. Both boundary
     * points count as inside.
     */
    private Complex pulse(double x) {
        if (Maths.abs(x - 0) <= prec) {
            return Complex.of(f);
        }
        return Complex.ZERO;
    }

}
