/*
 * Builds a styled, human-readable report of an array configuration entirely inside the
 * constructor, appending every row to one text builder that toString and toText later expose. Rows
 * are written as "id = value" lines grouped under params, constraints and results banners, and
 * each banner is printed once, just before the first row of its section that is actually shown. A
 * name predicate decides which rows appear: it is either a filter over the configuration's
 * highlights or one that accepts every name. Rows given no explicit value take their text from the
 * configuration's value for that name, and lengths are shown both in metres and as a multiple of
 * the wavelength λ.
 */
package net.obnevex.research.tasks.antenna.array.model;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;

import net.obnevex.nuts.text.NText;
import net.obnevex.nuts.text.NTextBuilder;
import net.obnevex.nuts.text.NTextFormat;
import net.obnevex.nuts.text.NTextStyle;
import net.obnevex.nuts.text.NTexts;
import net.obnevex.nuts.time.NDuration;
import net.obnevex.nuts.util.NStringUtils;
import net.obnevex.research.tasks.antenna.array.util.NumberUtils;
import net.obnevex.research.tasks.antenna.array.util.RangedPoint;

public class ArrayConfigurationDescriptor2 {

    /**
     * Instance fields rather than constants because they are built through nTexts, whose field
     * initialiser runs before the constructor body that assigns these.
     */
    private final NTextFormat<Number> INT2_FORMAT;
    private final NTextFormat<Number> DEGREE_FORMAT;
    private final NTextFormat<Number> PERCENT_FORMAT;
    private final NTextFormat<Number> XY_FORMAT;
    private final NTextFormat<Number> AMP_FORMAT;
    private final NTextFormat<Number> METRIC_FORMAT0;
    private final NTextFormat<Number> POWER_FORMAT;
    /**
     * Style for variable names, used for the amp, x and y labels of antenna lines and for the λ
     * suffix of wavelength-scaled lengths.
     */
    public static final NTextStyle varStyle = NTextStyle.primary2();
    private ArrayConfiguration conf;
    private NTextBuilder out;
    private Predicate<Name> highlightFilter;
    /**
     * Banners already written; each section reuses the same banner instance for all its rows, so
     * add succeeds only for the first row printed in that section.
     */
    private Set<NText> printedHeaders = new HashSet<>();
    private NTexts nTexts = NTexts.of();

