/*
 * Renders an ArrayConfiguration once, in the constructor, as a report of params, constraints and
 * results. The report is either aligned "key = value" text lines with section banners or LaTeX
 * tabular rows. Every row goes through printString, which checks the highlight filter and, in text
 * mode, prints a section banner the first time that section emits a row. All rows are written to a
 * PrintStream over an in-memory buffer. The finished text is captured in descriptionString, which
 * toString returns without rebuilding.
 */
package net.obnevex.research.tasks.antenna.array.model;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.obnevex.common.util.DefaultUnitFormat;
import net.obnevex.common.util.DoubleFormat;
import net.obnevex.common.util.MetricFormat;
import net.obnevex.nuts.text.NStringFormat;
import net.obnevex.nuts.time.NDuration;
import net.obnevex.research.tasks.antenna.array.LatexHelper;
import net.obnevex.research.tasks.antenna.array.util.NumberUtils;
import net.obnevex.research.tasks.antenna.array.util.RangedPoint;

public class ArrayConfigurationDescriptor {
    /**
     * Zero-padded two-digit counts: 5 prints as 05, while wider numbers such as 123 keep all their
     * digits.
     */
    private static final DecimalFormat INT2_FORMAT = new DecimalFormat("00");
    /**
     * Three decimals with a literal degree suffix, so 12.5 prints as 12.500°.
     */
    private static final DecimalFormat DEGREE_FORMAT = new DecimalFormat("0.000'°'");
    /**
     * Percent patterns multiply by 100, so a ratio of 0.05 prints as 5.000%.
     */
    private static final DecimalFormat PERCENT_FORMAT = new DecimalFormat("0.000%");
    private static final DecimalFormat PERCENT_FORMAT5 = new DecimalFormat("0.00000%");
    private static final DecimalFormat PERCENT_FORMAT9 = new DecimalFormat("0.000000000%");
    private static final MetricFormat METRIC_FORMAT0 = new MetricFormat("M-3 M3 I2 D2 X-1");
    private static final MetricFormat METRIC_FORMAT = new MetricFormat("M-3 M3 I2 D2 X-2 X-1 X1 X2");
    private static final DefaultUnitFormat POWER_FORMAT = new DefaultUnitFormat("W", "M-3 M3 I2 D2 X-2 X-1 X1 X2");
    private ArrayConfiguration conf;
    /**
     * Set at the end of the constructor from the buffer contents.
     */
    private String descriptionString;
    /**
     * Every row goes to this buffer through out, not to standard output.
     */
    private ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
    private PrintStream out = new PrintStream(byteStream);
    /**
     * Decides which names are printed. With highlights off it accepts every name.
     */
    private Predicate<Name> highlightFilter;
    private boolean latex;
    /**
     * Banners already printed. When Set.add returns true, the row is the first one shown for that
     * section.
     */
    private Set<String> printedHeaders=new HashSet<>();

