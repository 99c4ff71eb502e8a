/*
 * Holds one antenna-array setup: the frequency, the steering angles θ0 and φ0, the
 * AntennaConfiguration entries with their positions and amplitudes, the placement area, the
 * angular sampling grids, the trentini parameters and the optimizer settings. Fluent setters
 * return the same instance, and several of them recompute derived state at once: maxAntennas
 * resizes the antenna array and the grid size, and the range and precision setters rebuild the θ
 * grids through compile_ranges. build() validates the setup through init and derives k and λ. It
 * then stores a fresh ArrayResults and runs the ArrayPhysics fill steps, with its own antenna
 * bounds and count filled in between them. value, comparator and plotConfiguration read those
 * results afterwards, and the remaining methods turn a configuration into text, Gson JSON, plots
 * and exported files.
 */
package net.obnevex.research.tasks.antenna.array.model;

import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.obnevex.common.util.FrequencyFormat;
import net.obnevex.common.util.MinMax;
import net.obnevex.nuts.text.NText;
import net.obnevex.nuts.text.NTextBuilder;
import net.obnevex.nuts.text.NTextFormat;
import net.obnevex.nuts.text.NTextStyle;
import net.obnevex.nuts.text.NTexts;
import net.obnevex.nuts.util.NBlankable;
import net.obnevex.nuts.util.NMsg;
import net.obnevex.research.tasks.antenna.array.ArrayComparators;
import net.obnevex.research.tasks.antenna.array.ArrayPhysics;
import net.obnevex.research.tasks.antenna.array.optimizers.ArrayConfigurationCustomOptimizer;
import net.obnevex.research.tasks.antenna.array.optimizers.ArrayConfigurationOptimizer;
import net.obnevex.research.tasks.antenna.array.optimizers.ArrayResultValuesWithComparator;
import net.obnevex.research.tasks.antenna.array.optimizers.ObjectiveFunctionType;
import net.obnevex.research.tasks.antenna.array.testcases.resultsmisc.TestCase01;
import net.obnevex.research.tasks.antenna.array.util.Maths3;
import net.obnevex.research.tasks.antenna.array.util.NTextPlotModel;
import net.obnevex.research.tasks.antenna.array.util.NumberUtils;
import net.obnevex.research.tasks.antenna.array.util.RangedDouble;
import net.obnevex.research.tasks.antenna.array.util.RangedPoint;
import net.obnevex.research.tasks.antenna.array.util.TestCaseUtils;
import net.obnevex.scholar.hadrumaths.Maths;
import net.obnevex.scholar.hadrumaths.geom.IntPoint;
import net.obnevex.scholar.hadrumaths.geom.Point;
import net.obnevex.scholar.hadruplot.Plot;
import net.obnevex.scholar.hadruplot.PlotBuilder;
import net.obnevex.scholar.hadruplot.PlotComponent;
import net.obnevex.scholar.hadruplot.PlotWindowManager;
import net.obnevex.scholar.hadruplot.extension.PlotWindowManagerFactory;

/**
 * Mutable configuration used in builder style: setters return this, so calls chain. clone()
 * deep-copies the nested ranges, antennas, sample arrays and results, so an optimizer can vary a
 * copy without touching the original.
 */
public class ArrayConfiguration implements Cloneable {

    /**
     * Shared by every instance and wrapped with Collections.synchronizedMap so concurrent plot()
     * calls can use it. It maps a group name (or the configuration name when the group is blank)
     * to one plot window manager, created on first use and reused afterwards, so all
     * configurations of a group plot into the same window tree.
     */
    private static final Map<String, PlotWindowManager> wm = Collections.synchronizedMap(new HashMap<>());
    /**
     * index and skip drive skipped(): a skip of 2 or less never skips, and a larger skip keeps
     * only the indexes that are multiples of it.
     */
    private long index;
    private long skip = 0;
    /**
     * Steering direction in radians; the *_degree setters convert before storing, and nameOk,
     * value and update_trentini_Ψv read these values.
     */
    private double φ0;
    private double θ0;
    /**
     * Wave number in rad/m, derived from freq in init; it keeps its old value, or 0, until init
     * runs again after freq changes.
     */
    private double k;
    private double freq;

    /**
     * Optional extra samples; each stays null unless its setter is called, and clone copies any
     * non-null array so a copy can change its samples on its own.
     */
    private double[] freq_samples;
    private double[] φ0_samples;
    private double[] θ0_samples;
    /**
     * Wavelength in metres derived in init; metricLambdaFormat and the trentini_l display divide
     * by or multiply with this field, so they need init to have run first.
     */
    private double λ;
    private double maxSecondLobeRatio = 0.1;
    /**
     * Only checked to be non-negative in init; a negative value makes init throw.
     */
    private double minInterDistanceWaveLengthRatio = 0.0005;
    private String discriminant = null;
    /**
     * Allowed range for the active antenna count; minAntennas(int) raises maxAntennas when the new
     * minimum exceeds it, and variableAntennaCount reports whether the two differ.
     */
    private int minAntennas = 1;
    private int maxAntennas;
    /**
     * Grid resolution used by configMatrix, xbounds and ybounds. maxAntennas(int) overwrites both
     * counts with the ceiling of the square root of the count, and xyprecision sets them directly.
     * init rejects a value of 0 or less.
     */
    public int spacePrecisionCountX = 1;
    public int spacePrecisionCountY = 1;
    private int optimizerPopulation = 600;
    private int optimizerIterations = 2000;
    private double x0 = 0;
    private double y0 = 0;
    /**
     * Placement area for the antennas. xbounds and ybounds rebuild each axis with the current
     * space precision count as third constructor argument, and configMatrix maps positions to
     * cells through it.
     */
    public RangedPoint rangedXY = new RangedPoint(
            new RangedDouble(0, 1, 1),
            new RangedDouble(0, 1, 1)
    );
    public RangedDouble aRange = new RangedDouble(0, 1);
    /**
     * Stays null until build() replaces it with a new ArrayResults. Every value() case that reads
     * results, and plotConfiguration, therefore needs a built configuration.
     */
    public ArrayResults results;
    /**
     * Read by plotConfiguration: compute2D adds the 2D pattern and aperture plots, compute1D adds
     * the AF(θ) curve.
     */
    public boolean compute2D = false;
    public boolean compute1D = true;
    /**
     * Angular steps in degrees; compile_precision turns 0 or less into 0.1 and caps values above
     * 360 at 360 before compile_ranges converts them.
     */
    public double φPrecisionDegrees;
    public double θPrecisionDegrees;
    /**
     * nanoTime stamps. build() sets the iteration start only while it is still 0, so repeated
     * builds keep the first stamp, and at its end it sets both end stamps.
     */
    private long startTimeTicsOptimizer;
    private long endTimeTicsOptimizer;
    private long startTimeTicsIteration;
    private long endTimeTicsIteration;
    /**
     * θ grid state. The bounds start as NaN, meaning unset, and compile_ranges fills them with
     * −π/2 and π/2. It then derives range, step and tic count: θ_tics = (int)(θ_range / θ_step),
     * so any partial final step is dropped.
     */
    public int θ_tics;
    public double θ_min = Double.NaN;
    public double θ_max = Double.NaN;
    public double θ_range;
    public double θ_step;
    /**
     * φ counterpart of the θ fields. compile_ranges defaults the bounds to −π and π and sets
     * φ_tics the same way, but it builds sample arrays only for θ.
     */
    public int φ_tics;
    public double φ_min = Double.NaN;
    public double φ_max = Double.NaN;
    public double φ_range;
    public double φ_step;
    /**
     * θ sample arrays of length θ_tics, rebuilt as new arrays on every compile_ranges call, in
     * degrees and radians respectively.
     */
    public double[] θ_deg_all;
    public double[] θ_all;
    public double[] φ_all;

    /**
     * Always has exactly maxAntennas entries after maxAntennas(int) or antennas(...) runs;
     * inactive entries stay in the array and are skipped by the count, bounds and distance code.
     */
    private AntennaConfiguration[] antennas;
    /**
     * When set, comparator() adds the trentini_l and trentini_ρ criteria between the second-lobe
     * ratio and the surface.
     */
    private boolean trentini;
    /**
     * update_trentini_Ψv derives trentini_Ψ and trentini_v from trentini_ρ, trentini_l, freq and
     * θ0, so call it after changing any of those.
     */
    private double trentini_ρ;
    private double trentini_Ψ;
    private double trentini_l = 0.0019;
    private double trentini_v = 0;

    /**
     * Used by value(trentini_l) to print an upper bound of ratio × λ; a ratio of 0 or a non-finite
     * ratio prints no bound.
     */
    private double max_trentini_l_ratio = 5;//in case we compute max_trentini_l from ratio
    private double max_trentini_l = 0.019217465256410257;
    private double max_trentini_ρ = 0.99999;

    /**
     * Relative folder under the result root, set by generateFolderFromName; plotConfiguration
     * writes files only when it is non-null.
     */
    private String exportFolder;

    private boolean autoGenerateExportFolder = true;

    private boolean apertureLookAtZero = false;

