/*
 * Samples fct over [a, b] in steps of 0.1 and plots it. For each n in a range about five times the
 * sample count, it then computes the magnitude of Fourrier.fourrierInverse over the same interval
 * and sample count. It plots those magnitudes against n.
 */
package net.obnevex.research.tasks.antenna.array.testcases.resultsmisc;

import java.util.Arrays;

import net.obnevex.research.tasks.antenna.array.util.Fourrier;
import net.obnevex.research.tasks.antenna.array.util.Maths3;
import net.obnevex.scholar.hadrumaths.Complex;
import net.obnevex.scholar.hadrumaths.Maths;
import net.obnevex.scholar.hadruplot.Plot;

public class TestCase03 {

    /**
     * a and b bound both the plotted samples and the interval passed to the inverse transform.
     */
    int a = -10;
    int b = 10;

    double f0 = 1;

    public static void main(String[] args) {
        new TestCase03().run();
    }

    public void run() {
        double[] xrange = Maths.dsteps(a, b, 0.1);
        Plot.xsamples(xrange).plot(Arrays.stream(xrange).mapToObj(x -> fct(x)).toArray());
        double[] nrange = Maths.dsteps(0, 5 * xrange.length);
        // Each n is cast to long for the transform. The sample count passed is xrange.length, so
        // it matches the plotted sampling.
        double[] inverseMagnitudes = Arrays.stream(nrange)
                .map(n -> Fourrier.fourrierInverse(xx -> fct(xx), xrange.length, a, b, (long) n).absdbl())
                .toArray();
        Plot.xsamples(nrange)
                .plot(inverseMagnitudes);
    }

    /**
     * Shared by both plots, so changing f0 changes the sampled function and its transform
     * together.
     */
    private Complex fct(double xx) {
        return Maths3.csinc2pif(xx, f0);
    }

}
