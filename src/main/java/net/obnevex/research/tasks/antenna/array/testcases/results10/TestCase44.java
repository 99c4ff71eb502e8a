/*
 * Runs the same width study as the 78 GHz case, here at the Band2 centre frequency 7.5 GHz with a
 * different target Zok. run calls showAll, which evaluates Ze on 1000 ratios w/a between 0.91801
 * and 0.94801. It plots the real and imaginary parts, the running best width and the error, then
 * prints the sample with the lowest relative error. search remains a scan-and-bisect alternative.
 * rZeW stores w in a field that rZe(maxK) reads, while Convergence drives the term count.
 */
package net.obnevex.research.tasks.antenna.array.testcases.results10;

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
public class TestCase44 {
    double π = Math.PI;
    /**
     * Taken from Band2, so changing Band2.f also moves λ, ω, k0 and a.
     */
    double f = Band2.f;
    /**
     * λ = 299792458 / 7.5e9 ≈ 0.03997 m, which gives a ≈ 0.019986 m and k0 = 2π/λ ≈ 157.2 rad/m.
     */
    double λ = 299792458 / f;
    double ω = 2 * π * f;
    double μ0 = 1.2566370614359173e-06;
    double k0 = ω / 299792458;
    /**
     * Overwritten by each rZeW call and read by rZe(maxK) during convergence.
     */
    double w = 1;
    double a = λ / 2;
    double ρ = 0.999998058;
    double Ψ = -1.9933;
    /**
     * Target value, purely imaginary with coefficient 0.371; ρ and Ψ appear only in the final
     * printout next to the best sample's norm and argdbl.
     */
    Complex Zok = Complex.I(0.371);

    public static void main(String[] args) {
        new TestCase44().run();
    }

    private void run() {
        showAll();
    }

    private void search() {
        Complex z;
        String zText;
        double minX = 0.001;
        double maxX = 100;
        Function<Double, Complex> zOfRatio = x -> rZeW(x * a);
        DDoublefunction errOfRatio =
                x -> {
                    return Maths.rerr(Zok, rZeW(x * a));
                };
        // Maths.dtimes gives 100 ratios between 0.001 and 100, so w runs from about 2e-5 m to 2 m.
        for (double x : Maths.dtimes(minX, maxX, 100)) {
            z = zOfRatio.apply(x);
            zText = z.toString();
            // Printing is limited to samples whose text begins with 1.427.
            if (zText.startsWith("1.427")) {
                System.out.println("err=" + errOfRatio.apply(x) + "w/a=" + x + " ==> w=" + (x * a) + " ==> Z=" + z + " vs " + Zok + " ");
            }
        }

        // Bisects errOfRatio toward 0 within the bracket 0.44367 to 0.44401, stopping at 1e-8
        // precision in x and y.
        double bestWoverA = BinarySearch.of(
                        errOfRatio,
                        0.44367, 0.44401)
                .setxPrecision(1e-8)
                .setyPrecision(1e-8)
                .search(0);
        double bestW = bestWoverA * a;
        System.out.println(bestWoverA + " => w=" + (bestW) + " => Z=" + rZeW(bestW) + " => " + Maths.rerr(Zok, rZeW(bestW)));
    }

    private void showAll() {
        // 1000 ratios, so w runs from about 0.018347 m to 0.018947 m.
        double[] wOverA = Maths.dtimes(0.91801, 0.94801,1000);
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
            // On acceptance bestW[i] takes this.w, which rZeW has just set to wOverA[i]·a.
            // Otherwise both running arrays repeat element i-1, so accept must return true at i =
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
        // All four plots share wOverA as their x axis: Ze split into real and imaginary parts, the
        // running best width, and every sample's error.
        Plot.title("Re(Ze(w/a))").asReal().xsamples(wOverA).plot(values);
        Plot.title("Imag(Ze(w/a))").asImag().xsamples(wOverA).plot(values);
        Plot.title("w").asReal().xsamples(wOverA).plot(bestW);
        Plot.title("err").asReal().xsamples(wOverA).plot(allErr);
        // The report runs only when the minimizer is not empty; its user value is the index of the
        // lowest error.
        if (!dm.isEmpty()) {
            int i = dm.getUserValue();
            // ww / λ gives the width in wavelengths; since a = λ/2, the sweep covers about 0.459
            // to 0.474 λ.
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
     * Creates a new config per evaluation. Epoch numbers start at 1, and each epoch yields the
     * k-term sum rZe(k), judged by an equalator at complex precision 5 with stability 10.
     */
    private ConvergenceConfig<Complex> cconf() {
        return new ConvergenceConfig()
                .setEqualator(Equalators.ofComplexPrecision(5))
                .setStartEpoch(1)
                .setStability(10)
                .setEval(k -> rZe(k));
    }

    /**
     * Must set the field first, because the eval lambda in cconf passes only k.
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
     * Returns î·(ω·μ0/2) times the sum of sincard²(2kπw/a) / √((4kπ/a)² − k0²) over k = 1..maxK.
     */
    private Complex rZe(long maxK) {
        double d, s;
        // The k = 1 radicand is the smallest, so its sign decides for every term whether real
        // roots suffice.
        if (Maths.sqr(4 * π / a) - Maths.sqr(k0) >= 0) {
            d = ω * μ0 / 2;
            s = 0;
            // Worked example: with w/a = 0.93, the k = 1 sincard argument is 2π·0.93 ≈ 5.84 and
            // the root is √15·k0 ≈ 608.8.
            for (int k = 1; k <= maxK; k++) {
                s += Maths.sqr(Maths.sincard(2 * (k * π / a) * w))
                        / Maths.sqrt(Maths.sqr(4 * (k * π / a)) - Maths.sqr(k0));
            }
            return Maths.î.mul(d * s);
        } else {
            d = ω * μ0 / 2;
            Complex s2 = Complex.ZERO;
            // Complex-root form of the same sum, using Maths.csqrt when the radicand is negative.
            for (int k = 1; k <= maxK; k++) {
                s2 = s2.plus(Complex.of(Maths.sqr(Maths.sincard(2 * k * π * w / a))).div(Maths.csqrt(Maths.sqr(4 * k * π / a) - Maths.sqr(k0))));
            }
            return s2.mul(d).mul(Maths.î);
        }
    }
}