    /**
     * Names chosen by highlight(...); desc(true) and the highlights export are built with the flag
     * that selects them.
     */
    private Name[] highlights;
    /**
     * Boxed Double, so it can hold null as well as a limit.
     */
    private Double maxAperture1DDegrees = 0.1;
    /**
     * comparator() supports only APERTURE and throws for any other value.
     */
    public ObjectiveFunctionType objectiveFun = ObjectiveFunctionType.APERTURE;
    /**
     * Kept in the form OptimizerKey.array() returns, so optimizerKey() rebuilds an equivalent key
     * from it.
     */
    public Name[] optimizing = new Name[0];
    /**
     * Fraction-digit counts used when values are formatted; value(trentini_ρ) reads
     * fractionPrecisionTrentini_ρ directly.
     */
    private int fractionPrecisionSurface = 9;
    private int fractionPrecisionApertureDegree = 3;
    private int fractionPrecisionTrentini_ρ = 20;
    private int fractionPrecisionTrentini_l = 3;
    /**
     * Stored with a default of -1 and exposed through getters and setters.
     */
    private int displayDimensionFractionDigits=-1;
    private int displayAmplitudeFractionDigits=-1;
    private String name;
    private String nameGroup;

    /**
     * maxAntennas(1) gives a new instance one default antenna and a 1 × 1 grid, so antennas() is
     * never null after construction.
     */
    public ArrayConfiguration() {
        maxAntennas(1);
    }

    /**
     * Validates the inputs, throwing IllegalArgumentException on the first bad one, then derives k
     * and λ and rebuilds the angular grids. build() calls this first, so an invalid setup fails
     * before any physics runs.
     */
    public void init() {
        // Also rejects the unset default of 0.
        if (freq <= 0) {
            throw new IllegalArgumentException("invalid freq");
        }
        if (antennas == null) {
            throw new IllegalArgumentException("invalid antennas");
        }
        if (spacePrecisionCountX <= 0) {
            throw new IllegalArgumentException("invalid spacePrecisionCountX");
        }
        if (spacePrecisionCountY <= 0) {
            throw new IllegalArgumentException("invalid spacePrecisionCountY");
        }
        if (minInterDistanceWaveLengthRatio < 0) {
            throw new IllegalArgumentException("invalid maxInterDistanceWaveLengthRatio");
        }
        // Uses the speed of light, 299792458 m/s. For freq = 1e9 Hz, λ ≈ 0.2998 m and k = 2π / λ ≈
        // 20.96 rad/m.
        k = 2 * Math.PI * freq / 299792458.0;
        λ = 299792458.0 / freq;
        // Amplitudes are checked only for active antennas; inactive ones may hold any value.
        for (int i = 0; i < antennas.length; i++) {
            AntennaConfiguration antenna = antennas[i];
            if (antenna.active) {
                // The finiteness test must come first because NaN fails both comparisons below and
                // would otherwise pass the range check.
                if (!Double.isFinite(antenna.a)) {
                    throw new IllegalArgumentException("invalid a");
                }
                // Amplitudes are accepted in the closed range [-1, 1], so both -1 and 1 pass.
                if (antenna.a < -1 || antenna.a > 1) {
                    throw new IllegalArgumentException("invalid a " + antenna.a);
                }
            }
        }
        // Precision is clamped before compile_ranges converts it into steps; compile_ranges also
        // clamps again on its own.
        compile_precision();
        compile_ranges();
    }

    /**
     * Clamps both angular precisions. A value of 0 or less, such as an unset one, falls back to
     * 0.1°, and anything above 360° is capped at 360°. Other values are kept as given.
     */
    private void compile_precision() {
        if (φPrecisionDegrees <= 0) {
            φPrecisionDegrees = 0.1;
        }
        if (φPrecisionDegrees > 360) {
            φPrecisionDegrees = 360;
        }
        if (θPrecisionDegrees <= 0) {
            θPrecisionDegrees = 0.1;
        }
        if (θPrecisionDegrees > 360) {
            θPrecisionDegrees = 360;
        }
    }

    /**
     * Recomputes the θ and φ grids from the bounds and precisions, replacing only NaN bounds with
     * defaults so explicitly set ranges survive. Every range and precision setter calls this, so
     * θ_all always matches the latest settings.
     */
    private ArrayConfiguration compile_ranges() {
        compile_precision();
        if (Double.isNaN(θ_min)) {
            θ_min = -Math.PI / 2;
        }
        if (Double.isNaN(θ_max)) {
            θ_max = Math.PI / 2;
        }
        // If the step comes out as π/180 rad, the default θ span of π gives about 180 tics; the
        // int cast truncates any fraction left by rounding.
        θ_range = θ_max - θ_min;
        θ_step = NumberUtils.toRad(θPrecisionDegrees);
        θ_tics = (int) (θ_range / θ_step);
        if (Double.isNaN(φ_min)) {
            φ_min = -Math.PI;
        }
        if (Double.isNaN(φ_max)) {
            φ_max = Math.PI;
        }
        φ_range = φ_max - φ_min;
        φ_step = NumberUtils.toRad(φPrecisionDegrees);
        φ_tics = (int) (φ_range / φ_step);

        // Sample j is θ_min + j·θ_step for j < θ_tics, so the grid starts at θ_min and stops one
        // step short of θ_max when the span divides evenly.
        θ_deg_all = new double[θ_tics];
        for (int j = 0; j < θ_tics; j++) {
            double θ = θ_min + θ_step * j;
            θ_deg_all[j] = NumberUtils.toDegree(θ);
        }
        θ_all = new double[θ_tics];
        for (int j = 0; j < θ_tics; j++) {
            double θ = θ_min + θ_step * j;
            θ_all[j] = θ;
        }

        return this;
    }

    /**
     * Converts both bounds with Maths.toRadians and delegates, so the stored bounds are always in
     * radians.
     */
    public ArrayConfiguration θ_range_degrees(double min, double max) {
        return θ_range(Maths.toRadians(min), Maths.toRadians(max));
    }

    /**
     * Both bounds are stored before the recompile, so the grid never mixes an old and a new bound.
     */
    public ArrayConfiguration θ_range(double min, double max) {
        θ_min = min;
        θ_max = max;
        compile_ranges();
        return this;
    }

    public ArrayConfiguration φ_range_degrees(double min, double max) {
        return φ_range(Maths.toRadians(min), Maths.toRadians(max));
    }

    /**
     * Sets the φ bounds in radians and recompiles; φ_tics changes, but no φ sample array is built
     * here.
     */
    public ArrayConfiguration φ_range(double min, double max) {
        φ_min = min;
        φ_max = max;
        compile_ranges();
        return this;
    }

    public ArrayConfiguration minInterDistanceWaveLengthRatio(double minInterDistanceWaveLengthRatio) {
        this.minInterDistanceWaveLengthRatio = minInterDistanceWaveLengthRatio;
        return this;
    }

    /**
     * Writes each antenna amplitude into a spacePrecisionCountY × spacePrecisionCountX matrix (rows
     * by y) at the grid cell rangedXY maps it to. Inactive antennas are written too. When two
     * antennas fall in the same cell, the later one in the array wins. With no antennas, the
     * result is all zeros.
     */
    public double[][] configMatrix() {
        // Row index is the y cell and column index the x cell, matching the [y][x] order below.
        double[][] a = new double[spacePrecisionCountY][spacePrecisionCountX];
        if (antennas != null) {
            for (AntennaConfiguration antenna : antennas) {
                // rangedXY maps the real position to integer cell coordinates, so the matrix
                // resolution follows the counts rangedXY was built with.
                IntPoint ipoint = rangedXY.toIntPoint(new Point(antenna.x, antenna.y));
                a[ipoint.y][ipoint.x] = antenna.a;
            }
        }
        return a;
    }

    /**
     * Returns the active antennas whose position rect contains, in array order; an empty list
     * means none. It iterates antennas directly, so a null array would throw NullPointerException.
     */
    public List<AntennaConfiguration> findActiveAntennasAt(RangedPoint rect) {
        List<AntennaConfiguration> found = new ArrayList<>();
        for (AntennaConfiguration antenna : antennas) {
            if (antenna.active && rect.contains(antenna.x, antenna.y)) {
                found.add(antenna);
            }
        }
        return found;
    }

    /**
     * Samples the placement area on a 100 × 100 overlay and stores how many active antennas fall
     * in each cell, as a double. With x from 0 to 1, each cell is 0.01 wide and column 3 covers
     * 0.03 to 0.04.
     */
    public double[][] configMatrixBetter() {
        countActiveAntennas();
        int xCount = 100;
        int yCount = 100;
        double xdelta = rangedXY.x.getWidth();
        xdelta = xdelta / xCount;
        double ydelta = rangedXY.y.getWidth();
        ydelta = ydelta / yCount;
        // The matrix dimensions come from these sample arrays, while the cell edges below come
        // from min + i × width/100.
        double[] xtimes = Maths.dtimes(rangedXY.x.getMin(), rangedXY.x.getMax(), xCount);
        double[] ytimes = Maths.dtimes(rangedXY.y.getMin(), rangedXY.y.getMax(), yCount);
        double[][] a = new double[ytimes.length][xtimes.length];
        int someCells = 0;
        if (antennas != null) {
            for (int yi = 0; yi < ytimes.length; yi++) {
                for (int xi = 0; xi < xtimes.length; xi++) {
                    double xx = rangedXY.x.getMin() + xi * xdelta;
                    double yy = rangedXY.y.getMin() + yi * ydelta;
                    // Cell rectangles share their edges, so an antenna on a boundary may be
                    // counted in two cells, depending on how contains treats edges.
                    RangedPoint part = new RangedPoint(
                            new RangedDouble(xx, xx + xdelta),
                            new RangedDouble(yy, yy + ydelta));
                    int activeCount = findActiveAntennasAt(part).size();
                    if (activeCount > 0) {
                        someCells++;
                    }
                    a[yi][xi] = activeCount;
                }
            }
        }
        return a;
    }