    /**
     * The whole report is rendered here; with withHighlights false every named row passes the
     * filter, and later calls only read the finished builder.
     */
    public ArrayConfigurationDescriptor2(ArrayConfiguration conf, boolean withHighlights) {
        DEGREE_FORMAT = nTexts.createNumberTextFormat("decimal", "0.000'°'").get();
        PERCENT_FORMAT = nTexts.createNumberTextFormat("decimal", "0.000%").get();
        XY_FORMAT = NumberUtils.decimalTextFormat(conf.getDisplayDimensionFractionDigits());
        AMP_FORMAT = NumberUtils.decimalTextFormat(conf.getDisplayAmplitudeFractionDigits());
        // Metric format used for all lengths: bounds, widths, antenna coordinates and the metre
        // part of wavelength-scaled values.
        METRIC_FORMAT0 = nTexts.createNumberTextFormat("m", "M-3 M3 I2 D2 X-1").get();
        POWER_FORMAT = nTexts.createNumberTextFormat("W", "M-3 M3 I2 D2 X-2 X-1 X1 X2").get();
        INT2_FORMAT = nTexts.createNumberTextFormat("decimal", "00").get();
        out = NTextBuilder.of();
        this.conf = conf;
        // Without highlights the predicate accepts any name, so no row is filtered out.
        this.highlightFilter = withHighlights ? new HighlightsFilter(conf.getHighlights()) : x -> true;
        double λ = conf.λ();
        double minInterDistanceWaveLengthRatio = conf.minInterDistanceWaveLengthRatio();
        RangedPoint rangedXY = conf.rangedXY;
        int maxAntennas = conf.maxAntennas();
        int minAntennas = conf.minAntennas();
        ArrayResults results = conf.results;
        double θ_step = conf.θ_step;
        double φ_step = conf.φ_step;
        double freq = conf.freq();
        double maxTrentiniρ = conf.max_trentini_ρ();
        double maxSecondLobeRatio = conf.maxSecondLobeRatio();
        int lambdaRatioDigits = 3;
        // Formats a length as metres followed by its ratio to λ, with the ratio built from a
        // decimal format for lambdaRatioDigits digits; it reads conf.λ(), so it relies on conf
        // being assigned above.
        NTextFormat<Number> metricLambdaFormat = metricLambdaFormat(3, lambdaRatioDigits);
        boolean trentini = conf.isTrentini();
        out.append(nTexts.ofStyled("Array", NTextStyle.primary1())).append(":");
        newLine();
        // Ids shorter than 30 characters are padded to 30 so that the "=" signs of a section line
        // up.
        int PARAMS_INDENT = 30;
        int CONSTRAINTS_INDENT = 30;
        int RESULTS_INDENT = 30;
        // Each banner starts with a dashed rule, then a newline, then the section title.
        NText PARAMS_STRING = NText.of("--------------------------------------\n   ##PARAMS##:");
        NText CONSTRAINTS_STRING = NText.of("--------------------------------------\n  ##CONSTRAINTS##:");
        NText RESULTS_STRING = NText.of("--------------------------------------\n  ##RESULTS##:");
        printString(PARAMS_STRING, PARAMS_INDENT, Name.name, nTexts.ofPlain(conf.nameOrDefault()));
        printString(PARAMS_STRING, PARAMS_INDENT, Name.discriminant, nTexts.ofPlain(conf.discriminantOrDefault()));
        // Rows with no explicit value use conf.value(name).getNtfValue() through the shorter
        // overload.
        printString(PARAMS_STRING, PARAMS_INDENT, Name.index);
        printString(PARAMS_STRING, PARAMS_INDENT, Name.objective, nTexts.ofPlain(conf.objectiveFun.id()));
        printString(PARAMS_STRING, PARAMS_INDENT, Name.maximizing, nTexts.ofPlain(conf.isMaximizing() ? "maximizing" : "minimizing"));
        // Joins the ids of the optimizer key names with a styled ", " separator, e.g. two names
        // give "a, b".
        printString(PARAMS_STRING, PARAMS_INDENT, Name.optimizing, NTextBuilder.of().appendJoined(
                nTexts.ofStyled(", ", NTextStyle.separator()),
                conf.optimizerKey().stream().map(Name::id).toList()
        ).build());
        printString(PARAMS_STRING, PARAMS_INDENT, Name.comparator, NTextBuilder.of().appendJoined(
                nTexts.ofStyled(", ", NTextStyle.separator()),
                conf.comparator().desc().stream().map(Name::id).toList()
        ).build());
        printString(PARAMS_STRING, PARAMS_INDENT, Name.freq);
        printString(PARAMS_STRING, PARAMS_INDENT, Name.λ);
        printString(PARAMS_STRING, PARAMS_INDENT, Name.directionθ);
        printString(PARAMS_STRING, PARAMS_INDENT, Name.directionφ);
        printString(PARAMS_STRING, PARAMS_INDENT, Name.optimizerAlgorithm, nTexts.ofPlain("genetic-algorithm"));
        printString(PARAMS_STRING, PARAMS_INDENT, Name.optimizerPopulationSize, NText.of(conf.optimizerPopulation()));
        printString(PARAMS_STRING, PARAMS_INDENT, Name.optimizerIterations, NText.of(conf.optimizerIterations()));
        printString(PARAMS_STRING, PARAMS_INDENT, Name.fractionPrecisionSurface, NText.of(conf.fractionPrecisionSurface()));
        // Trentini precision rows are only listed for Trentini configurations.
        if (trentini) {
            printString(PARAMS_STRING, PARAMS_INDENT, Name.fractionPrecisionTrentiniL, NText.of(conf.fractionPrecisionTrentini_l()));
            printString(PARAMS_STRING, PARAMS_INDENT, Name.fractionPrecisionTrentini_ρ, NText.of(conf.fractionPrecisionTrentini_ρ()));
        }

        // Shows the allowed bounds followed by their width and height, in the form "bounds =
        // (width x height)".
        printString(CONSTRAINTS_STRING, CONSTRAINTS_INDENT, Name.maxBounds, NTextBuilder.of().append(rangedXY.toText(METRIC_FORMAT0))
                .append(" = (", NTextStyle.operator()).append(METRIC_FORMAT0.toText(rangedXY.x.getWidth())).append(" x ", NTextStyle.operator()).append(METRIC_FORMAT0.toText(rangedXY.y.getWidth())).append(")", NTextStyle.operator()).build());
        if (conf.maxAperture1DDegrees() != null) {
            printString(CONSTRAINTS_STRING, CONSTRAINTS_INDENT, Name.maxAperture1DDegrees, DEGREE_FORMAT.toText(conf.maxAperture1DDegrees()));
        }
        // A range is shown only when the limits differ, e.g. 4 and 16 give "04..16" under the "00"
        // pattern; equal limits give a single value such as "08".
        if (minAntennas != maxAntennas) {
            printString(CONSTRAINTS_STRING, CONSTRAINTS_INDENT, Name.minMaxAntennasCount, NTextBuilder.of().append(INT2_FORMAT.toText((double) minAntennas)).append("..", NTextStyle.operator()).append(INT2_FORMAT.toText((double) maxAntennas)).build());

        } else {
            printString(CONSTRAINTS_STRING, CONSTRAINTS_INDENT, Name.minMaxAntennasCount, INT2_FORMAT.toText((double) maxAntennas));
        }

        // A zero ratio means no minimum-distance constraint and the row is skipped; otherwise the
        // ratio is turned into metres, e.g. 0.5 with λ = 0.1 m gives 0.05 m shown as 0.5λ.
        if (minInterDistanceWaveLengthRatio != 0) {
            printString(CONSTRAINTS_STRING, CONSTRAINTS_INDENT, Name.minAcceptableAntennasDistance, metricLambdaFormat.toText(minInterDistanceWaveLengthRatio * λ));
        }
        // Zero means no second-lobe limit; a value of 0.25 prints as "25.000%".
        if (maxSecondLobeRatio != 0) {
            printString(CONSTRAINTS_STRING, CONSTRAINTS_INDENT, Name.maxSecondLobeRatio, PERCENT_FORMAT.toText(maxSecondLobeRatio));
        }

        double maxTrentiniLRatio = conf.max_trentini_l_ratio();
        // Built here but only used when the configuration is Trentini.
        NTextFormat<Number> decimalFormatρ = decimalFormat(conf.fractionPrecisionTrentini_ρ());

        if (trentini) {
            if (maxTrentiniLRatio != 0) {
                printString(CONSTRAINTS_STRING, CONSTRAINTS_INDENT, Name.maxTrentiniL, metricLambdaFormat.toText(maxTrentiniLRatio * λ));
            }
            if (maxTrentiniρ != 0) {
                printString(CONSTRAINTS_STRING, CONSTRAINTS_INDENT, Name.maxTrentiniρ, decimalFormatρ.toText(maxTrentiniρ));
            }
        }

        // Angular steps go through NumberUtils.toDegree before being printed with the degree
        // format.
        printString(CONSTRAINTS_STRING,CONSTRAINTS_INDENT, Name.θ_step, DEGREE_FORMAT.toText(NumberUtils.toDegree(θ_step)));
        printString(CONSTRAINTS_STRING,CONSTRAINTS_INDENT, Name.φ_step, DEGREE_FORMAT.toText(NumberUtils.toDegree(φ_step)));
        // The results section is written only when results exist; the local results and
        // conf.results are the same object.
        if (results != null) {
            // A duration is printed only when both tick values are positive, treating zero as not
            // recorded; the difference is read as nanoseconds.
            if (conf.endTimeTicsOptimizer() > 0 && conf.startTimeTicsOptimizer() > 0) {
                printString(RESULTS_STRING, RESULTS_INDENT, Name.totalTime, NText.of(NDuration.ofNanos(conf.endTimeTicsOptimizer() - conf.startTimeTicsOptimizer())));
            }
            if (conf.endTimeTicsIteration() > 0 && conf.startTimeTicsIteration() > 0) {
                printString(RESULTS_STRING, RESULTS_INDENT, Name.iterationTime, NText.of(NDuration.ofNanos(conf.endTimeTicsIteration() - conf.startTimeTicsIteration())));
            }
            Set<String> errors = conf.results.getErrors();
            if (conf.results.isValid()) {
                printString(RESULTS_STRING, RESULTS_INDENT, Name.valid, NText.of("yes"));
            } else {
                // Invalid results list their error set using the set's own toString.
                printString(RESULTS_STRING, RESULTS_INDENT, Name.valid, NText.of("no : " + errors.toString()));
            }
            if (conf.results.isAccepted()) {
                printString(RESULTS_STRING, RESULTS_INDENT, Name.accepted, NText.of("yes"));
            } else {
                printString(RESULTS_STRING, RESULTS_INDENT, Name.accepted, NText.of("no"));
            }
            int activeAntennas = conf.countActiveAntennas();
            NTextBuilder antennasText = NTextBuilder.of().append(activeAntennas);
            // When fewer antennas are active than required the minimum is appended, e.g. 3 active
            // with a minimum of 4 prints "3<4".
            if (activeAntennas < minAntennas) {
                antennasText.append(nTexts.ofStyled("<", NTextStyle.separator()));
                antennasText.append(minAntennas);
            }
            printString(RESULTS_STRING, RESULTS_INDENT, Name.antennas, antennasText.build());
            // Passing a null name bypasses the highlight filter, so this row always appears in the
            // results section.
            printString(RESULTS_STRING, RESULTS_INDENT, null, "trentini", NText.of(trentini ? "yes" : "no"));
            if (trentini) {
                printString(RESULTS_STRING, RESULTS_INDENT, Name.trentini_ρ);
                printString(RESULTS_STRING, RESULTS_INDENT, Name.trentini_Ψ);
                printString(RESULTS_STRING, RESULTS_INDENT, Name.trentini_l);
                printString(RESULTS_STRING, RESULTS_INDENT, Name.trentini_v);
            }
            printString(RESULTS_STRING, RESULTS_INDENT, Name.surface);
                // The effective distance is compared as a multiple of λ, e.g. 0.06 m with λ = 0.1
                // m is 0.6, which passes a 0.5 constraint and prints the ">=" form.
                double minDistance = conf.resolveMinDistance();
                if ((minDistance / λ) >= minInterDistanceWaveLengthRatio) {
                    if (minInterDistanceWaveLengthRatio > 0) {
                        NTextBuilder tb = NTextBuilder.of();
                        tb.append(metricLambdaFormat.toText(minDistance));
                        tb.append(" >= ", NTextStyle.operator());
                        tb.append(metricLambdaFormat.toText(minInterDistanceWaveLengthRatio * λ));
                        tb.append("  (between antennas)");
                        printString(RESULTS_STRING, RESULTS_INDENT, Name.effMinAntennasDistance, tb.build());
                    } else {
                        NTextBuilder tb = NTextBuilder.of();
                        tb.append(metricLambdaFormat.toText(minDistance));
                        tb.append("  (between antennas)");
                        printString(RESULTS_STRING, RESULTS_INDENT, Name.effMinAntennasDistance, tb.build());
                    }

                } else {
                    // A distance below the constraint prints the "<" form against the required
                    // distance in metres.
                    printString(RESULTS_STRING, RESULTS_INDENT, Name.effMinAntennasDistance, NTextBuilder.of()
                            .append(metricLambdaFormat.toText(minDistance))
                            .append(" < ", NTextStyle.operator())
                            .append(metricLambdaFormat.toText(minInterDistanceWaveLengthRatio * λ))
                            .append(" (between antennas)")
                            .build());
                }

            printString(RESULTS_STRING, RESULTS_INDENT, Name.objectiveValue);
            printString(RESULTS_STRING, RESULTS_INDENT, Name.secondLobeRatio);
            // The best-so-far value is printed with String.valueOf and skipped when null.
            if (results.bestSoFar != null) {
                printString(RESULTS_STRING, RESULTS_INDENT, Name.bestSoFarObjective, NText.of(String.valueOf(results.bestSoFar)));
            }
            if (conf.compute1D) {
                printString(RESULTS_STRING, RESULTS_INDENT, Name.aperture1D);
                printString(RESULTS_STRING, RESULTS_INDENT, Name.arrayFactor1DModule);
            }
            if (conf.compute2D) {
                // This row shows the 2D aperture angle in degrees, taken from
                // results.getAperture2D().
                printString(RESULTS_STRING, RESULTS_INDENT, Name.arrayFactor2DModule, DEGREE_FORMAT.toText(results.getAperture2D().getApertureDegree()));
                // Shows the 2D value range as "min...max" using the watt format.
                printString(RESULTS_STRING, RESULTS_INDENT, Name.power2D,
                        NTextBuilder.of()
                                .append(POWER_FORMAT.toText(results.getMinValue2()))
                                .append("...", NTextStyle.operator()).
                                append(POWER_FORMAT.toText(results.getMaxValue2()))
                                .build()
                );
                // Shows the crest position as the two indices "i,j" reported by the results.
                printString(RESULTS_STRING, RESULTS_INDENT, Name.crest2D,
                        NTextBuilder.of()
                                .append(results.getMaxI())
                                .append(",", NTextStyle.operator()).
                                append(results.getMaxJ())
                                .build()
                );
            }
            printString(RESULTS_STRING, RESULTS_INDENT, Name.activeAntennasCount, NText.of(results.getAntennasCount()));
            RangedPoint antennasBounds = results.getAntennaBounds();
            printString(RESULTS_STRING, RESULTS_INDENT, Name.activeAntennasBound,
                    NTextBuilder.of()
                            .append(antennasBounds.toText(METRIC_FORMAT0))
                            .append(" = (", NTextStyle.separator()).append(METRIC_FORMAT0.toText(antennasBounds.x.getWidth()))
                            .append(" x ", NTextStyle.operator()).append(METRIC_FORMAT0.toText(antennasBounds.y.getWidth()))
                            .append(")", NTextStyle.separator()).build());
            // Printed with an empty value so it acts as a heading; the antenna lines below follow
            // it only when the filter accepts the same name.
            printString(RESULTS_STRING, RESULTS_INDENT, Name.activeAntennasList, NText.of(""));
            if(highlightFilter.test(Name.activeAntennasList)) {
                for (AntennaConfiguration antenna : conf.antennas()) {
                    // Inactive antennas are skipped; each active one gets its own indented line
                    // with amplitude, x and y.
                    if (antenna.active) {
                        out.append("              ");
                        out.append("Antenna");
                        out.append("(", NTextStyle.separator());
                        out.append("amp", varStyle);
                        out.append("=", NTextStyle.operator());
                        // Amplitude is added as a plain string through toString, while the
                        // coordinates are added as formatted text.
                        out.append(AMP_FORMAT.toString(antenna.a));
                        out.append(", ", NTextStyle.separator());
                        out.append("x", varStyle);
                        out.append("=", NTextStyle.operator());
                        out.append(METRIC_FORMAT0.toText(antenna.x));
                        out.append(", ", NTextStyle.separator());
                        out.append("y", varStyle);
                        out.append("=", NTextStyle.operator());
                        out.append(METRIC_FORMAT0.toText(antenna.y));
                        out.append(")", NTextStyle.separator());
                        newLine();
                    }
                }
            }
        }
    }

