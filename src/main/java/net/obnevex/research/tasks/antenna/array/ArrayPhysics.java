/*
 * Computes the array factor of an antenna array configuration over angle grids and derives from it
 * the beam aperture, the second-lobe ratio, the validity flags and a worst-case objective value.
 * fillRadiationPattern evaluates arrayFactor over a φ/θ grid (2D) and along θ at φ0 (1D), and
 * stores the patterns and their extrema in config.results. fillAperture and fillErrors read those
 * stored results, so the pattern has to be filled first. fillObjectiveValue sweeps every
 * combination of frequency and steering-direction samples on a copy of the configuration and keeps
 * the highest-ranked objective value.
 */
package net.obnevex.research.tasks.antenna.array;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

import net.obnevex.common.util.FrequencyFormat;
import net.obnevex.nuts.text.NTextStyle;
import net.obnevex.research.tasks.antenna.array.model.AntennaConfiguration;
import net.obnevex.research.tasks.antenna.array.model.Aperture;
import net.obnevex.research.tasks.antenna.array.model.ArrayConfiguration;
import net.obnevex.research.tasks.antenna.array.model.ArrayResultValues;
import net.obnevex.research.tasks.antenna.array.model.ArrayResults;
import net.obnevex.research.tasks.antenna.array.model.Name;
import net.obnevex.research.tasks.antenna.array.model.NameValue;
import net.obnevex.research.tasks.antenna.array.optimizers.ArrayResultValuesWithComparator;
import net.obnevex.research.tasks.antenna.array.util.Maths3;
import net.obnevex.research.tasks.antenna.array.util.NumberUtils;
import net.obnevex.scholar.hadrumaths.Complex;
import net.obnevex.scholar.hadrumaths.Maths;

public class ArrayPhysics {
    /**
     * Three decimals followed by a literal degree sign; used for the θ0/φ0 labels, which are
     * converted from radians before formatting.
     */
    private static final DecimalFormat DEGREE_FORMAT = new DecimalFormat("0.000'°'");

    /**
     * Returns the same configuration object without changing it.
     */
    public static ArrayConfiguration fillParams(ArrayConfiguration config) {
        return config;
    }

    /**
     * Enumerates one point per combination of sample values; for example, 2 frequencies and 3 θ0
     * samples give 6 points. A null or empty sample array adds no dimension, so with no samples at
     * all the configuration's own objective is stored.
     */
    public static void fillObjectiveValue(ArrayConfiguration config) {
        FrequencyFormat frequencyFormat = new FrequencyFormat();
        // crossIfNoEmpty on the initially empty vector adopts the first non-empty list and crosses
        // later ones into it, so each tuple holds values in freq, θ0, φ0 order among the lists
        // present.
        ObjVec objVec = ObjVec.ofObj()
                .crossIfNoEmpty(
                        config.freq_samples() == null ? null :
                                ObjVec.ofObj(Arrays.stream(config.freq_samples())
                                        .mapToObj(x -> new NameValue(Name.freq, x, frequencyFormat.format(x), NTextStyle.number()))
                                        .toArray())
                )
                .crossIfNoEmpty(
                        config.θ0_samples() == null ? null :
                                ObjVec.ofObj(Arrays.stream(config.θ0_samples())
                                        .mapToObj(x -> new NameValue(Name.directionθ, x, DEGREE_FORMAT.format(Maths.toDegrees(x)), NTextStyle.number()))
                                        .toArray())
                )
                .crossIfNoEmpty(
                        config.φ0_samples() == null ? null :
                                ObjVec.ofObj(Arrays.stream(config.φ0_samples())
                                        .mapToObj(x -> new NameValue(Name.directionφ, x, DEGREE_FORMAT.format(Maths.toDegrees(x)), NTextStyle.number()))
                                        .toArray())
                );
        if (!objVec.isEmpty()) {
            ArrayResultValuesWithComparator worstVal = null;
            ArrayConfiguration worstConf = null;
            for (Tuple tuple : objVec.getTuples()) {
                // Each point works on its own copy with the sample arrays emptied, so the copy
                // carries only the single frequency and direction set below.
                ArrayConfiguration pointConf = config.copy();
                pointConf.θ0_samples(new double[0]);
                pointConf.φ0_samples(new double[0]);
                pointConf.freq_samples(new double[0]);
                for (Object value : tuple.getValues()) {
                    NameValue nv = ((NameValue) value);
                    // Tuples built above only ever contain these three names, so the default
                    // branch is not reached for them.
                    switch (nv.getName()) {
                        case freq: {
                            pointConf.freq(nv.getDoubleValue());
                            break;
                        }
                        case directionθ: {
                            pointConf.θ0(nv.getDoubleValue());
                            break;
                        }
                        case directionφ: {
                            pointConf.φ0(nv.getDoubleValue());
                            break;
                        }
                        default: {
                            throw new NoSuchElementException("unsupported");
                        }
                    }
                }
                // build runs after every value of the tuple is applied, and the copy's results
                // then supply the point's objective.
                pointConf.build();
                ArrayResultValuesWithComparator pointVal = pointConf.results.objectiveValue();
                // The kept entry is replaced whenever it is lt the new point, so after the loop it
                // holds the top point under the comparator's ordering. On a tie the earlier point
                // stays.
                if(worstVal==null || worstVal.lt(pointVal)){
                    // The stored row is the point's objective values followed by its sample
                    // NameValues, so the result records which frequency and direction produced it.
                    List<NameValue> row=new ArrayList<>();
                    row.addAll(Arrays.asList(pointVal.values().values()));
                    for (Object value : tuple.getValues()) {
                        NameValue nv = ((NameValue) value);
                        row.add(nv);
                    }
                    worstVal=new ArrayResultValuesWithComparator(
                            new ArrayResultValues(row.toArray(new NameValue[0]), pointVal.getConf()),
                            pointVal.getComparator()
                    );
                    worstConf=pointConf;
                }
            }
            // worstVal is set here, because objVec is non-empty and the first point always
            // replaces the null start value.
            config.results.objectiveValue(worstVal);
        }else{
            config.results.objectiveValue(
                    new ArrayResultValuesWithComparator(new ArrayResultValues(config)
                    , config.comparator()
                    ));
        }
    }