    /**
     * Same 100 × 100 overlay as configMatrixBetter, but each cell holds the largest amplitude
     * among its active antennas, and 0 when the cell is empty. plotConfiguration draws this matrix
     * as the disposition plot.
     */
    public double[][] configMatrixBetterAmp() {
        countActiveAntennas();
        int xCount = 100;
        int yCount = 100;
        double xdelta = rangedXY.x.getWidth();
        xdelta = xdelta / xCount;
        double ydelta = rangedXY.y.getWidth();
        ydelta = ydelta / yCount;
        double[] xtimes = Maths.dtimes(rangedXY.x.getMin(), rangedXY.x.getMax(), xCount);
        double[] ytimes = Maths.dtimes(rangedXY.y.getMin(), rangedXY.y.getMax(), yCount);
        double[][] a = new double[ytimes.length][xtimes.length];
        if (antennas != null) {
            for (int yi = 0; yi < ytimes.length; yi++) {
                for (int xi = 0; xi < xtimes.length; xi++) {
                    double xx = rangedXY.x.getMin() + xi * xdelta;
                    double yy = rangedXY.y.getMin() + yi * ydelta;
                    RangedPoint part = new RangedPoint(
                            new RangedDouble(xx, xx + xdelta),
                            new RangedDouble(yy, yy + ydelta));
                    List<AntennaConfiguration> activeAntennasAt = findActiveAntennasAt(part);
                    // With amplitudes -0.4 and 0.2 in one cell the value is 0.2; with only -0.4 it
                    // stays -0.4, below an empty cell's 0.
                    a[yi][xi] = activeAntennasAt.stream().mapToDouble(x -> x.a).max().orElse(0);
                }
            }
        }
        return a;
    }

    /**
     * Runs one full evaluation on this instance and returns it. init validates and derives, a new
     * ArrayResults replaces any earlier one, the ArrayPhysics pattern and aperture steps run, then
     * the active-antenna bounds and count are stored, and finally the error and objective steps
     * run. Both end stamps are taken at the end.
     */
    public ArrayConfiguration build() {
        long startTime = System.nanoTime();
        // Only the first build stamps the start, so later rebuilds of the same instance measure
        // from that first call.
        if (startTimeTicsIteration == 0) {
            this.startTimeTicsIteration = startTime;
        }
        this.init();

        this.results = new ArrayResults();
        ArrayPhysics.fillRadiationPattern(this);
        ArrayPhysics.fillAperture(this);
        MinMax mx = new MinMax();
        MinMax my = new MinMax();
        // Only active antennas widen the bounds, so inactive entries left at old positions do not
        // enlarge the surface.
        for (AntennaConfiguration antenna : antennas()) {
            if (antenna.active) {
                mx.registerValue(antenna.x);
                my.registerValue(antenna.y);
            }
        }
        this.results.setAntennaBounds(
                new RangedPoint(
                        new RangedDouble(mx.getMin(), mx.getMax(), 1),
                        new RangedDouble(my.getMin(), my.getMax(), 1)
                )
        );
        // Counts active antennas only; the array length is maxAntennas, which may be larger.
        this.results.setAntennasCount((int) Arrays.stream(antennas()).filter(x -> x.active).count());

        // These run after the bounds and count are stored, so they can see them in results.
        ArrayPhysics.fillErrors(this);
        ArrayPhysics.fillObjectiveValue(this);
        endTimeTicsIteration(System.nanoTime());
        endTimeTicsOptimizer(System.nanoTime());
        return this;
    }

    /**
     * One precision for both angles; the clamp runs before the grids are rebuilt.
     */
    public ArrayConfiguration anglePrecisionDegrees(double anglePrecision) {
        this.φPrecisionDegrees = anglePrecision;
        this.θPrecisionDegrees = anglePrecision;
        compile_precision();
        compile_ranges();
        return this;
    }

    public ArrayConfiguration θPrecisionDegrees(double anglePrecision) {
        this.θPrecisionDegrees = anglePrecision;
        compile_precision();
        compile_ranges();
        return this;
    }

    public ArrayConfiguration φPrecisionDegrees(double anglePrecision) {
        this.φPrecisionDegrees = anglePrecision;
        compile_precision();
        compile_ranges();
        return this;
    }

    /**
     * Fixes the count: min and max become equal, so variableAntennaCount() is false.
     */
    public ArrayConfiguration antennas(int antennasCount) {
        return antennas(antennasCount, antennasCount);
    }

    /**
     * minAntennas runs first and may raise the maximum; maxAntennas then sets the requested
     * maximum and resizes the antenna array to it.
     */
    public ArrayConfiguration antennas(int minAntennas, int maxAntennas) {
        minAntennas(minAntennas);
        maxAntennas(maxAntennas);
        return this;
    }

    /**
     * When the new minimum exceeds the maximum, the maximum is raised through maxAntennas(int),
     * which also resizes the antenna array.
     */
    public ArrayConfiguration minAntennas(int minAntennas) {
        this.minAntennas = minAntennas;
        if (this.minAntennas > this.maxAntennas) {
            maxAntennas(this.minAntennas);
        }
        return this;
    }

    /**
     * Sets the count, resizes the grid to a square of side ⌈√n⌉ and resizes the antenna array to n
     * entries. For n = 10, √10 ≈ 3.16 gives a 4 × 4 grid; n = 9 gives 3 × 3. n = 0 gives side 0,
     * which init later rejects. rangedXY is not rebuilt here, so call bounds, xbounds or ybounds
     * afterwards for the new cell counts to reach it.
     */
    public ArrayConfiguration maxAntennas(int maxAntennas) {
        if (maxAntennas < 0) {
            throw new IllegalArgumentException("error");
        }
        this.maxAntennas = maxAntennas;
        double root = Maths.sqrt(maxAntennas);
        int side = (int) root;
        if (side != root) {
            side++;
        }
        spacePrecisionCountX = side;
        spacePrecisionCountY = side;

        if (antennas == null) {
            antennas = new AntennaConfiguration[0];
        }
        // Resizing keeps existing antennas in order: extra trailing entries are dropped and
        // missing ones are added as new default AntennaConfiguration objects. When the length
        // already matches, the same array instance is kept.
        if (maxAntennas != antennas.length) {
            List<AntennaConfiguration> old = new ArrayList<>(Arrays.asList(antennas));
            while (old.size() > maxAntennas) {
                old.remove(old.size() - 1);
            }
            while (maxAntennas > old.size()) {
                old.add(new AntennaConfiguration());
            }
            antennas = old.toArray(new AntennaConfiguration[0]);
        }
        return this;
    }

    /**
     * Sets the grid directly and makes the count xp × yp without resizing the antenna array,
     * unlike maxAntennas(int). For 3 and 4 the count becomes 12.
     */
    public ArrayConfiguration xyprecision(int xp, int yp) {
        this.spacePrecisionCountX = xp;
        this.spacePrecisionCountY = yp;
        maxAntennas = xp * yp;
        return this;
    }

    /**
     * Only stored; k and λ follow in the next init or build.
     */
    public ArrayConfiguration freq(double f) {
        this.freq = f;
        return this;
    }

    /**
     * Applies the same limits to both axes, each with its own current space precision count.
     */
    public ArrayConfiguration bounds(double minxy, double maxxy) {
        xbounds(minxy, maxxy);
        ybounds(minxy, maxxy);
        return this;
    }

    /**
     * Replaces only the x axis and keeps the current y axis; the x cell count is read now, so set
     * the antenna count or precision before calling this.
     */
    public ArrayConfiguration xbounds(double minx, double maxx) {
        rangedXY = new RangedPoint(
                new RangedDouble(minx, maxx, spacePrecisionCountX),
                rangedXY.y
        );
        return this;
    }

    public ArrayConfiguration ybounds(double miny, double maxy) {
        rangedXY = new RangedPoint(
                rangedXY.x,
                new RangedDouble(miny, maxy, spacePrecisionCountY));
        return this;
    }

    /**
     * Returns the deep copy made by clone().
     */
    public ArrayConfiguration copy() {
        return clone();
    }

    /**
     * Smallest distance between two distinct active antennas, checking every ordered pair, so each
     * pair is measured twice. Non-finite distances are ignored. The result is NaN with fewer than
     * two active antennas, or when no distance is finite.
     */
    public double resolveMinDistance() {
        AntennaConfiguration[] actives = Arrays.stream(antennas).filter(x -> x.active).toArray(AntennaConfiguration[]::new);
        double min = Double.NaN;
        for (int i = 0; i < actives.length; i++) {
            for (int j = 0; j < actives.length; j++) {
                if (i != j) {
                    AntennaConfiguration a = actives[i];
                    AntennaConfiguration b = actives[j];
                    double d = a.distanceTo(b);
                    // The NaN start value stands for "no distance yet", so the first finite
                    // distance is taken whatever its size.
                    if (Double.isFinite(d) && (Double.isNaN(min) || min > d)) {
                        min = d;
                    }
                }
            }
        }
        return min;
    }

    /**
     * Counts entries whose active flag is set; it iterates antennas directly, so a null array
     * would throw NullPointerException.
     */
    public int countActiveAntennas() {
        int count = 0;
        for (AntennaConfiguration antenna : antennas) {
            if (antenna.active) {
                count++;
            }
        }
        return count;
    }