    public ArrayConfigurationDescriptor(ArrayConfiguration conf, boolean withHighlights, boolean latex) {
        this.conf = conf;
        this.latex=latex;
        // With highlights off, the lambda lets every name through, so the full report is produced.
        highlightFilter = withHighlights ? new HighlightsFilter(conf.getHighlights()) : x -> true;
        double λ = conf.λ();
        double minInterDistanceWaveLengthRatio = conf.minInterDistanceWaveLengthRatio();
        RangedPoint rangedXY = conf.rangedXY;
        int maxAntennas = conf.maxAntennas();
        int minAntennas = conf.minAntennas();

        ArrayResults results = conf.results;

        double θ_step = conf.θ_step;
        double φ_step = conf.φ_step;
        conf.freq();
        double maxTrentiniρ = conf.max_trentini_ρ();
        double maxSecondLobeRatio = conf.maxSecondLobeRatio();
        int lambdaRatioDigits = 3;

        // Shows a length in metric units followed by its ratio to λ with three fraction digits.
        DoubleFormat metricLambdaFormat = metricLambdaFormat(3, lambdaRatioDigits);
        boolean trentini = conf.isTrentini();
        // Text output starts with a title line. The LaTeX output gets no title, only the table
        // opened below.
        if (!latex) {
            out.println("Array:");
        }
        // Text labels are right-aligned to this width so the "=" signs line up in a column.
        int PARAMS_INDENT = 30;
        int CONSTRAINTS_INDENT = 30;
        int RESULTS_INDENT = 30;
        // Banners are printed lazily by printString, so a section whose rows are all filtered out
        // shows no banner.
        String PARAMS_STRING =     "--------------------------------------\n" +
                "  PARAMS:";
        String CONSTRAINTS_STRING =     "--------------------------------------\n" +
                "  CONSTRAINTS:";
        String RESULTS_STRING =     "--------------------------------------\n" +
                "  RESULTS:";

        // Opens a centred two-column table. The rows that printString emits fill it, and
        // endLatexTable closes it later.
        if (latex) {
            out.println("\\begin{center}");
            out.println("\t\\begin{tabular}{||l |l||}");
            out.println("\t\\hline");
        }
        // Calls without an explicit value take the value from conf.value(key).
        printString(PARAMS_STRING,PARAMS_INDENT,Name.name, conf.nameOrDefault());
        printString(PARAMS_STRING,PARAMS_INDENT,Name.discriminant, conf.discriminantOrDefault());
        printString(PARAMS_STRING,PARAMS_INDENT,Name.index);
        printString(PARAMS_STRING,PARAMS_INDENT,Name.objective, conf.objectiveFun.id());
        printString(PARAMS_STRING,PARAMS_INDENT,Name.maximizing, conf.isMaximizing() ? "maximizing" : "minimizing");
        printString(PARAMS_STRING,PARAMS_INDENT,Name.optimizing, conf.optimizerKey().stream().map(Name::id).collect(Collectors.joining(", ")));
        printString(PARAMS_STRING,PARAMS_INDENT,Name.comparator, conf.comparator().desc().stream().map(Name::id).collect(Collectors.joining(", ")));
        printString(PARAMS_STRING,PARAMS_INDENT,Name.freq);
        printString(PARAMS_STRING,PARAMS_INDENT,Name.λ);
        printString(PARAMS_STRING,PARAMS_INDENT,Name.directionθ);
        printString(PARAMS_STRING,PARAMS_INDENT,Name.directionφ);
        printString(PARAMS_STRING,PARAMS_INDENT,Name.optimizerAlgorithm, "genetic-algorithm");
        printString(PARAMS_STRING,PARAMS_INDENT,Name.optimizerPopulationSize, String.valueOf(conf.optimizerPopulation()));
        printString(PARAMS_STRING,PARAMS_INDENT,Name.optimizerIterations, String.valueOf(conf.optimizerIterations()));
        printString(PARAMS_STRING,PARAMS_INDENT,Name.fractionPrecisionSurface, String.valueOf(conf.fractionPrecisionSurface()));
        // The Trentini precision params are listed only for Trentini configurations.
        if(trentini) {
            printString(PARAMS_STRING,PARAMS_INDENT,Name.fractionPrecisionTrentiniL, String.valueOf(conf.fractionPrecisionTrentini_l()));
            printString(PARAMS_STRING,PARAMS_INDENT,Name.fractionPrecisionTrentini_ρ, String.valueOf(conf.fractionPrecisionTrentini_ρ()));
        }

        // Bounds print as the ranged point followed by its width and height in parentheses.
        printString(CONSTRAINTS_STRING,CONSTRAINTS_INDENT,Name.maxBounds, rangedXY.toString(METRIC_FORMAT0) +
                " = (" + METRIC_FORMAT0.format(rangedXY.x.getWidth()) + " x " + METRIC_FORMAT0.format(rangedXY.y.getWidth()) + ")");
        // A null maximum 1D aperture means the constraint is not set, so the row is left out.
        if (conf.maxAperture1DDegrees() != null) {
            printString(CONSTRAINTS_STRING,CONSTRAINTS_INDENT,Name.maxAperture1DDegrees, DEGREE_FORMAT.format(conf.maxAperture1DDegrees()));
        }
        // A fixed count prints once, for example 08. A range prints as 04..08.
        if (minAntennas != maxAntennas) {
            printString(CONSTRAINTS_STRING,CONSTRAINTS_INDENT,Name.minMaxAntennasCount, INT2_FORMAT.format(minAntennas) + ".." + INT2_FORMAT.format(maxAntennas));
        } else {
            printString(CONSTRAINTS_STRING,CONSTRAINTS_INDENT,Name.minMaxAntennasCount, INT2_FORMAT.format(maxAntennas));
        }
        // A ratio of zero means the limit is off, so no row is printed. Otherwise the ratio is
        // turned into a length by multiplying by λ: ratio 0.5 with λ 0.1 shows 0.05 in metric
        // units, then 0.500λ.
        if (minInterDistanceWaveLengthRatio != 0) {
            printString(CONSTRAINTS_STRING,CONSTRAINTS_INDENT,Name.minAcceptableAntennasDistance, metricLambdaFormat.formatDouble(minInterDistanceWaveLengthRatio * λ));
        }
        if (maxSecondLobeRatio != 0) {
            printString(CONSTRAINTS_STRING,CONSTRAINTS_INDENT,Name.maxSecondLobeRatio, PERCENT_FORMAT.format(maxSecondLobeRatio));
        }
        double maxTrentiniLRatio = conf.max_trentini_l_ratio();
        // Fraction digits for ρ follow the configured Trentini ρ precision.
        DecimalFormat decimalFormatρ = new DecimalFormat(NumberUtils.decimalFormatString(conf.fractionPrecisionTrentini_ρ()));
        if (trentini) {
            if (maxTrentiniLRatio != 0) {
                printString(CONSTRAINTS_STRING,CONSTRAINTS_INDENT,Name.maxTrentiniL, metricLambdaFormat.formatDouble(maxTrentiniLRatio * λ));
            }
            if (maxTrentiniρ != 0) {
                printString(CONSTRAINTS_STRING,CONSTRAINTS_INDENT,Name.maxTrentiniρ, decimalFormatρ.format(maxTrentiniρ));
            }
        }
        // Steps are held in radians and shown in degrees.
        printString(CONSTRAINTS_STRING,CONSTRAINTS_INDENT,Name.θ_step, DEGREE_FORMAT.format(NumberUtils.toDegree(θ_step)));
        printString(CONSTRAINTS_STRING,CONSTRAINTS_INDENT,Name.φ_step, DEGREE_FORMAT.format(NumberUtils.toDegree(φ_step)));

        // The results section appears only when results exist; the LaTeX table is closed either way.
        if (results != null) {
            // A duration is shown only when both tick stamps are positive, so a zero stamp counts
            // as not recorded. The difference is read as nanoseconds.
            if(conf.endTimeTicsOptimizer()>0 &&
            conf.startTimeTicsOptimizer()>0){
                printString(RESULTS_STRING,RESULTS_INDENT, Name.totalTime, String.valueOf(NDuration.ofNanos(conf.endTimeTicsOptimizer()-conf.startTimeTicsOptimizer())).trim());
            }
            if(conf.endTimeTicsIteration()>0 &&
                    conf.startTimeTicsIteration()>0){
                printString(RESULTS_STRING,RESULTS_INDENT, Name.iterationTime, NDuration.ofNanos(conf.endTimeTicsIteration()-conf.startTimeTicsIteration()).toString());
            }
            // The error set is shown only when the results are invalid.
            Set<String> errors = conf.results.getErrors();
            if (conf.results.isValid()) {
                printString(RESULTS_STRING,RESULTS_INDENT, Name.valid, ("yes"));
            } else {
                printString(RESULTS_STRING,RESULTS_INDENT, Name.valid, ("no : " + errors.toString()));
            }
            if (conf.results.isAccepted()) {
                printString(RESULTS_STRING,RESULTS_INDENT, Name.accepted, ("yes"));
            } else {
                printString(RESULTS_STRING,RESULTS_INDENT, Name.accepted, ("no"));
            }
            int activeAntennas = conf.countActiveAntennas();
            // The configured minimum is appended only when it is not met: 3 active antennas with a
            // minimum of 5 prints "3 < 5".
            printString(RESULTS_STRING,RESULTS_INDENT, Name.antennas, (activeAntennas + (activeAntennas < minAntennas ? (" < " + minAntennas) : "")));
            // This row has no Name key, so it skips the highlight filter and prints whenever
            // results exist.
            printString(RESULTS_STRING,RESULTS_INDENT, null, ("trentini"), (trentini ? "yes" : "no"));
            if (trentini) {
                printString(RESULTS_STRING,RESULTS_INDENT, Name.trentini_ρ);
                printString(RESULTS_STRING,RESULTS_INDENT, Name.trentini_Ψ);
                printString(RESULTS_STRING,RESULTS_INDENT, Name.trentini_l);
                printString(RESULTS_STRING,RESULTS_INDENT, Name.trentini_v);
            }
            printString(RESULTS_STRING,RESULTS_INDENT, Name.surface);
            // The spacing is compared in wavelengths. With λ 0.1 and a minimum ratio of 0.5, a
            // spacing of 0.06 gives 0.6 and prints with ">=". A spacing of 0.04 gives 0.4 and
            // prints with "<". With a zero ratio, only the spacing itself is shown when it passes.
            double minDistance = conf.resolveMinDistance();

            if (minDistance / λ >= minInterDistanceWaveLengthRatio) {
                if (minInterDistanceWaveLengthRatio > 0) {
                    printString(RESULTS_STRING,RESULTS_INDENT, Name.effMinAntennasDistance, metricLambdaFormat.formatDouble(minDistance) + " >= " + metricLambdaFormat.formatDouble(minInterDistanceWaveLengthRatio * λ) + "  (between antennas)");
                }else{
                    printString(RESULTS_STRING,RESULTS_INDENT, Name.effMinAntennasDistance, metricLambdaFormat.formatDouble(minDistance) + "  (between antennas)");
                }
            } else {
                printString(RESULTS_STRING,RESULTS_INDENT, Name.effMinAntennasDistance, metricLambdaFormat.formatDouble(minDistance) + " < " + metricLambdaFormat.formatDouble(minInterDistanceWaveLengthRatio * λ) + " (between antennas)");
            }
            printString(RESULTS_STRING,RESULTS_INDENT, Name.objectiveValue);
            printString(RESULTS_STRING,RESULTS_INDENT, Name.secondLobeRatio);
            // The best-so-far row appears only when the results carry such a value.
            if(results.bestSoFar!=null){
                printString(RESULTS_STRING,RESULTS_INDENT, Name.bestSoFarObjective, String.valueOf(results.bestSoFar));
            }
            // The 1D rows depend on the compute1D flag, and the 2D rows below depend on the
            // compute2D flag.
            if(conf.compute1D) {
                printString(RESULTS_STRING, RESULTS_INDENT, Name.aperture1D);
                printString(RESULTS_STRING,RESULTS_INDENT, Name.arrayFactor1DModule);
            }

            if (conf.compute2D) {
                // The 2D aperture prints in degrees, power prints as a "min...max" range, and the
                // crest prints as the i,j of the maximum.
                printString(RESULTS_STRING,RESULTS_INDENT, Name.arrayFactor2DModule, DEGREE_FORMAT.format(results.getAperture2D().getApertureDegree()));
                printString(RESULTS_STRING,RESULTS_INDENT, Name.power2D, POWER_FORMAT.formatDouble(results.getMinValue2()) + "..." + POWER_FORMAT.formatDouble(results.getMaxValue2()));

                printString(RESULTS_STRING,RESULTS_INDENT, Name.crest2D, results.getMaxI() + "," + results.getMaxJ());
            }
            printString(RESULTS_STRING,RESULTS_INDENT, Name.activeAntennasCount, String.valueOf(results.getAntennasCount()));
            RangedPoint antennasBounds = results.getAntennaBounds();

            printString(RESULTS_STRING,RESULTS_INDENT, Name.activeAntennasBound, antennasBounds.toString(METRIC_FORMAT0) +
                    " = (" + METRIC_FORMAT0.format(antennasBounds.x.getWidth()) +
                    " x " + METRIC_FORMAT0.format(antennasBounds.y.getWidth()) + ")");
            // In LaTeX, the main table is closed here so the antenna list can form its own
            // four-column table.
            if (latex) {
                endLatexTable();
            }
            if (latex) {
                // The antenna table is built only if the filter accepts activeAntennasList. Its
                // index counts active antennas only, from 1, and inactive ones use no index.
                if (highlightFilter.test(Name.activeAntennasList)) {
                    out.println("\\begin{center}");
                    out.println("\t\\begin{tabular}{||c| c c c||}");
                    out.println("\t\\hline");
                    int id = 0;
                    out.println("INDEX & AMP & X(m) & Y(m) \\\\");
                    out.println("\t\\hline");
                    // Amplitude and coordinate fraction digits come from the configuration's
                    // display settings.
                    NStringFormat<Number> ampFormat = NumberUtils.decimalStringFormat(conf.getDisplayAmplitudeFractionDigits());
                    NStringFormat<Number> dimFormat = NumberUtils.decimalStringFormat(conf.getDisplayDimensionFractionDigits());
                    for (AntennaConfiguration antenna : conf.antennas()) {
                        if (antenna.active) {
                            id++;
                            out.println(id + " & " + ampFormat.toString(antenna.a) + " & " + dimFormat.toString(antenna.x) + " & " + dimFormat.toString(antenna.y) + " \\\\");
                        }
                    }
                    endLatexTable();
                }
            } else {
                // Text mode prints the list label with an empty value, then one indented line per
                // active antenna. The label and the lines each check the filter on their own.
                printString(RESULTS_STRING,RESULTS_INDENT, Name.activeAntennasList, "");

                if (highlightFilter.test(Name.activeAntennasList)) {
                    NStringFormat<Number> ampFormat = NumberUtils.decimalStringFormat(conf.getDisplayAmplitudeFractionDigits());
                    NStringFormat<Number> dimFormat = NumberUtils.decimalStringFormat(conf.getDisplayDimensionFractionDigits());
                    int id = 0;
                    for (AntennaConfiguration antenna : conf.antennas()) {
                        if (antenna.active) {
                            id++;
                            out.println("              " + id + " amp=" + ampFormat.toString(antenna.a) + " , (" + "x=" + dimFormat.toString(antenna.x) + " , y=" + dimFormat.toString(antenna.y) + " )");
                        }
                    }
                }
            }
        } else if (latex) {
            // With no results, the table opened at the start still has to be closed.
            endLatexTable();
        }
        // Flush so that all printed text is in the buffer before it is read.
        out.flush();
        // PrintStream and ByteArrayOutputStream.toString both use the platform default charset, so
        // symbols such as λ, ρ and ° come back as written.
        descriptionString = byteStream.toString();
    }