    private void newLine() {
        out.append("\n");
    }

    /**
     * Left-pads text with spaces until it reaches size characters, so text is right-aligned; text
     * already that long is written unchanged, followed by a newline.
     */
    private void printIndent(int size, String text) {
        StringBuilder sb = new StringBuilder();
        sb.append(text);
        while (sb.length() < size) {
            sb.insert(0, ' ');
        }
        out.append(sb);
        newLine();
    }

    /**
     * The overloads chain from name-only, to name and value with a filter check, to the id-based
     * writer that does the output.
     */
    private void printString(NText printOnceString, int size, Name name) {
        printString(printOnceString, size, name, NText.of(conf.value(name).getNtfValue()));
    }

    /**
     * The name must be non-null here, because both the filter and name.id() use it.
     */
    private void printString(NText printOnceString, int size, Name name, NText value) {
        if (highlightFilter.test(name)) {
            printString(printOnceString, size, name.id(), value);
        }
    }

    /**
     * A null name skips the filter check, so the row is always written under the given id.
     */
    private void printString(NText printOnceString, int size, Name name, String id, NText value) {
        if (name == null || highlightFilter.test(name)) {
            printString(printOnceString, size, id, value);
        }
    }

    /**
     * A null banner is never printed; otherwise the banner appears before the first row of its
     * section, e.g. id "freq" at size 30 gets 26 padding spaces before " = value".
     */
    private void printString(NText printOnceString, int size, String id, NText value) {
        if (printOnceString != null && this.printedHeaders.add(printOnceString)) {
            out.append(printOnceString);
            newLine();
        }
        int idLen = id.length();
        out.append(nTexts.ofStyled(id, NTextStyle.primary2()));
        if (idLen < size) {
            out.append(NStringUtils.repeat(' ', size - idLen));
        }
        out.append(Character.valueOf(' '));
        out.append(nTexts.ofStyled("=", NTextStyle.separator()));
        out.append(Character.valueOf(' '));
        out.append(value);
        newLine();
    }