    /**
     * Starts from Object's field-by-field copy, then replaces the mutable members a caller is
     * likely to change: the placement ranges, each antenna, the highlights, the sample arrays and
     * the results. θ_all, θ_deg_all, φ_all and optimizing are not copied and stay shared until
     * compile_ranges or optimizing(...) replaces them with new arrays.
     */
    @Override
    protected ArrayConfiguration clone() {
        try {
            ArrayConfiguration conf = (ArrayConfiguration) super.clone();
            conf.rangedXY = this.rangedXY == null ? null : this.rangedXY.copy();
            conf.aRange = this.aRange == null ? null : this.aRange.copy();
            if (conf.antennas != null) {
                conf.antennas = new AntennaConfiguration[this.antennas.length];
                for (int i = 0; i < this.antennas.length; i++) {
                    conf.antennas[i] = this.antennas[i].copy();
                }
            }
            if (conf.highlights != null) {
                conf.highlights = Arrays.copyOf(this.highlights, this.highlights.length);
            }
            if (conf.freq_samples != null) {
                conf.freq_samples = Arrays.copyOf(freq_samples, freq_samples.length);
            }
            if (conf.θ0_samples != null) {
                conf.θ0_samples = Arrays.copyOf(θ0_samples, θ0_samples.length);
            }
            if (conf.φ0_samples != null) {
                conf.φ0_samples = Arrays.copyOf(φ0_samples, φ0_samples.length);
            }
            if (conf.results != null) {
                conf.results = conf.results.clone();
            }
            return conf;
        } catch (CloneNotSupportedException ex) {
            // The class implements Cloneable, so Object.clone does not throw here; the checked
            // exception is only rewrapped as unchecked.
            throw new IllegalArgumentException(ex);
        }
    }

    /**
     * Compares nearly every field, including the timing stamps and the results, so two otherwise
     * identical setups built at different times are unequal. Double.compare treats NaN as equal to
     * NaN, so unset bounds match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ArrayConfiguration that = (ArrayConfiguration) o;
        return index == that.index && skip == that.skip && Double.compare(that.x0, x0) == 0 && Double.compare(that.y0, y0) == 0 && Double.compare(that.k, k) == 0 && Double.compare(that.freq, freq) == 0 && Double.compare(that.λ, λ) == 0 && Double.compare(that.maxSecondLobeRatio, maxSecondLobeRatio) == 0 && Double.compare(that.minInterDistanceWaveLengthRatio, minInterDistanceWaveLengthRatio) == 0 && minAntennas == that.minAntennas && maxAntennas == that.maxAntennas && spacePrecisionCountX == that.spacePrecisionCountX && spacePrecisionCountY == that.spacePrecisionCountY && optimizerPopulation == that.optimizerPopulation && optimizerIterations == that.optimizerIterations && compute2D == that.compute2D && compute1D == that.compute1D && Double.compare(that.φPrecisionDegrees, φPrecisionDegrees) == 0 && Double.compare(that.θPrecisionDegrees, θPrecisionDegrees) == 0 && startTimeTicsOptimizer == that.startTimeTicsOptimizer && endTimeTicsOptimizer == that.endTimeTicsOptimizer && startTimeTicsIteration == that.startTimeTicsIteration && endTimeTicsIteration == that.endTimeTicsIteration && θ_tics == that.θ_tics && Double.compare(that.θ_min, θ_min) == 0 && Double.compare(that.θ_max, θ_max) == 0 && Double.compare(that.θ_range, θ_range) == 0 && Double.compare(that.θ_step, θ_step) == 0 && φ_tics == that.φ_tics && Double.compare(that.φ_min, φ_min) == 0 && Double.compare(that.φ_max, φ_max) == 0 && Double.compare(that.φ_range, φ_range) == 0 && Double.compare(that.φ_step, φ_step) == 0 && Double.compare(that.trentini_ρ, trentini_ρ) == 0 && Double.compare(that.trentini_Ψ, trentini_Ψ) == 0 && Double.compare(that.trentini_l, trentini_l) == 0 && Double.compare(that.trentini_v, trentini_v) == 0 && Double.compare(that.max_trentini_l_ratio, max_trentini_l_ratio) == 0 && Double.compare(that.max_trentini_l, max_trentini_l) == 0 && Double.compare(that.max_trentini_ρ, max_trentini_ρ) == 0 && autoGenerateExportFolder == that.autoGenerateExportFolder && apertureLookAtZero == that.apertureLookAtZero && fractionPrecisionSurface == that.fractionPrecisionSurface && fractionPrecisionApertureDegree == that.fractionPrecisionApertureDegree && fractionPrecisionTrentini_ρ == that.fractionPrecisionTrentini_ρ && fractionPrecisionTrentini_l == that.fractionPrecisionTrentini_l && Arrays.equals(antennas, that.antennas) && Objects.equals(discriminant, that.discriminant) && Objects.equals(rangedXY, that.rangedXY) && Objects.equals(aRange, that.aRange) && Objects.equals(results, that.results) && Arrays.equals(θ_deg_all, that.θ_deg_all) && Arrays.equals(θ_all, that.θ_all) && Objects.equals(exportFolder, that.exportFolder) && Arrays.equals(highlights, that.highlights) && Objects.equals(maxAperture1DDegrees, that.maxAperture1DDegrees) && objectiveFun == that.objectiveFun && Objects.equals(nameGroup, that.nameGroup) && Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        // Hashes the same scalar and object fields that equals compares, keeping the two
        // consistent.
        int result = Objects.hash(index, skip, x0, y0, k, freq, λ, maxSecondLobeRatio, minInterDistanceWaveLengthRatio, discriminant, minAntennas, maxAntennas, spacePrecisionCountX, spacePrecisionCountY, optimizerPopulation, optimizerIterations, rangedXY, aRange, results, compute2D, compute1D, φPrecisionDegrees, θPrecisionDegrees, startTimeTicsOptimizer, endTimeTicsOptimizer, startTimeTicsIteration, endTimeTicsIteration, θ_tics, θ_min, θ_max, θ_range, θ_step, φ_tics, φ_min, φ_max, φ_range, φ_step, trentini_ρ, trentini_Ψ, trentini_l, trentini_v, max_trentini_l_ratio, max_trentini_l, max_trentini_ρ, exportFolder, autoGenerateExportFolder, apertureLookAtZero, maxAperture1DDegrees, objectiveFun, fractionPrecisionSurface, fractionPrecisionApertureDegree, fractionPrecisionTrentini_ρ, fractionPrecisionTrentini_l, name, nameGroup);
        // Arrays are folded in with Arrays.hashCode so their contents count; Objects.hash would
        // use their identity hash.
        result = 31 * result + Arrays.hashCode(antennas);
        result = 31 * result + Arrays.hashCode(θ_deg_all);
        result = 31 * result + Arrays.hashCode(θ_all);
        result = 31 * result + Arrays.hashCode(highlights);
        return result;
    }

    /**
     * Uses the passed array itself, with no copy, so later edits to it show up here; maxAntennas
     * then sets the count and grid from its length, and no resize happens because the lengths
     * already match.
     */
    public ArrayConfiguration antennas(AntennaConfiguration... all) {
        antennas = all;
        maxAntennas(antennas.length);
        return this;
    }

    /**
     * Styled-text form of the description; desc2(true) limits it to the highlights.
     */
    public NText desc2() {
        return desc2(false);
    }
    public String desc() {
        return desc(false);
    }

    public String descLatex() {
        return descLatex(false);
    }

    /**
     * desc and descLatex differ only in the third descriptor argument; the first flag limits the
     * output to the highlighted names.
     */
    public String desc(boolean withHighlightsOnly) {
        return new ArrayConfigurationDescriptor(this, withHighlightsOnly, false).toString();
    }

    public NText desc2(boolean withHighlightsOnly) {
        return new ArrayConfigurationDescriptor2(this, withHighlightsOnly).toText();
    }

    public String descLatex(boolean withHighlightsOnly) {
        return new ArrayConfigurationDescriptor(this, withHighlightsOnly, true).toString();
    }

    /**
     * Prints desc() to standard output.
     */
    public void printDesc() {
        System.out.println(desc());
    }

    /**
     * Returns the internal array, not a copy, so writing into it changes this configuration's
     * grid.
     */
    public double[] θ_all() {
        return θ_all;
    }

    public double[] θ_deg_all() {
        return θ_deg_all;
    }

    public long startTimeTicsOptimizer() {
        return startTimeTicsOptimizer;
    }

    /**
     * Lets an optimizer stamp its own start; build() never overwrites this stamp.
     */
    public ArrayConfiguration startTimeTicsOptimizer(long startTimeTics) {
        this.startTimeTicsOptimizer = startTimeTics;
        return this;
    }

    public long endTimeTicsOptimizer() {
        return endTimeTicsOptimizer;
    }

    public ArrayConfiguration endTimeTicsOptimizer(long endTimeTics) {
        this.endTimeTicsOptimizer = endTimeTics;
        return this;
    }

    public long startTimeTicsIteration() {
        return startTimeTicsIteration;
    }

    /**
     * Setting this to 0 makes the next build() stamp a new iteration start.
     */
    public ArrayConfiguration startTimeTicsIteration(long startTimeTics) {
        this.startTimeTicsIteration = startTimeTics;
        return this;
    }

    public long endTimeTicsIteration() {
        return endTimeTicsIteration;
    }

    public ArrayConfiguration endTimeTicsIteration(long endTimeTics) {
        this.endTimeTicsIteration = endTimeTics;
        return this;
    }

    public int optimizerPopulation() {
        return optimizerPopulation;
    }

    public ArrayConfiguration optimizerPopulation(int optimizerPopulation) {
        this.optimizerPopulation = optimizerPopulation;
        return this;
    }

    public int optimizerIterations() {
        return optimizerIterations;
    }

    public ArrayConfiguration optimizerIterations(int optimizerIterations) {
        this.optimizerIterations = optimizerIterations;
        return this;
    }

    public int minAntennas() {
        return minAntennas;
    }

    /**
     * True when a range of antenna counts is allowed rather than one fixed count.
     */
    public boolean variableAntennaCount() {
        return minAntennas != maxAntennas;
    }

    public int maxAntennas() {
        return maxAntennas;
    }

    public String discriminant() {
        return discriminant;
    }

