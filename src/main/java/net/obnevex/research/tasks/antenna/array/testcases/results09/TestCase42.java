/*
 * Finds the ratio w/a at which the series value Ze(w) matches the fixed target Zok, with a = λ/2
 * at 78 GHz. main calls run, which calls search: search scans w/a over a narrow interval, prints
 * near matches, then bisects on the relative error. showAll is a full sweep of w/a with plots.
 * Every evaluation goes through rZeW, which stores w in the field that rZe(maxK) reads;
 * Convergence then evaluates rZe(k) for the term counts it chooses.
 */
package net.obnevex.research.tasks.antenna.array.testcases.results09;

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
public class TestCase42 {
    double π = Math.PI;
    double f = 78e9;
    /**
     * Wavelength from the speed of light: 299792458 / 78e9 ≈ 3.844e-3 m, so a = λ/2 ≈ 1.922e-3 m.
     */
    double λ = 299792458 / f;
    double ω = 2 * π * f;
    double μ0 = 1.2566370614359173e-06;
    /**
     * Free-space wave number ω/c, equal to 2π/λ ≈ 1634.8 rad/m.
     */
    double k0 = ω / 299792458;
    /**
     * Shared state rather than a constant: every rZeW call overwrites it, and rZe(maxK) reads it.
     */
    double w = 1;
    double a = λ / 2;
    double ρ = 0.999971326;
    double Ψ = 0.1845;
    /**
     * Target value, purely imaginary with coefficient 1.427; ρ and Ψ are only printed beside the
     * best sample's norm and argdbl in showAll.
     */
    Complex Zok = Complex.I(1.427);

    public static void main(String[] args) {
        new TestCase42().run();
    }

    private void run() {
        search();
    }

    private void search() {
        Complex z;
        String zText;
        double minX = 0.44367;
        double maxX = 0.44401;
        // Both lambdas go through rZeW, so each call also leaves this.w at x·a.
        Function<Double, Complex> zOfRatio = x -> rZeW(x * a);
        DDoublefunction errOfRatio =
                x -> {
                    return Maths.rerr(Zok, rZeW(x * a));
                };
        // Maths.dtimes supplies 100 ratios between 0.44367 and 0.44401, so w runs from about
        // 0.8526e-3 m to 0.8533e-3 m.
        for (double x : Maths.dtimes(minX, maxX, 100)) {
            z = zOfRatio.apply(x);
            zText = z.toString();
            // Only samples whose text begins with 1.427, the digits of Zok, are printed.
            if (zText.startsWith("1.427")) {
                System.out.println("err=" + errOfRatio.apply(x) + "w/a=" + x + " ==> w=" + (x * a) + " ==> Z=" + z + " vs " + Zok + " ");
            }
        }
        System.out.println(rZeW(0.44367 * a));
        System.out.println(rZeW(0.44401 * a));

        // Bisects errOfRatio toward 0 inside the same bracket, stopping at 1e-8 precision in both
        // x and y.
        double bestWoverA = BinarySearch.of(
                        errOfRatio,
                        0.44367, 0.44401)
                .setxPrecision(1e-8)
                .setyPrecision(1e-8)
                .search(0);
        double bestW = bestWoverA * a;
        // rZeW(bestW) runs twice here, once for the value and once for its error, and each run
        // resets w to bestW.
        System.out.println(bestWoverA + " => w=" + (bestW) + " => Z=" + rZeW(bestW) + " => " + Maths.rerr(Zok, rZeW(bestW)));
    }