    /**
     * Collects named error codes; results are valid only when no code was added. Acceptance also
     * requires the 1D aperture to stay within maxAperture1DDegrees, but a too-wide aperture only
     * clears accepted and adds no error.
     */
    public static void fillErrors(ArrayConfiguration config) {
        boolean accepted=true;
        Set<String> errors = new HashSet<>();
        double minDistance = config.resolveMinDistance();
        if (Double.isNaN(minDistance)) {
            errors.add("nan-inter-distance");
        }
        // With a NaN distance this comparison is false, so only "nan-inter-distance" is recorded.
        // A spacing of 0.4 λ against a minimum ratio of 0.5 adds "too-small-inter-distance".
        if (minDistance / config.λ() < config.minInterDistanceWaveLengthRatio()) {
            errors.add("too-small-inter-distance");
        }
        if (config.countActiveAntennas() < config.minAntennas()) {
            errors.add("too-few-antennas");
        }
        if (config.results == null) {
            // An empty result object is created so the errors and flags below still have somewhere
            // to go.
            config.results=new ArrayResults();
            errors.add("missing-result");
        } else {
            Aperture ap = config.results.getAperture1D();
            if(ap==null) {
                errors.add("missing-result");
            }else {
                // The found peak direction and θ0 are compared in degrees and must agree within
                // 0.001°.
                double aFound = NumberUtils.toDegree(ap.θ);
                double aExpected = NumberUtils.toDegree(config.θ0());
                double θdeg = aFound - aExpected;
                if (Math.abs(θdeg) > 0.001) {
                    errors.add("invalid-direction");
                }
                // The lobe check runs only when a finite limit is configured and the measured
                // ratio is finite; an infinite limit turns it off.
                if (Double.isFinite(config.maxSecondLobeRatio())) {
                    double secLobe = config.results.getSecondLobeRatio();
                    if (Double.isFinite(secLobe) && secLobe > config.maxSecondLobeRatio()) {
                        errors.add("invalid-2nd-lobe-ratio");
                    }
                }
                double apertureDegree = ap.getApertureDegree();
                if (apertureDegree > config.maxAperture1DDegrees()) {
                    accepted=false;
                }
            }
        }
        config.results.setErrors(errors);
        config.results.setValid(
                errors.size() ==0);
        config.results.setAccepted(
                config.results.isValid() && accepted
        );
    }
    /**
     * True only for a finite value at or above the threshold; for example, v=0.5 with half=0.5 is
     * true. NaN and infinite values end the outward walks in the aperture code.
     */
    public static boolean isMoreThan(double v, double half) {
        if(Double.isFinite(v)) {
            if(v>=half) {
                return true;
            }
        }
        return false;
    }
    /**
     * Finds the θ sample nearest θ0, with the first index winning ties. It also finds the largest
     * finite value of the normalized θ row and measures the width around that peak. If no value is
     * finite, the aperture is set to the full 2π.
     */
    public static Aperture computeAperture1D(ArrayConfiguration c){
        Aperture aperture=new Aperture();
        ArrayResults results = c.results;
        double[] θ_all = c.θ_all();
        // A negative r0 marks "no distance yet", so the first sample always becomes the pivot.
        int pivot0=-1;
        double θ0 = c.θ0();
        double r0=-1;
        for (int i = 0; i < θ_all.length; i++) {
            double r=Math.abs(θ_all[i]-θ0);
            if(r0<0 || r<r0){
                r0=r;
                pivot0=i;
            }
        }
        // Indices into this row are also used on θ_all, so both have one entry per θ sample.
        double[] patternRowθ = results.getPatternRowθ();
        double maxValue=Double.NaN;
        int maxIndex=-1;
        for (int i = 0; i < patternRowθ.length; i++) {
            double v = patternRowθ[i];
            if(Double.isFinite(v)){
                if(maxIndex<0 || maxValue<v) {
                    maxValue = v;
                    maxIndex = i;
                }
            }
        }
        if(maxIndex>=0) {
            int pivot = pivot0;
            if(c.apertureLookAtZero()) {
                // Both branches measure around maxIndex. aperture.θ is set only when apertureLookAtZero
                // is false.
                if(Math.abs(pivot-maxIndex)<3){
                    // The pivot is moved to the peak when the θ0 sample lies within 3 samples of
                    // it.
                    pivot=maxIndex;
                    aperture.setApertureRadians(checkAperture(patternRowθ, pivot,θ_all));
                }else{
                    aperture.setApertureRadians(checkAperture(patternRowθ, maxIndex,θ_all));
                }
            }else{
                aperture.setApertureRadians(checkAperture(patternRowθ, maxIndex,θ_all));
                // Records the peak direction, which fillErrors compares with θ0.
                aperture.θ=θ_all[maxIndex];
            }
        }else{
            aperture.setApertureRadians(2 * Math.PI);
        }
        return aperture;
    }
    /**
     * Walks outward from the pivot while the neighbouring values stay at or above half the pivot
     * value, then returns the θ distance between the outermost indices reached. For the row [0.2,
     * 0.6, 1, 0.7, 0.3] with pivot 2 the threshold is 0.5, the walk stops at indices 1 and 3, and
     * the result is θ_all[3] − θ_all[1]. An isolated peak gives 0.
     */
    private static double checkAperture(double[] patternRowθ, int pivot,double[] θ_all) {
        double m = patternRowθ[pivot];
        double half = m / 2;
        int ilow = pivot;
        while (ilow-1>=0 && isMoreThan(patternRowθ[ilow-1],half)) {
            ilow--;
        }
        int ihigh = pivot;
        while (ihigh+1<patternRowθ.length && isMoreThan(patternRowθ[ihigh+1],half)) {
            ihigh++;
        }
        return θ_all[ihigh]-θ_all[ilow];
    }
    /**
     * The threshold is midway between the stored grid maximum and minimum, not half the local
     * value; for example, v0=10 and vmin=2 give 6. The method walks along both grid axes through
     * (i0, j0) and reports the larger span in radians, with first-index steps scaled by φ_step and
     * second-index steps by θ_step. With compute2D off, only i0 and j0 are set.
     */
    public static Aperture computeAperture2D(ArrayConfiguration c, int i0, int j0) {
        ArrayResults results = c.results;
        Aperture aperture = new Aperture();
        aperture.i0 = i0;
        aperture.j0 = j0;
        if (c.compute2D) {
            double v0 = results.getMaxValue2();
            double vmin = results.getMinValue2();
            double half = (v0 + vmin) / 2;
            aperture.v0 = v0;
            int ilow = i0;
            double[][] pattern = results.getPattern();
            while (ilow - 1 >= 0 && isMoreThan(pattern[ilow - 1][j0],half)) {
                ilow--;
            }
            int ihigh = i0;
            while (ihigh + 1 < pattern.length && isMoreThan(pattern[ihigh + 1][j0],half)) {
                ihigh++;
            }
            int jlow = j0;
            while (jlow - 1 >= 0 &&isMoreThan( pattern[i0][jlow - 1],half)) {
                jlow--;
            }
            int jhigh = j0;
            // The row length is taken from the first row, which assumes a rectangular grid.
            while (jhigh + 1 < pattern[0].length && isMoreThan(pattern[i0][jhigh + 1],half)) {
                jhigh++;
            }
            aperture.ilow = ilow;
            aperture.ihigh = ihigh;
            aperture.jlow = jlow;
            aperture.jhigh = jhigh;
            aperture.setApertureRadians(Math.max(
                    (ihigh - ilow) * c.φ_step,
                    (jhigh - jlow) * c.θ_step
            ));
        }
        return aperture;
    }