    public ArrayConfiguration discriminant(String discriminant) {
        this.discriminant = discriminant;
        return this;
    }

    /**
     * "<default>" stands in for a null discriminant in names and folder paths.
     */
    public String discriminantOrDefault() {
        return discriminant == null ? "<default>" : discriminant;
    }

    /**
     * Uses the expanded name from nameOk, falling back to "<default>" when no name is set.
     */
    public String nameOrDefault() {
        String n = nameOk();
        return n == null ? "<default>" : n;
    }

    /**
     * Expands the variables inside the name template through NMsg.ofV. Each variable text is split
     * at its first ':' into a key and an optional DecimalFormat pattern, and a blank pattern falls
     * back to "000.000". For "θ0°:0.0" the key is "θ0°" and θ0 is printed in degrees with one
     * decimal. A null name gives null.
     */
    public String nameOk() {
        String name = name();
        if (name == null) {
            return null;
        }
        return NMsg.ofV(name, s -> {
            // Only the first colon splits, so a pattern may contain further colons.
            int i = s.indexOf(':');
            String key;
            String pattern = null;
            if (i >= 0) {
                key = s.substring(0, i);
                pattern = s.substring(i + 1);
            } else {
                key = s;
            }
            switch (key) {
                case "θ0_degree":
                case "θ0°": {
                    return new DecimalFormat(NBlankable.isBlank(pattern) ? "000.000" : pattern).format(NumberUtils.toDegree(θ0()));
                }
                case "φ0_degree":
                case "φ0°": {
                    return new DecimalFormat(NBlankable.isBlank(pattern) ? "000.000" : pattern).format(NumberUtils.toDegree(φ0()));
                }
                case "antennas-count": {
                    // Counts every entry, active or not.
                    return antennas().length;
                }
                case "freq":
                case "f": {
                    // "freq" and "f" are aliases, both formatted by FrequencyFormat.
                    return new FrequencyFormat().format(freq());
                }
                default: {
                    // Any other key aborts the whole expansion with a RuntimeException naming the
                    // variable and the template.
                    throw new RuntimeException("unsupported var " + s + " in name " + name);
                }
            }
        }).toString();
    }

    public String name() {
        return name;
    }

    public String nameGroup() {
        return nameGroup;
    }

    /**
     * Name plus "-discriminant" when one is set: name "run" with discriminant "b" gives "run-b",
     * and no name gives "<default>-b".
     */
    public String fullName() {
        if (discriminant == null) {
            return nameOrDefault();
        }
        return nameOrDefault() + "-" + discriminant();
    }

    public ArrayConfiguration nameGroup(String nameGroup) {
        this.nameGroup = nameGroup;
        return this;
    }

    public ArrayConfiguration name(String name) {
        this.name = name;
        return this;
    }

    /**
     * With skip = 5, index 10 is kept and index 11 is skipped; skip values of 0, 1 or 2 never
     * skip.
     */
    public boolean skipped() {
        if (skip > 2) {
            if (index % skip != 0) {
                return true;
            }
        }
        return false;
    }

    public long skip() {
        return skip;
    }

    public ArrayConfiguration skip(long skip) {
        this.skip = skip;
        return this;
    }

    public long index() {
        return index;
    }

    public ArrayConfiguration index(long index) {
        this.index = index;
        return this;
    }

    public double k() {
        return k;
    }

    public AntennaConfiguration[] antennas() {
        return antennas;
    }

    public double freq() {
        return freq;
    }

    public double λ() {
        return λ;
    }

    /**
     * Stores a copy, so later changes to the caller's array do not affect the highlights; a null
     * argument throws NullPointerException.
     */
    public void highlight(Name... some) {
        highlights = Arrays.copyOf(some, some.length);
    }

    public Name[] getHighlights() {
        return highlights;
    }

    public long getIndex() {
        return index;
    }

    public long getSkip() {
        return skip;
    }

    public double minInterDistanceWaveLengthRatio() {
        return minInterDistanceWaveLengthRatio;
    }

    public int getMaxAntennas() {
        return maxAntennas;
    }

    public int getMinAntennas() {
        return minAntennas;
    }

    public double maxSecondLobeRatio() {
        return maxSecondLobeRatio;
    }

    public ArrayConfiguration maxSecondLobeRatio(double maxSecondLobeRatio) {
        this.maxSecondLobeRatio = maxSecondLobeRatio;
        return this;
    }

    /**
     * Builds the export path as date, optional trimmed group, full name and time of day, joined
     * with "/". One Date serves both stamps so the day and the time agree. SimpleDateFormat's S
     * letters print milliseconds, here zero-padded to six digits. Two calls in the same
     * millisecond give the same folder.
     */
    public void generateFolderFromName() {
        Date date = new Date();
        StringBuilder sb = new StringBuilder();
        sb.append(new SimpleDateFormat("yyyy-MM-dd").format(date));
        if (!NBlankable.isBlank(nameGroup())) {
            sb.append("/").append(nameGroup().trim());
        }
        sb.append("/").append(fullName());
        sb.append("/").append(new SimpleDateFormat("HH-mm-ss-SSSSSS").format(date));
        exportFolder = sb.toString();
    }

    public double max_trentini_ρ() {
        return max_trentini_ρ;
    }

    /**
     * Only stored; this class does not clamp trentini_ρ against it.
     */
    public ArrayConfiguration max_trentini_ρ(double trentini_ρ_max) {
        this.max_trentini_ρ = trentini_ρ_max;
        return this;
    }

    public double max_trentini_l_ratio() {
        return max_trentini_l_ratio;
    }

    public ArrayConfiguration max_trentini_l_ratio(double max_trentini_l_ratio) {
        this.max_trentini_l_ratio = max_trentini_l_ratio;
        return this;
    }

    public double max_trentini_l() {
        return max_trentini_l;
    }

    public ArrayConfiguration max_trentini_l(double max_trentini_l) {
        this.max_trentini_l = max_trentini_l;
        return this;
    }

    public boolean apertureLookAtZero() {
        return apertureLookAtZero;
    }

    public ArrayConfiguration apertureLookAtZero(boolean apertureLookAtZero) {
        this.apertureLookAtZero = apertureLookAtZero;
        return this;
    }

    /**
     * May return null; callers must handle a boxed value.
     */
    public Double maxAperture1DDegrees() {
        return maxAperture1DDegrees;
    }

    public ArrayConfiguration maxAperture1DDegrees(Double maxAperture1DDegrees) {
        this.maxAperture1DDegrees = maxAperture1DDegrees;
        return this;
    }

    public String exportFolder() {
        return exportFolder;
    }

    public double trentini_ρ() {
        return trentini_ρ;
    }

    public ArrayConfiguration trentini_ρ(double trentini_ρ) {
        this.trentini_ρ = trentini_ρ;
        return this;
    }

    public double trentini_Ψ() {
        return trentini_Ψ;
    }

    public ArrayConfiguration trentini_Ψ(double trentini_Ψ) {
        this.trentini_Ψ = trentini_Ψ;
        return this;
    }

    public double trentini_l() {
        return trentini_l;
    }

    public ArrayConfiguration trentini_l(double trentini_l) {
        this.trentini_l = trentini_l;
        return this;
    }

    public double trentini_v() {
        return trentini_v;
    }

    public ArrayConfiguration trentini_v(double trentini_v) {
        this.trentini_v = trentini_v;
        return this;
    }

    /**
     * Special floating-point serialisation is needed because unset bounds are NaN and Gson rejects
     * NaN by default. Gson skips static fields, so the shared window map is not written.
     */
    public String toJson() {
        return new GsonBuilder().serializeSpecialFloatingPointValues().setPrettyPrinting().create().toJson(this);
    }

    /**
     * Gson builds the instance with the no-argument constructor and then overwrites the fields
     * present in the JSON, so missing fields keep their initial values. Derived fields such as k,
     * λ and the grids come back exactly as stored, without a recompile.
     */
    public static ArrayConfiguration fromJson(String json) {
        return new GsonBuilder().serializeSpecialFloatingPointValues().setPrettyPrinting().create().fromJson(json, ArrayConfiguration.class);
    }

    /**
     * Resolves the path against the result root through TestCaseUtils before reading.
     */
    public static ArrayConfiguration fromJsonResultPath(String path) {
        return fromJsonFile(TestCaseUtils.toAbsoluteResultFile(path));
    }

