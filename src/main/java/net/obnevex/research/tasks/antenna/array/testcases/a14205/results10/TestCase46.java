/*
 * Sweeps the width w, taken as a ratio of a = λ/2, through a truncated complex series to find
 * where the result comes closest to the target Zok by relative error. rZeW stores w in the shared
 * field before evaluating, and Convergence passes its epoch numbers to rZe(long) as term counts.
 * showAll scans 1000 ratios, plots the values and errors and prints the best match; search bisects
 * a narrow interval instead.
 */
package net.obnevex.research.tasks.antenna.array.testcases.a14205.results10;

import java.util.function.Function;

import net.obnevex.scholar.hadrumaths.BinarySearch;
import net.obnevex.scholar.hadrumaths.Complex;
import net.obnevex.scholar.hadrumaths.DDoublefunction;
import net.obnevex.scholar.hadrumaths.DeterministicResult;
import net.obnevex.scholar.hadrumaths.Equalators;
import net.obnevex.scholar.hadrumaths.Maths;
import net.obnevex.scholar.hadrumaths.convergence.Convergence;
import net.obnevex.scholar.hadrumaths.convergence.ConvergenceConfig;
import net.obnevex.scholar.hadrumaths.convergence.ConvergenceResult;
import net.obnevex.scholar.hadrumaths.convergence.DoubeMinimizer;
import net.obnevex.scholar.hadruplot.Plot;

@DeterministicResult
public class TestCase46 {
    double π = Math.PI;
    double f = Band2.f;
    /**
     * Wavelength is the speed of light, 2.99792458E08 m/s, divided by f.
     */
    double λ = 2.99792458E08 / f;
    double ω = 2 * π * f;
    double μ0 = Math.PI * 4e-7;
    double k0 = ω / 2.99792458E08;
    /**
     * Width read by rZe(long); every rZeW call overwrites it, so it holds the last width
     * evaluated.
     */
    double w =
            1;
    double a =
            λ / 2;
    /**
     * ρ and Ψ are only printed beside the best result's norm and argument, for comparison.
     */
    double ρ =
            0.999998058;
    double Ψ =
            -1.9933
    ;
    /**
     * Target value, purely imaginary 0.371i, against which every relative error is measured.
     */
    Complex Zok = Complex.I(0.371);

    public static void main(String[] args) {
        new TestCase46().run();
    }

    private void run() {
        showAll();
    }

    private void search() {
        double minX = 0.001;
        double maxX = 100;

        // Both functions take w/a, scale it by a and go through rZeW, so each call also moves the
        // field w.
        Function<Double, Complex> zOfRatio = x -> rZeW(x * a);
        DDoublefunction errOfRatio = x -> Maths.rerr(Zok,
                rZeW(x * a)
        );
        for (double x : Maths.dtimes(
                minX,
                maxX,
                100
        )) {
            Complex z = zOfRatio.apply(x);
            String zText = z.toString();
            if (zText.startsWith("1.427")) {
                System.out.println("err=" + errOfRatio.apply(x) + "w/a=" + x + " ==> w=" + (x * a) + " ==> Z=" + z + " vs " + Zok + " ");
            }
        }
        // Bisects [0.44367, 0.44401] for the ratio whose error reaches 0, to 1e-8 in both x and y.
        double bestWoverA = BinarySearch.of(
                        errOfRatio,
                        0.44367, 0.44401
                )
                .setxPrecision(1e-8)
                .setyPrecision(1e-8)
                .search(0.0);
        double bestW = bestWoverA * a;
        System.out.println(bestWoverA + " => w=" + (bestW) + " => Z=" + rZeW(bestW) + " => " + Maths.rerr(Zok, rZeW(bestW)));
    }