    /**
     * Uses the patterns stored by fillRadiationPattern, so that method has to run first for the
     * same configuration.
     */
    public static void fillAperture(ArrayConfiguration c) {
        ArrayResults results = c.results;
        if (c.compute1D) {
            results.setAperture1D(computeAperture1D(c));
        }
        if (c.compute2D) {
            // Can return null when no finite cell reaches the stored maximum; the stored peak
            // cell is used then.
            Aperture aper = computeBestAperture(c, results.getMaxValue2());
            if (aper == null) {
                aper = computeAperture2D(c, results.getMaxI(), results.getMaxJ());
            }

            // This copy keeps the pattern values only inside the aperture rectangle. Cells outside
            // it keep the array default of 0, and the centre cell is NaN to mark it.
            double[][] pattern = results.getPattern();
            double[][] aperturePattern=new double[pattern.length][
                    pattern.length==0?0:pattern[0].length];
            for (int i = 0; i < aperturePattern.length; i++) {
                for (int j = 0; j < aperturePattern[i].length; j++) {
                    if(aper.containsIJ(i,j)){
                        if(i==aper.i0 && j==aper.j0) {
                            aperturePattern[i][j]=Double.NaN;
                        }else {
                            aperturePattern[i][j] =pattern[i][j];
                        }
                    }
                }
            }

            results.setAperture2D(aper);
            results.setAperture2DPattern(aperturePattern);
        }
    }