    /**
     * try-with-resources closes the reader even when parsing fails; an IOException is rethrown as
     * UncheckedIOException so callers need no checked handling.
     */
    public static ArrayConfiguration fromJsonFile(File json) {
        try {
            try (FileReader fr = new FileReader(json)) {
                return new GsonBuilder().serializeSpecialFloatingPointValues().setPrettyPrinting().create().fromJson(fr, ArrayConfiguration.class);
            }
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    /**
     * Path form of fromJsonFile, converted to a File for FileReader, with the same closing and
     * exception wrapping.
     */
    public static ArrayConfiguration fromJsonFile(Path json) {
        try {
            try (FileReader fr = new FileReader(json.toFile())) {
                return new GsonBuilder().serializeSpecialFloatingPointValues().setPrettyPrinting().create().fromJson(fr, ArrayConfiguration.class);
            }
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    /**
     * Class.getResource resolves relative paths against the package of TestCase01 and absolute
     * ones against the classpath root; a missing resource throws IllegalArgumentException instead
     * of passing null on.
     */
    public static ArrayConfiguration fromJsonURL(String resourcePath) {
        URL resource = TestCase01.class.getResource(resourcePath);
        if (resource == null) {
            throw new IllegalArgumentException("classpath resource not found " + resourcePath);
        }
        return fromJsonURL(resource);
    }

    /**
     * Reads the JSON from the URL stream, which is closed afterwards; IOException becomes
     * UncheckedIOException.
     */
    public static ArrayConfiguration fromJsonURL(URL json) {
        try {
            try (InputStreamReader fr = new InputStreamReader(json.openStream())) {
                return new GsonBuilder().serializeSpecialFloatingPointValues().setPrettyPrinting().create().fromJson(fr, ArrayConfiguration.class);
            }
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    public int fractionPrecisionSurface() {
        return fractionPrecisionSurface;
    }

    public ArrayConfiguration setFractionPrecisionSurface(int fractionPrecisionSurface) {
        this.fractionPrecisionSurface = fractionPrecisionSurface;
        return this;
    }

    public int fractionPrecisionApertureDegree() {
        return fractionPrecisionApertureDegree;
    }

    public ArrayConfiguration fractionPrecisionApertureDegree(int fractionPrecisionApertureDegree) {
        this.fractionPrecisionApertureDegree = fractionPrecisionApertureDegree;
        return this;
    }

    public int fractionPrecisionTrentini_ρ() {
        return fractionPrecisionTrentini_ρ;
    }

    public ArrayConfiguration fractionPrecisionTrentini_ρ(int fractionPrecisionTrentini_ρ) {
        this.fractionPrecisionTrentini_ρ = fractionPrecisionTrentini_ρ;
        return this;
    }

    public int fractionPrecisionTrentini_l() {
        return fractionPrecisionTrentini_l;
    }

    public ArrayConfiguration setFractionPrecisionTrentini_l(int fractionPrecisionTrentini_l) {
        this.fractionPrecisionTrentini_l = fractionPrecisionTrentini_l;
        return this;
    }

    public boolean isAutoGenerateExportFolder() {
        return autoGenerateExportFolder;
    }

    public ArrayConfiguration setAutoGenerateExportFolder(boolean autoGenerateExportFolder) {
        this.autoGenerateExportFolder = autoGenerateExportFolder;
        return this;
    }

    public ObjectiveFunctionType objectiveFun() {
        return objectiveFun;
    }

    public ArrayConfiguration objectiveFun(ObjectiveFunctionType objectiveFun) {
        this.objectiveFun = objectiveFun;
        return this;
    }

    public double[] freq_samples() {
        return freq_samples;
    }

    /**
     * Stores the given array as is; a later change to it shows up here.
     */
    public ArrayConfiguration freq_samples(double... values) {
        this.freq_samples = values;
        return this;
    }

    public double[] φ0_samples() {
        return φ0_samples;
    }

    public ArrayConfiguration φ0_samples(double... values) {
        this.φ0_samples = values;
        return this;
    }

    /**
     * Converts each degree value to radians before storing; null clears the samples.
     */
    public ArrayConfiguration φ0_samples_degrees(double... values) {
        this.φ0_samples = values == null ? null : NumberUtils.toRad(values);
        return this;
    }

    public double[] θ0_samples() {
        return θ0_samples;
    }

    /**
     * Degree form of θ0_samples; null clears the samples.
     */
    public ArrayConfiguration θ0_samples_degrees(double... values) {
        this.θ0_samples = values == null ? null : NumberUtils.toRad(values);
        return this;
    }

    public ArrayConfiguration θ0_samples(double... values) {
        this.θ0_samples = values;
        return this;
    }

    public double φ0() {
        return φ0;
    }

    public ArrayConfiguration φ0(double φ0) {
        this.φ0 = φ0;
        return this;
    }

    /**
     * Converts from degrees and delegates to φ0(double).
     */
    public ArrayConfiguration φ0_degree(double φ0) {
        return φ0(NumberUtils.toRad(φ0));
    }

    public double θ0() {
        return θ0;
    }

    public ArrayConfiguration θ0_degree(double θ0) {
        return θ0(NumberUtils.toRad(θ0));
    }

    public ArrayConfiguration θ0(double θ0) {
        this.θ0 = θ0;
        return this;
    }

    /**
     * Selects the longer comparator chain in comparator().
     */
    public boolean isTrentini() {
        return trentini;
    }

    public ArrayConfiguration setTrentini(boolean trentini) {
        this.trentini = trentini;
        return this;
    }

    /**
     * Derives trentini_Ψ and trentini_v from the current ρ, l, frequency and θ0. λ is computed
     * locally from freq, so this works before init. v = √(1/ρ² − 1) · 60π: ρ = 1 gives 0 and ρ =
     * 0.5 gives about 326.5. ρ = 0 makes v infinite, and ρ > 1 makes it NaN.
     */
    public void update_trentini_Ψv() {
        double ρ = trentini_ρ();
        double λ = 299792458.0 / freq();
        double l = trentini_l();
        // Ψ is the angle π + 4π·l·cos θ0 / λ, passed through Maths3.normalizeRadian before it is
        // stored.
        double Ψ = Maths3.normalizeRadian(Math.PI + 4. * Math.PI / λ * l * Maths.cos(θ0()));
        double v = Math.sqrt((1. / (ρ * ρ) - 1)) * 60 * Math.PI;

        trentini_Ψ(Ψ);
        trentini_v(v);
    }

    /**
     * Orders configurations by validity, then 1D aperture, then second-lobe ratio, then, in
     * trentini mode only, trentini_l and trentini_ρ, and finally surface. Each later criterion
     * only breaks ties of the earlier ones.
     */
    public ArrayComparator comparator() {
        switch (objectiveFun()) {
            case APERTURE: {
                if (isTrentini()) {
                    return ArrayComparators.byValid().thenComparing(ArrayComparators.byAperture1D()).thenComparing(ArrayComparators.bySecondLobeRatio()).thenComparing(ArrayComparators.byTrentini_l()).thenComparing(ArrayComparators.byTrentini_ρ()).thenComparing(ArrayComparators.bySurface());
                } else {
                    return ArrayComparators.byValid().thenComparing(ArrayComparators.byAperture1D()).thenComparing(ArrayComparators.bySecondLobeRatio()).thenComparing(ArrayComparators.bySurface());
                }
            }
        }
        // Reached for any objective type other than APERTURE.
        throw new IllegalArgumentException("unsupported");
    }

    /**
     * Returns the raw number for key together with its formatted text for reports and descriptors.
     * Cases that read results need build() to have run first, and a key without a case throws.
     */
    public NameValue value(Name key) {
        switch (key) {
            case freq: {
                final NTextFormat<Double> frequencyFormat = NTextFormat.of("freq", Double.class, "M1 M12 I2").get();
                final NTextBuilder tb = NTextBuilder.of();
                tb.append(frequencyFormat.toText(this.freq));
                // Samples are appended as " in (a,b,…)" only when the array is non-null and
                // non-empty.
                if (freq_samples() != null && freq_samples().length > 0) {
                    tb.append(" in (");
                    tb.appendJoined(NTexts.of().ofStyled(",", NTextStyle.separator()),
                            Arrays.stream(freq_samples()).mapToObj(x -> frequencyFormat.toText(x)).toList()
                    );
                    tb.append(")");
                }
                // Carries both the styled text with its filters and the plain string of the same
                // content.
                return new NameValue(key, freq(),
                        tb.filteredText(),
                        tb.toString()
                );
            }
            case λ: {
                NTextFormat<Double> METRIC_FORMAT = NTextFormat.of("m", Double.class, "M-3 M3 I2 D2 X-2 X-1 X1 X2").get();
                return new NameValue(key, λ(), METRIC_FORMAT.toText(λ));
            }
            case index: {
                return new NameValue(key, getIndex(), String.valueOf(getIndex()), NTextStyle.number());
            }
            case directionθ: {
                NTextFormat<Double> DEGREE_FORMAT = NTextFormat.of("decimal", Double.class, "0.000'°'").get();
                return new NameValue(key, θ0(), DEGREE_FORMAT.toText(Maths.toDegrees(θ0())));
            }
            case directionφ: {
                NTextFormat<Double> DEGREE_FORMAT = NTextFormat.of("decimal", Double.class, "0.000'°'").get();
                return new NameValue(key, φ0(), DEGREE_FORMAT.toText(Maths.toDegrees(φ0())));
            }
            case trentini_l: {
                double trentini_l = trentini_l();
                int lambdaRatioDigits = 3;
                NTextFormat<Double> metricLambdaFormat = metricLambdaFormat(3, lambdaRatioDigits);

                double maxTrentiniLRatio = max_trentini_l_ratio();
                // With a ratio of 5 and λ = 0.3 m the bound printed is 1.5 m; λ here is the field,
                // so init must have run.
                if(maxTrentiniLRatio==0 || !Double.isFinite(maxTrentiniLRatio)) {
                    return new NameValue(key, trentini_l,
                            metricLambdaFormat.toText(trentini_l)
                    );
                }else{
                    return new NameValue(key, trentini_l,
                            NTextBuilder.of()
                                    .append(metricLambdaFormat.toText(trentini_l))
                                    .append(" <= ", NTextStyle.operator())
                                    .append(
                                            metricLambdaFormat.toText(
                                                    maxTrentiniLRatio*λ)
                                    )
                                    .build()
                    );
                }
            }
            case trentini_ρ: {
                double trentini_ρ = trentini_ρ();
                // The decimal pattern follows fractionPrecisionTrentini_ρ, so the displayed digits
                // change with that setting.
                NTextFormat<Double> decimalFormatρ = NTextFormat.of("decimal", Double.class, NumberUtils.decimalFormatString(fractionPrecisionTrentini_ρ())).get();
                return new NameValue(key, trentini_ρ, decimalFormatρ.toText(trentini_ρ));
            }
            case trentini_v: {
                double trentini_v = trentini_v();
                NTextFormat<Double> decimalFormat = NTextFormat.of("decimal", Double.class, "0.000").get();
                return new NameValue(key, trentini_v, decimalFormat.toText(trentini_v));
            }
            case trentini_Ψ: {
                double trentini_Ψ = trentini_Ψ();
                // Shows the angle with four radian decimals and, in parentheses, four degree
                // decimals.
                return new NameValue(key, trentini_Ψ,
                        radianAsDegreeFormat(4,4).toText(trentini_Ψ));
            }
            case secondLobeRatio: {
                double secondLobeRatio = results.getSecondLobeRatio();
                NTextBuilder tb = NTextBuilder.of();
                NTextFormat<Double> PERCENT_FORMAT = NTextFormat.of("decimal", Double.class, "0.000%").get();
                tb.append(PERCENT_FORMAT.toText(secondLobeRatio));
                // The limit is shown only when the ratio exceeds it, flagging an out-of-limit
                // value in the text.
                if (secondLobeRatio > maxSecondLobeRatio) {
                    tb.append(" > ", NTextStyle.separator()).append(PERCENT_FORMAT.toText(maxSecondLobeRatio));
                }
                return new NameValue(key, secondLobeRatio, tb.build()
                );
            }
            case surface: {
                // Surface of the rectangle spanned by the active antennas, as stored in build().
                double surface = results.getAntennaBounds().getSurface();
                NTextFormat<Double> METRIC_FORMAT = NTextFormat.of("m", Double.class, "M-3 M3 I2 D2 X-1").get();
                return new NameValue(key, surface, METRIC_FORMAT.toText(results.getAntennaBounds().getSurface()));
            }
            case aperture1D: {
                NTextFormat<Double> DEGREE_FORMAT = NTextFormat.of("decimal", Double.class, "0.000'°'").get();
                NTextFormat<Double> APERTURE_DEGREE_FORMAT = NTextFormat.of("decimal", Double.class, "0.000000'°'").get();
                // Shows the aperture in degrees together with the θ at which results report it.
                double apertureDegree = results.getAperture1D().getApertureDegree();
                return new NameValue(key, apertureDegree,
                        NTextBuilder.of().append(APERTURE_DEGREE_FORMAT.toText(results.getAperture1D().getApertureDegree()))
                                .append(" @ ", NTextStyle.separator())
                                .append("θ", NTextStyle.primary2())
                                .append("=", NTextStyle.separator())
                                .append(DEGREE_FORMAT.toText(NumberUtils.toDegree(results.getAperture1D().θ)))
                                .build()
                );
            }
            case arrayFactor1DModule: {
                // The numeric value is the midpoint of the 1D minimum and maximum: 0.2 and 1.0
                // give 0.6; the text shows the full range.
                double v = (results.getMinValue1() + results.getMaxValue1()) / 2.;
                NTextFormat<Double> POWER_FORMAT = NTextFormat.of("W", Double.class, "M-3 M3 I2 D2 X-2 X-1 X1 X2").get();
                return new NameValue(key, v,
                        NTextBuilder.of().append(POWER_FORMAT.toText(results.getMinValue1()))
                                .append("...", NTextStyle.separator())
                                .append(POWER_FORMAT.toText(results.getMaxValue1())).build()
                );
            }
            case valid: {
                // Booleans become 1 or 0 so they have a numeric value like the other keys.
                int a = results.isValid() ? 1 : 0;
                return new NameValue(key, a, String.valueOf(a),NTextStyle.number());
            }
            case accepted: {
                int a = results.isAccepted() ? 1 : 0;
                return new NameValue(key, a, String.valueOf(a),NTextStyle.number());
            }
            case objectiveValue: {
                // Each objective entry is shown as name=value, taking the formatted text first,
                // then the string value, and the double value when both are blank.
                ArrayResultValuesWithComparator obj = results.objectiveValue();
                NTexts nTexts = NTexts.of();
                return new NameValue(key, obj.getDoubleValue(),
                        NTextBuilder.of()
                                .appendJoined(
                                        nTexts.ofStyled(",", NTextStyle.separator()),
                                        Arrays.stream(obj.values().values()).map(x -> {
                                                    NTextBuilder b2 = NTextBuilder.of();
                                                    b2.append(x.getName().id(), NTextStyle.info());
                                                    b2.append("=", NTextStyle.operator());
                                                    if (!NBlankable.isBlank(x.getNtfValue())) {
                                                        return b2.append(NText.of(x.getNtfValue())).build();
                                                    }
                                                    if (!NBlankable.isBlank(x.getStringValue())) {
                                                        return b2.append(NText.of(x.getStringValue()));
                                                    }
                                                    return b2.append(NText.of(x.getDoubleValue()));
                                                }
                                        ).toList()).build()
                );
            }
        }
        throw new RuntimeException("not supported yet " + key);
    }

    public boolean isMaximizing() {
        // Always false: every configuration reports minimisation.
        return false;
    }

    public OptimizerKey optimizerKey() {
        return new OptimizerKey(optimizing);
    }

    /**
     * Normalised through OptimizerKey so optimizerKey() can rebuild the same key from the stored
     * array.
     */
    public void optimizing(Name... names) {
        optimizing = new OptimizerKey(names).array();
    }

    /**
     * Builds a new custom optimizer around this configuration on every call.
     */
    public ArrayConfigurationOptimizer optimizer() {
        return ArrayConfigurationCustomOptimizer.of(this);
    }

    public void replaceOnGrid() {
        // Factor 1 gives a near-square grid.
        replaceOnGrid(1.0);
    }

    /**
     * Lays the first maxAntennas antennas on a centred grid of cols columns, filled row by row.
     * Each one is placed at the centre of its cell, ((xi + 0.5)/cols, (yi + 0.5)/rows) in
     * normalised coordinates. cols is bumped until rows·cols covers the count. For 10 antennas
     * with factor 1, rows = 3 and cols = 3, which gives 9 < 10, so cols becomes 4. The antennas
     * array must hold at least maxAntennas entries.
     */
    public void replaceOnGrid(double yOnXFactor) {
        int antennasCount = maxAntennas();
        // With 8 antennas and factor 2, 8/2 = 4 and √4 = 2, so rows = 2 and cols = 4, which covers
        // all 8 without widening.
        int rows = (int) Math.sqrt(antennasCount/yOnXFactor);
        int cols = (int) (yOnXFactor*Math.sqrt(antennasCount/yOnXFactor));
        while ((rows * cols) < antennasCount) {
            cols++;
        }
        AntennaConfiguration[] antennas = antennas();
        for (int i = 0; i < antennasCount; i++) {
            AntennaConfiguration ai = antennas[i];
            // Index i fills row by row: with 4 columns, antenna 5 lands in column 1 of row 1.
            int xi = i % cols;
            int yi = i / cols;
            ai.x = rangedXY.x.fromNormalized((xi + 0.5) / cols);
            ai.y = rangedXY.y.fromNormalized((yi + 0.5) / rows);
        }
    }

    /**
     * Multiplies each antenna's normalised x and y by factor, so the point that normalises to 0
     * stays fixed and the others move away from it: 0.25 becomes 0.5 for factor 2. The first NaN
     * coordinate throws, leaving the antennas before it already moved.
     */
    public void replaceWidenInterSpace(double factor) {
        int antennasCount = maxAntennas();
        AntennaConfiguration[] antennas = antennas();
        for (int i = 0; i < antennasCount; i++) {
            AntennaConfiguration ai = antennas[i];
            ai.x = rangedXY.x.fromNormalized(rangedXY.x.toNormalized(ai.x) * factor);
            ai.y = rangedXY.y.fromNormalized(rangedXY.y.toNormalized(ai.y) * factor);
            if(Double.isNaN(ai.x) || Double.isNaN(ai.y)){
                throw new IllegalArgumentException("Invalid");
            }
        }
    }

    /**
     * Formatter that prints a radian value, the unit "rad", and the same angle in degrees in
     * parentheses, each with its own number of decimals.
     */
    private NTextFormat<Double> radianAsDegreeFormat(int radianDecimals, int degreeDecimals) {
        final NTextFormat<Double> radianFormat = NTextFormat.of("decimal", Double.class, NumberUtils.decimalFormatString(radianDecimals)).get();
        final NTextFormat<Double> degreeFormat = NTextFormat.of("decimal", Double.class, NumberUtils.decimalFormatString(degreeDecimals)+"'°'").get();
        return new NTextFormat<Double>() {
            @Override
            public NText toText(Double value) {
                return NTextBuilder.of().append(radianFormat.toText(value))
                        .append("rad", NTextStyle.info())
                        .append("(")
                        .append(degreeFormat.toText(NumberUtils.toDegree(value.doubleValue())))
                        .append(")").build();
            }
        };
    }

    /**
     * Formatter that prints a length in metres followed by its ratio to λ: 0.075 m at λ = 0.3 m
     * shows 0.25λ. λ is read when the text is made, so it reflects the last init.
     */
    private NTextFormat<Double> metricLambdaFormat(int count, int ratioDigits) {
        final NTextFormat<Double> ratioDigitsFormat = NTextFormat.of("decimal", Double.class, NumberUtils.decimalFormatString(ratioDigits)).get();
        final NTextFormat<Double> METRIC_FORMAT = NTextFormat.of("m", Double.class, "M-3 M3 I2 D2 X-1").get();
        return new NTextFormat<Double>() {
            @Override
            public NText toText(Double value) {
                double λ = ArrayConfiguration.this.λ();
                return NTextBuilder.of().append(METRIC_FORMAT.toText(value))
                        .append(" (", NTextStyle.separator())
                        .append(ratioDigitsFormat.toText(value/λ))
                        .append("λ", NTextStyle.info())
                        .append(")", NTextStyle.separator())
                        .build();
            }
        };
    }

    /**
     * New plot builder bound to the window manager of this configuration's group, or of its name
     * when the group is blank. Configurations sharing a group therefore share windows, and the
     * title is set only when the manager is first created.
     */
    public PlotBuilder plot() {
        PlotBuilder b = Plot.builder();
        String ng = nameGroup();
        if(NBlankable.isBlank(ng)){
            ng=name();
        }

        b.windowManager(wm.computeIfAbsent(ng, title -> {
            PlotWindowManager w = PlotWindowManagerFactory.create("tree");
            if (!NBlankable.isBlank(title)) {
                w.getRootContainer().setPlotTitle(title);
            }
            return w;
        }));
        return b;
    }

    /**
     * Draws the amplitude disposition, the optional 2D pattern and aperture, the optional 1D array
     * factor in dB, and an info panel, all under the path "/<fullName>[-nameId]-Conf::Grid". With
     * fullName "run-b" and nameId "best" that is "/run-b-best-Conf::Grid". It reads results, so
     * build() must run first. With saveFiles it also writes the descriptions, the JSON and the
     * plot images.
     */
    public void plotConfiguration(String nameId, boolean saveFiles, boolean ntf) {
        ArrayConfiguration conf =this;
        String confName = (conf.fullName());
        conf.nameGroup();
        String name = ("/" + confName);
        if (!NBlankable.isBlank(nameId)) {
            name += "-" + nameId.trim();
        }
        name += "-Conf";
        String path = name + "::Grid";

        ArrayResults params = conf.results;
        int activeCount = conf.countActiveAntennas();
        PlotComponent arrayFactor_polar = null;
        int xCount = 100;
        int yCount = 100;
        double[] xtimes = conf.rangedXY.x.dtimes(xCount);
        double[] ytimes = conf.rangedXY.y.dtimes(yCount);
        // Label combining the index with a progress percentage, shown after '#' in each title.
        String index = progressLabel(conf);

        StringBuilder titlePrefix = new StringBuilder();
        // Builds a title prefix from the bracketed display name and the bracketed full name,
        // dropping blank or "<default>" parts and the full name when it equals the display name.
        // Name "run" with discriminant "b" gives "[run][run-b] ".
        String displayName = conf.nameOk();
        if (NBlankable.isBlank(displayName) || "<default>".equalsIgnoreCase(displayName)) {
        } else {
            titlePrefix.append("[").append(displayName).append("]");
        }
        if (NBlankable.isBlank(confName) || "<default>".equalsIgnoreCase(confName) ||
                (displayName != null && displayName.equalsIgnoreCase(confName))
        ) {
        } else {
            titlePrefix.append("[").append(confName).append("]");
        }
        if (titlePrefix.length() > 0) {
            titlePrefix.append(" ");
        }

        PlotComponent configPlot = plot()
                .update(path + "Config")
                .cd(path)
                .xsamples(xtimes).ysamples(ytimes)
                .title(titlePrefix + "Config count=" + activeCount + " ; " + params.getMaxValue2() + " #" + index)
                .asMatrix().plot(conf.configMatrixBetterAmp());
        // The 2D plots are drawn only when compute2D is set.
        if (conf.compute2D) {
            plot().update(path + "Pattern").cd(path).title(titlePrefix + "Pattern #" + index)
                    .asMatrix().plot(params.getPattern());
            plot().update(path + "Aperture").cd(path).title(titlePrefix + "Aperture #" + index)
                    .asMatrix().plot(params.getAperture2DPattern());
        }
        PlotComponent arrayFactor_linear = null;
        if (conf.compute1D) {
            arrayFactor_linear = plot().update(path + "AF(θ_deg) linear").cd(path).title(titlePrefix + "AF(θ_deg) linear #" + index)
                    .asCurve().xsamples(conf.θ_deg_all())
                    .asDB()
                    .xname("θ(degrees)")
                    .yname("AF")
                    .plot(params.getPatternRowθ());
        }

        // ntf selects the styled-text panel over the plain desc() string.
        if (ntf) {
            plot().update(path + "Info").cd(path).title(titlePrefix + "Info #" + index)
                    .asMatrix().plot(new NTextPlotModel(conf.desc2()));
        } else {
            plot().update(path + "Info").cd(path).title(titlePrefix + "Info #" + index)
                    .asMatrix().plot(conf.desc());
        }

        // Files are written only when both saving is requested and an export folder is set; nameId
        // names a subfolder, and a null nameId resolves to "", which keeps the root.
        if (saveFiles) {
            if (conf.exportFolder() != null) {
                Path root = Paths.get(TestCaseUtils.toAbsoluteResultPath(conf.exportFolder())).resolve(nameId == null ? "" : nameId);
                try {
                    // keep only file-name-safe characters, collapsing the others into a single '-'
                    StringBuilder fileNamePrefix = new StringBuilder();
                    // "run #1" becomes "run-1": the space adds one '-', the '#' adds nothing after
                    // it, and leading invalid characters are dropped because the prefix is still
                    // empty.
                    if (displayName != null) {
                        for (char c : displayName.toCharArray()) {
                            if ((c >= 'a' && c <= 'z')
                                    || (c >= 'A' && c <= 'Z')
                                    || (c >= '0' && c <= '9') || (c == '_') || (c == '-')) {
                                fileNamePrefix.append(c);
                            } else if (fileNamePrefix.length() > 0 && fileNamePrefix.charAt(fileNamePrefix.length() - 1) != '-' && fileNamePrefix.charAt(fileNamePrefix.length() - 1) != '_') {
                                fileNamePrefix.append('-');
                            }
                        }
                    }
                    // Ensures the prefix ends in a separator, so "run-1" becomes "run-1-" and the
                    // file is "run-1-array-config.txt"; an empty prefix stays empty.
                    if (fileNamePrefix.length() != 0 && fileNamePrefix.charAt(fileNamePrefix.length() - 1) != '-' && fileNamePrefix.charAt(fileNamePrefix.length() - 1) != '_') {
                        fileNamePrefix.append('-');
                    }
                    // Creates the whole folder chain first so the writes below do not fail on a
                    // missing directory.
                    Files.createDirectories(root);
                    System.out.println("save to " + root);
                    // getBytes uses the platform default charset.
                    Files.write(root.resolve(fileNamePrefix + "array-config.txt"), conf.desc().getBytes());
                    Files.write(root.resolve(fileNamePrefix + "array-config.json"), conf.toJson().getBytes());
                    Files.write(root.resolve(fileNamePrefix + "array-config.ltx"), conf.descLatex().getBytes());
                    if (arrayFactor_linear != null) {
                        arrayFactor_linear.saveImageFile(root.resolve(
                                fileNamePrefix + "array-factor-degrees.png").toString());
                    }
                    if (arrayFactor_polar != null) {
                        arrayFactor_polar.saveImageFile(root.resolve(
                                fileNamePrefix + "array-factor-polar.png").toString());
                    }
                    if (configPlot != null) {
                        configPlot.saveImageFile(root.resolve(fileNamePrefix + "disposition.png").toString());
                    }
                    Files.write(root.resolve(fileNamePrefix +"array-config-highlights.txt"), conf.desc(true).getBytes());
                } catch (IOException e) {
                    // Files written before the failure stay on disk; the error is rethrown
                    // unchecked.
                    throw new RuntimeException(e);
                }
            }
        }
    }

    /**
     * Index followed by a percentage derived from the index relative to population × iterations;
     * DecimalFormat's '%' pattern itself multiplies the value by 100 before printing.
     */
    private String progressLabel(ArrayConfiguration conf) {
        DecimalFormat PERCENT_FORMAT = new DecimalFormat("0.000%");
        return conf.index()
                + "/" + PERCENT_FORMAT.format(conf.index() / (1.0 * conf.optimizerPopulation() * conf.optimizerIterations()) / 43.0 * 100);
    }

    /**
     * Rounds every antenna amplitude, inactive ones included, to the given number of digits; a
     * negative count leaves them unchanged.
     */
    public void ensureMaxAmpDigits(int maxAmpDigits){
        if(maxAmpDigits<0){
            return;
        }
        for (AntennaConfiguration antenna : this.antennas()) {
            antenna.a= NumberUtils.roundDigits(antenna.a,maxAmpDigits);
        }
    }

    /**
     * Rounds every position and trentini_l; Ψ depends on l, so Ψ and v are recomputed right after.
     * A negative count changes nothing.
     */
    public void ensureMaxDimDigits(int maxDimDigits){
        if(maxDimDigits<0){
            return;
        }
        for (AntennaConfiguration antenna : this.antennas()) {
            antenna.x= NumberUtils.roundDigits(antenna.x,maxDimDigits);
            antenna.y= NumberUtils.roundDigits(antenna.y,maxDimDigits);
        }
        this.trentini_l(NumberUtils.roundDigits(this.trentini_l(),maxDimDigits));
        this.update_trentini_Ψv();
    }

    public int getDisplayDimensionFractionDigits() {
        return displayDimensionFractionDigits;
    }

    /**
     * Only stored and returned; the default of -1 stays until this is called.
     */
    public ArrayConfiguration setDisplayDimensionFractionDigits(int displayDimensionFractionDigits) {
        this.displayDimensionFractionDigits = displayDimensionFractionDigits;
        return this;
    }

    public int getDisplayAmplitudeFractionDigits() {
        return displayAmplitudeFractionDigits;
    }

    public ArrayConfiguration setDisplayAmplitudeFractionDigits(int displayAmplitudeFractionDigits) {
        this.displayAmplitudeFractionDigits = displayAmplitudeFractionDigits;
        return this;
    }
}