    private void showAll() {

        double[] wOverA = Maths.dtimes(
                0.91801,
                0.94801,
                1000
        );
        Complex[] values = new Complex[wOverA.length];
        double[] bestW = new double[wOverA.length];
        double[] bestErr = new double[wOverA.length];
        double[] allErr = new double[wOverA.length];
        DoubeMinimizer<Integer> dm = new DoubeMinimizer<>();
        for (int i = 0; i < values.length; i++) {
            Complex z = rZeW(wOverA[i] * a);
            double err = Maths.rerr(Zok, z);
            System.out.println("err " + err + " : w=" + wOverA[i] + " z=" + z + " <vs> " + Zok);
            values[i] = z;
            allErr[i] = err;
            // After rZeW, field w equals wOverA[i]*a, so bestW stores the absolute width of the
            // running best, not the ratio; rejected samples repeat the previous entry.
            if (dm.accept(err, i)) {
                bestW[i] = w;
                bestErr[i] = dm.getValue();
            } else {
                bestW[i] = bestW[i - 1];
                bestW[i] = bestW[i - 1];
                bestErr[i] = bestErr[i - 1];
            }
        }
        Plot.title("Re(Ze(w/a))").asReal().xsamples(wOverA).plot(values);
        Plot.title("Imag(Ze(w/a))").asImag().xsamples(wOverA).plot(values);
        Plot.title("w").asReal().xsamples(wOverA).plot(bestW);
        Plot.title("err").asReal().xsamples(wOverA).plot(allErr);
        if (!dm.isEmpty()) {
            int i = dm.getUserValue();
            // Because a is λ/2, ww/λ is half the ratio: w/a = 0.93 prints as 0.465λ.
            double ww = wOverA[i] * a;
            System.out.println("RESULT : \n"
                    + "\t  w=" + (ww) + "(" + (ww / λ
            ) + "λ)\n"
                    + "\t, i=" + i + "\n"
                    + "\t, z=" + values[i] + " (vs " + Zok + ")\n"
                    + "\t, ρ=" + values[i].norm() + " (vs " + ρ + ")\n"
                    + "\t, Ψ=" + values[i].argdbl() + " (vs " + Ψ + ")\n"
                    + "\t, err " + dm.getValue()
            );
        }

    }


    /**
     * Epochs start at 1, and each epoch k becomes the term count of rZe(k); values are compared
     * with a 5-digit complex equalator at stability 10.
     */
    private ConvergenceConfig<Complex> cconf() {
        return new ConvergenceConfig<Complex>()
                .setEqualator(Equalators.ofComplexPrecision(5))
                .setStartEpoch(1)
                .setStability(10)
                .setEval(k -> rZe(k));
    }

    private Complex rZeW(double w) {
        this.w = w;
        return rZe();
    }

    private Complex rZe() {

        ConvergenceResult<Complex> r = Convergence.compute(cconf());
        return r.getValue();
    }

    private Complex rZe(long maxK) {
        // With a = λ/2, 4π/a equals 4·k0, so the test reads 15·k0² ≥ 0 and the real-root branch is
        // taken; the csqrt branch covers a negative radicand.
        if ((Maths.sqr(4.0 * π / a) - Maths.sqr(k0)) >= 0) {
            // Each term is sincard(2kπw/a)² over sqrt((4kπ/a)² − k0²); the sum is scaled by d and
            // by î.
            double d = ω * μ0 / 2;
            double s = 0;
            for (int k = 1; k <= maxK; k++) {
                s += Maths.sqr(Maths.sincard(2 * (k * π / a) * w)) / Maths.sqrt(Maths.sqr(4 * (k * π / a)) - Maths.sqr(k0));
            }
            return Maths.î.mul(d * s);
        }
        double d = ω * μ0 / 2;
        Complex s = Complex.ZERO;
        for (int k = 1; k <= maxK; k++)
            s = s.plus(Complex.of(
                    Maths.sqr(Maths.sincard(2 * k * π * w / a))
                    ).div(Maths.csqrt((Maths.sqr(4 * k * π / a) - Maths.sqr(k0)))));
        {
            return s.mul(d).mul(Maths.î);
        }
    }
}