    @Override
    public String toString() {
        // Returns the builder's filtered plain text, while toText returns the styled NText.
        return out.filteredText();
    }

    public NTextFormat<Number> decimalFormat(int digits) {
        // Creates a new decimal format on each call, with a pattern from
        // NumberUtils.decimalFormatString for the given digits.
        return nTexts.createNumberTextFormat("decimal", NumberUtils.decimalFormatString(digits)).get();
    }

    public NTextFormat<Number> metricLambdaFormat(int count, int ratioDigits) {
        NTextFormat<Number> ratioDigitsFormat = decimalFormat(ratioDigits);
        // The wavelength is read on every call, so a later change to the configuration's λ changes
        // the ratio shown.
        return new NTextFormat<Number>() {
            @Override
            public NText toText(Number value) {
                double λ = conf.λ();
                // Produces "metres (ratioλ)", e.g. 0.05 with λ = 0.1 gives the metric text
                // followed by a ratio of 0.5 and the λ suffix.
                return NTextBuilder.of().
                        append(
                                METRIC_FORMAT0.toText(value)
                        ).append(" (", NTextStyle.separator()).append(
                                ratioDigitsFormat.toText(value.doubleValue() / λ)
                        ).append("λ", varStyle).append(")", NTextStyle.separator())
                        .build();
            }
        };
    }

    /**
     * Builds the styled result from the text written by the constructor.
     */
    public NText toText() {
        return out.build();
    }
}