    /**
     * Evaluates Ze at each step of w/a from 1e-5 to 1 in 1e-5 increments, about 100000 series
     * sums. A DoubeMinimizer keyed by sample index tracks the lowest error.
     */
    private void showAll() {
        double[] wOverA = Maths.dsteps(1e-5,
                1, 1e-5);
        Complex[] values = new Complex[wOverA.length];
        double[] bestW = new double[wOverA.length];
        double[] bestErr = new double[wOverA.length];
        double[] allErr = new double[wOverA.length];
        DoubeMinimizer<Integer> dm = new DoubeMinimizer();
        for (int i = 0; i < values.length; i++) {
            Complex z = rZeW(wOverA[i] * a);
            double err = Maths.rerr(Zok, z);
            System.out.println("err " + err + " : w=" + (wOverA[i]) + " z=" + z + " <vs> " + Zok);
            values[i] = z;
            allErr[i] = err;
            // this.w was just set by rZeW to wOverA[i]·a, so bestW holds the width of the best
            // sample so far. The else branch copies element i-1, so accept must return true at i =
            // 0.
            if (dm.accept(err, i)) {
                bestW[i] = this.w;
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
        // The minimizer's user value is the index of the lowest error, from which w, z and the
        // comparisons are recovered.
        if (!dm.isEmpty()) {
            int i = dm.getUserValue();
            double ww = wOverA[i] * a;
            System.out.println("RESULT : \n" +
                    "\t  w=" + ww + "(" + (ww / λ) + "λ)\n" +
                    "\t, i=" + i + "\n" +
                    "\t, z=" + (values[i]) + " (vs " + Zok + ")\n" +
                    "\t, ρ=" + (values[i].norm()) + " (vs " + ρ + ")\n" +
                    "\t, Ψ=" + (values[i].argdbl()) + " (vs " + Ψ + ")\n" +
                    "\t, err " + dm.getValue()
            );
        }
    }

    /**
     * Builds a fresh config on each call: an equalator at complex precision 5, epochs starting at
     * 1, stability 10, and epoch k mapped to the k-term sum rZe(k).
     */
    private ConvergenceConfig<Complex> cconf() {
        return new ConvergenceConfig()
                .setEqualator(Equalators.ofComplexPrecision(5))
                .setStartEpoch(1)
                .setStability(10)
                .setEval(k -> rZe(k));
    }

    /**
     * The field must be set first, because the eval lambda in cconf takes only k and reads w from
     * this object.
     */
    private Complex rZeW(double w) {
        this.w = w;
        return rZe();
    }

    private Complex rZe() {
        ConvergenceResult<Complex> r = Convergence.compute(cconf());
        return r.getValue();
    }

    /**
     * Returns î·(ω·μ0/2)·Σ sincard²(2kπw/a) / √((4kπ/a)² − k0²), summed over k = 1..maxK.
     */
    private Complex rZe(long maxK) {
        double d, s;
        // The radicand grows with k, so its sign at k = 1 decides for all terms whether real roots
        // suffice. Here 4π/a = 4·k0 ≈ 6539 rad/m.
        if (Maths.sqr(4 * π / a) - Maths.sqr(k0) >= 0) {
            d = ω * μ0 / 2;
            s = 0;
            // Worked example: for k = 1 and w = 0.444·a, the sincard argument is 2π·0.444 ≈ 2.79
            // and the root is √15·k0 ≈ 6331.
            for (int k = 1; k <= maxK; k++) {
                s += Maths.sqr(Maths.sincard(2 * (k * π / a) * w))
                        / Maths.sqrt(Maths.sqr(4 * (k * π / a)) - Maths.sqr(k0));
            }
            // Multiplying the real sum by î gives a purely imaginary result, the same form as Zok.
            return Maths.î.mul(d * s);
        } else {
            d = ω * μ0 / 2;
            Complex s2 = Complex.ZERO;
            // Same sum, using complex square roots through Maths.csqrt for a negative radicand.
            for (int k = 1; k <= maxK; k++) {
                s2 = s2.plus(Complex.of(Maths.sqr(Maths.sincard(2 * k * π * w / a))).div(Maths.csqrt(Maths.sqr(4 * k * π / a) - Maths.sqr(k0))));
            }
            return s2.mul(d).mul(Maths.î);
        }
    }
}