    /**
     * Rows of the 2D grid are φ samples and columns are θ samples, and each cell holds the
     * magnitude from absdbl. maxValue starts at 0, so if no finite value exceeds 0 the peak
     * indices stay at (0, 0). minValue stays +∞ when no cell is finite.
     */
    public static void fillRadiationPattern(ArrayConfiguration c) {
        ArrayResults results = c.results;
        if (c.compute2D) {
            Complex[][] f = new Complex[c.φ_tics][c.θ_tics];
            double[][] d = new double[c.φ_tics][c.θ_tics];
            int maxI = 0;
            int maxJ = 0;
            double minValue = Double.POSITIVE_INFINITY;
            double maxValue = 0;
            double φ;
            double θ;
            for (int i = 0; i < c.φ_tics; ++i) {
                // For example, φ_min=0, φ_step=0.01 and i=3 give φ=0.03.
                φ = c.φ_min + c.φ_step * i;
                for (int j = 0; j < c.θ_tics; ++j) {
                    θ = c.θ_min + c.θ_step * j;
                    Complex v = ArrayPhysics.arrayFactor(c, φ, θ);
                    f[i][j] = v;
                    double vd = v.absdbl();
                    d[i][j] = vd;
                    if(Double.isFinite(vd)) {
                        if (vd > maxValue) {
                            maxI = i;
                            maxJ = j;
                            maxValue = vd;
                        }
                        if (vd < minValue) {
                            minValue = vd;
                        }
                    }
                }
            }

            results.setMaxI(maxI);
            results.setMaxJ(maxJ);
            results.setMaxValue2(maxValue);
            results.setMinValue2(minValue);

            results.setPattern(d);
        }
        // The 1D cut is taken at φ0 over θ_all and divided by its largest finite magnitude, so the
        // peak becomes 1. If no value is finite, the row is stored unnormalized.
        if (c.compute1D) {
            // The normalization loop runs over θ_tics entries, so θ_all is expected to have θ_tics
            // entries.
            Complex[] f_θ = new Complex[c.θ_tics];
            double[] θ_all = c.θ_all();
            double[] d_θ = new double[c.θ_tics];
            double max = Double.NaN;
            double min = Double.NaN;
            double θ;
            for (int j = 0; j < θ_all.length; ++j) {
                θ = θ_all[j];
                Complex v = ArrayPhysics.arrayFactor(c, c.φ0(), θ);
                f_θ[j] = v;
                double vd = v.absdbl();
                if (Double.isFinite(vd)) {
                    if (Double.isNaN(max) || max < vd) {
                        max = vd;
                    }
                    if (Double.isNaN(min) || min > vd) {
                        min = vd;
                    }
                }
                d_θ[j] = vd;
            }

            if (!Double.isNaN(max)) {
                for (int j = 0; j < c.θ_tics; ++j) {
                    d_θ[j] = d_θ[j] / max;
                }
            }
            results.setPatternRowθ(d_θ);

            // This reads the row just stored, so it must follow setPatternRowθ. It passes the
            // values returned by Maths3.maximumsValues to secondMaxRatio.
            results.setSecondLobeRatio(Maths3.secondMaxRatio(Maths3.maximumsValues(results.getPatternRowθ())));
            // These extrema are the magnitudes before normalization.
            results.setMaxValue1(max);
            results.setMinValue1(min);
        }
    }