    /**
     * Left-pads the text with spaces up to size characters and prints it. Text that is already
     * that long prints unchanged.
     */
    private void printIndent(int size, String text) {
        StringBuilder sb = new StringBuilder();
        sb.append(text);
        while (sb.length() < size) {
            sb.insert(0, ' ');
        }

        out.println(sb);
    }

    private void printString(String printOnceString,int size, Name key) {
        // The shown value is the string form of whatever the configuration holds for key.
        printString(printOnceString,size,key, conf.value(key).getStringValue());
    }
    /**
     * If the filter rejects key, nothing is printed, banner included. A text row right-aligns
     * key.id() to size: size 30 and id "freq" gives 26 spaces, then "freq = value". A LaTeX row
     * becomes "{key} & {value}\\", with both sides passed through LatexHelper.toLatex.
     */
    private void printString(String printOnceString,int size, Name key, String value) {
        if (highlightFilter.test(key)) {
            // Banners never appear in LaTeX mode. The add check ensures each banner is printed
            // once.
            if (!latex && printOnceString!=null && printedHeaders.add(printOnceString)) {
                out.println(printOnceString);
            }
            StringBuilder sb = new StringBuilder();
            if (latex) {
                sb.append("{").append(LatexHelper.toLatex(key.id())).append("}");
                sb.append(" & ");
                sb.append("{").append(LatexHelper.toLatex(value)).append("}\\\\");
            } else {
                sb.append(key.id());
                while (sb.length() < size) {
                    sb.insert(0, ' ');
                }
                sb.append(' ');
                sb.append('=');
                sb.append(' ');
                sb.append(value);
            }
            out.println(sb);
        }
    }