    /**
     * Same expression as trentiniFactor.
     */
    public static double trentiniFactor0(double α, double ρ, double Ψ, double f, double l) {
        double c0 = 2.99792458E8D;
        double λ = c0 / f;
        double ρ2 = ρ * ρ;
        return (1 - ρ2) / (1 + ρ2 - 2 * ρ * Maths.cos(Ψ - Math.PI - 4*Math.PI / λ * l * Maths.cos(α)));
    }

    /**
     * λ = c0/f with c0 in m/s, and the result is (1−ρ²)/(1+ρ²−2ρ·cos(Ψ−π−4πl·cosα/λ)). With ρ=0
     * the result is 1. With ρ=0.5 it is 0.75/0.25=3 when the cosine is 1, and 0.75/2.25=1/3 when
     * the cosine is −1.
     */
    public static double trentiniFactor(double α, double ρ, double Ψ, double f, double l) {
        double c0 = 2.99792458E8D;
        double π = Math.PI;
        double λ = c0 / f;
        double ρ2 = ρ * ρ;
        return (1 - ρ2) / (1 + ρ2 - 2 * ρ * Maths.cos(Ψ - π -  4*π / λ * l * Maths.cos(α)));
    }

    /**
     * For Trentini configurations the plain factor is squared and scaled by trentiniFactor with
     * α=θ. update_trentini_Ψv runs before Ψ is read, once for each evaluated angle.
     */
    public static Complex arrayFactor(ArrayConfiguration config, double φ, double θ) {
        Complex z = arrayFactorSimple(config, φ, θ);
        if (config.isTrentini()) {
            config.update_trentini_Ψv();
            double Ψ = config.trentini_Ψ();
            config.trentini_v();
            double l = config.trentini_l();
            double ρ = config.trentini_ρ();
            return z.sqr().mul((trentiniFactor(θ, ρ, Ψ, config.freq(), l)));
        }
        return z;
    }

    /**
     * Sums a.a·e^(−ikr) over the active antennas, where r is the in-plane path difference from the
     * x/y positions relative to the steering direction. At (θ0, φ0) every phase is zero, so four
     * active antennas of amplitude 1 give 4. With no active antenna the result is 0.
     */
    public static Complex arrayFactorSimple(ArrayConfiguration config, double φ, double θ) {
        double sinθ = Maths.sin(θ);
        double sinφ = Maths.sin(φ);
        double cosφ = Maths.cos(φ);
        double sinθ0 = Maths.sin(config.θ0());
        double sinφ0 = Maths.sin(config.φ0());
        double cosφ0 = Maths.cos(config.φ0());
        Complex ampPhase = Complex.ONE;
        double re = 0;
        double im = 0;
        double k = -config.k();
        for (AntennaConfiguration a : config.antennas()) {
            if (a.active) {
                // path difference relative to the steering direction (θ0, φ0)
                double r = cosφ * sinθ * a.x + sinφ * sinθ * a.y -
                        (cosφ0 * sinθ0 * a.x + sinφ0 * sinθ0 * a.y)
                        ;
                re+=Maths.cos(k*r)*a.a;
                im+=Maths.sin(k*r)*a.a;
            }
        }

        return Complex.of(re,im);
    }
    /**
     * Runs computeAperture2D at every finite cell at or above maxValue and keeps a later candidate
     * only when isBetter says it beats the current best. Returns null if no cell qualifies.
     */
    private static Aperture computeBestAperture(ArrayConfiguration c, double maxValue) {
        double[][] pattern = c.results.getPattern();
        Aperture best = null;
        for (int i = 0; i < pattern.length; i++) {
            for (int j = 0; j < pattern[i].length; j++) {
                double d = pattern[i][j];
                if (d >= maxValue && Double.isFinite(d)) {
                    Aperture candidate = computeAperture2D(c, i, j);
                    if (best == null || candidate.isBetter(best)) {
                        best = candidate;
                    }
                }
            }
        }
        return best;
    }


}