    /**
     * Same as the overload above, except the shown label is passed separately from key. A null key
     * always passes the filter.
     */
    private void printString(String printOnceString,int size, Name key, String label, String value) {
        if (key==null || highlightFilter.test(key)) {
            if (printOnceString != null && !latex && printedHeaders.add(printOnceString)) {
                out.println(printOnceString);
            }
            StringBuilder sb = new StringBuilder();
            if (latex) {
                sb.append("{").append(LatexHelper.toLatex(label)).append("}");
                sb.append(" & ");
                sb.append("{").append(LatexHelper.toLatex(value)).append("}\\\\");
            } else {
                sb.append(label);
                while (sb.length() < size) {
                    sb.insert(0, ' ');
                }
                sb.append(' ');
                sb.append('=');
                sb.append(' ');
                sb.append(value);
            }
            out.println(sb);
        }
    }

    @Override
    public String toString() {
        // String.valueOf guards against a null description.
        return String.valueOf(descriptionString);
    }

    /**
     * Closes a table opened with \begin{center} and \begin{tabular}. The extra newline leaves a
     * blank line before whatever follows.
     */
    private void endLatexTable() {
        out.println("\t\\hline");
        out.println("\t\\end{tabular}");
        out.println("\\end{center}\n");
    }

    /**
     * Each call shows the value in radians, followed by its degree conversion in parentheses with
     * a degree sign. The digits of each part come from NumberUtils.decimalFormatString.
     */
    public DoubleFormat radianAsDegreeFormat(int radianDecimals, int degreeDecimals) {
        DecimalFormat radianFormat = new DecimalFormat(NumberUtils.decimalFormatString(radianDecimals));
        DecimalFormat degreeFormat = new DecimalFormat(NumberUtils.decimalFormatString(degreeDecimals) + "'°'");
        return new DoubleFormat() {
            @Override
            public String formatDouble(double value) {
                return radianFormat.format(value) + "rad (" + degreeFormat.format(NumberUtils.toDegree(value)) + ")";
            }
        };
    }
    /**
     * λ is read from conf on each format call, not when the format is created. The ratio is value
     * divided by λ, so 0.05 with λ 0.1 prints the metric length followed by 0.500λ.
     */
    public DoubleFormat metricLambdaFormat(int count, int ratioDigits) {
        DecimalFormat ratioDigitsFormat = new DecimalFormat(NumberUtils.decimalFormatString(ratioDigits));
        return new DoubleFormat() {
            @Override
            public String formatDouble(double value) {
                double λ = conf.λ();
                return METRIC_FORMAT0.format(value) + " (" + ratioDigitsFormat.format(value / λ) + "λ)";
            }
        };
    }

}
