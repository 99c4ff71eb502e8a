/*
 * Runs end-to-end jobs on ArrayOptimizerTool's array: building the fixed eight-antenna TestCase24
 * set-up, finding the worst sample of a frequency and direction grid, the text, highlight and
 * LaTeX reports, a JSON round trip, loading TestCase32's stored JSON and re-optimizing it, and
 * expanding name placeholders. testCase24() is the shared fixture, and OptimizerJobsTest reuses it
 * as well. Each test calls it afresh, so no test sees changes made by another. Results are read
 * only after build(); the one exception is the LaTeX report of a configuration that was never
 * built.
 */
package net.obnevex.research.tasks.antenna.array;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.obnevex.research.tasks.antenna.array.model.AntennaConfiguration;
import net.obnevex.research.tasks.antenna.array.model.ArrayConfiguration;
import net.obnevex.research.tasks.antenna.array.model.ArrayResults;
import net.obnevex.research.tasks.antenna.array.model.Name;
import net.obnevex.research.tasks.antenna.array.model.NameValue;
import net.obnevex.research.tasks.antenna.array.model.OptimizerKey;
import net.obnevex.research.tasks.antenna.array.optimizers.ArrayResultValuesWithComparator;
import net.obnevex.research.tasks.antenna.array.optimizers.ObjectiveFunctionType;
import net.obnevex.research.tasks.antenna.array.testcases.resultsmisc.TestCase33;
import net.obnevex.research.tasks.antenna.array.util.NumberUtils;

/**
 * Evaluation, worst case, reports, JSON, stored configuration and names, through ArrayOptimizerTool
 * and its array as the mains do. No export folder is ever set.
 */
public class ArrayJobsTest {

    /**
     * Eight antenna rows, one value triple per line, all inside the ±0.04 bounds the fixture sets;
     * testCase24 turns them into the array's antennas.
     */
    private static final String TC24_ROWS = """
            0.9006938529332821, -0.03189705089408638, 0.015918687626160076
            0.7703826434542856, 0.004562677608346277, 0.005529816052425064
            0.44933018059736207, 0.006373617885479972, -0.0023405092715658438
            0.6928205665320647, 0.011748594388147772, -0.03667365974201068
            0.8973152056880971, -0.03513157340937517, 0.016220594981782285
            0.8637675855171566, -0.027486775819066427, -0.03369718039256937
            0.7337453546859515, -0.002868779792552456, -0.015035721830644055
            0.055661156918292876, -0.03135111061698582, -0.0022714847020059784""";

    /** TestCase24's set-up, not built; the tool keeps its 0.01° angle precision. */
    public static ArrayOptimizerTool testCase24() {
        ArrayOptimizerTool ao = new ArrayOptimizerTool();
        ao.array.name("TestCase24");
        ao.array.setAutoGenerateExportFolder(false);
        // These are the ±4 cm bounds that every coordinate in the rows falls within.
        ao.array.bounds(-0.04, 0.04);
        ao.array.minInterDistanceWaveLengthRatio(0);
        ao.array.setTrentini(true);
        ao.array.max_trentini_l_ratio(5);
        ao.array.max_trentini_ρ(1);
        ao.array.antennas(8);
        // Nine fraction digits are why the LaTeX report prints ρ as 0.999993800 and not as the set
        // value 0.9999938.
        ao.array.fractionPrecisionTrentini_ρ(9);
        // Built as it stands, the configuration reports 78 GHz among these three samples. Once
        // steered, the worst sample is the 76 GHz one.
        ao.array.freq_samples(76e9, 78e9, 81e9);
        // With the aperture objective and Trentini on, the comparator ranks by validity, 1D
        // aperture, 2nd-lobe ratio, trentini-l, trentini-ρ and surface, in that order.
        ao.array.objectiveFun(ObjectiveFunctionType.APERTURE);
        ao.array.optimizing(Name.antenna_pos, Name.antenna_amp, Name.trentini_ρ, Name.trentini_l);
        // The highlighted names decide what desc(true) prints. trentini-l is among them, while
        // frequency and valid are not, and reportsDescribeTheBuiltConfiguration relies on both.
        ao.array.highlight(Name.name, Name.trentini_l, Name.trentini_ρ, Name.trentini_Ψ,
                Name.activeAntennasBound, Name.activeAntennasCount, Name.effMinAntennasDistance,
                Name.secondLobeRatio, Name.aperture1D);
        // Each row is split on commas and trimmed. The first field goes in as the amplitude and
        // the next two as x and y, the argument order of AntennaConfiguration.of(a, x, y). This
        // explicit list comes after antennas(8), and its amplitudes and positions are the ones the
        // reports show.
        ao.array.antennas(Arrays.stream(TC24_ROWS.split("\n")).map(row -> {
            String[] s = row.split(",");
            return AntennaConfiguration.of(Double.parseDouble(s[0].trim()), Double.parseDouble(s[1].trim()), Double.parseDouble(s[2].trim()));
        }).toArray(AntennaConfiguration[]::new));
        ao.array.trentini_ρ(0.9999938);
        // Set after the antennas, so the built configuration keeps these values. At 78 GHz, λ is
        // about 3.843 mm, so 0.0181 m is 4.709λ; the 5λ limit is about 1.92 cm.
        ao.array.trentini_l(0.0181);
        return ao;
    }

    @Test
    void evaluatesTestCase24FixedArray() {
        ArrayConfiguration c = testCase24().array.build();
        ArrayResults r = c.results;
        // The message supplier builds the error list only when the assertion fails.
        assertTrue(r.isValid(), () -> "errors " + r.getErrors());
        // Accepted is checked on its own because a beam that is too wide can be valid yet not
        // accepted.
        assertTrue(r.isAccepted());
        assertEquals(8, r.getAntennasCount());
        // the beam points at θ0 = 0 and is 4 samples (0.04°) wide at half power
        assertEquals(0, r.getAperture1D().θ, 1e-9);
        assertEquals(0.04, r.getAperture1D().getApertureDegree(), 1e-6);
        // The ratio must be positive and stay below 1e-3, far under the 2nd-lobe limit.
        assertTrue(r.getSecondLobeRatio() > 0 && r.getSecondLobeRatio() < 1e-3, "2nd lobe " + r.getSecondLobeRatio());
        // x from antenna 5 to 4, y from antenna 4 to 5
        assertEquals((0.011748594388147772 + 0.03513157340937517) * (0.016220594981782285 + 0.03667365974201068),
                r.getAntennaBounds().getSurface(), 1e-15);
        // The objective lists its values in comparator order, so its first six names match the
        // comparator chain.
        assertEquals(List.of(Name.valid, Name.aperture1D, Name.secondLobeRatio, Name.trentini_l, Name.trentini_ρ, Name.surface),
                Arrays.stream(r.objectiveValue().values().values()).map(NameValue::getName).limit(6).toList());
    }

    @Test
    void objectiveKeepsTheWorstSampleAndNamesIt() {
        ArrayOptimizerTool ao = testCase24();
        // A coarser 0.1° θ precision keeps the grid short. Two θ0 samples and two φ0 samples, with
        // the three frequencies, make the 3 x 2 x 2 grid.
        ao.array.θPrecisionDegrees(0.1);
        ao.array.θ0_samples_degrees(0, 5);
        ao.array.φ0_samples_degrees(0, 30);
        ArrayConfiguration c = ao.array.build();
        ArrayResultValuesWithComparator worst = c.results.objectiveValue();
        NameValue[] values = worst.values().values();
        // Six comparator values, then three naming the worst sample: frequency, θ0 and φ0, with
        // the angles in radians.
        assertEquals(6 + 3, values.length);
        assertEquals(List.of(Name.freq, Name.directionθ, Name.directionφ),
                Arrays.stream(values, 6, 9).map(NameValue::getName).toList());
        // getConf is the configuration of that worst sample, and the last three values echo its
        // own frequency and direction.
        ArrayConfiguration worstConf = worst.getConf();
        assertEquals(worstConf.freq(), values[6].getDoubleValue());
        assertEquals(worstConf.θ0(), values[7].getDoubleValue());
        assertEquals(worstConf.φ0(), values[8].getDoubleValue());
        // no sample point of the 3 x 2 x 2 grid ranks after the one reported
        double[] none = new double[0];
        for (double f : c.freq_samples()) {
            for (double θ0 : c.θ0_samples()) {
                for (double φ0 : c.φ0_samples()) {
                    // With all three sample lists cleared, build evaluates only the single point
                    // set by freq, θ0 and φ0.
                    ArrayConfiguration one = c.copy().freq_samples(none).θ0_samples(none).φ0_samples(none).freq(f).θ0(θ0).φ0(φ0).build();
                    // The comparator sorts the best first, so compare >= 0 means worstConf ranks
                    // no earlier than any single point.
                    assertTrue(c.comparator().compare(worstConf, one) >= 0, "worse sample " + one.results.objectiveValue());
                }
            }
        }
        // steered off broadside the array breaks the 2nd-lobe limit, worst at 76 GHz, θ0 5°, φ0 30°
        assertTrue(c.results.isValid());
        // The overall results are valid while the worst sample's are not, so c.results does not
        // take its validity from the worst sample.
        assertFalse(worstConf.results.isValid());
        // 76e9 can be compared exactly because the value is the frequency sample itself.
        assertEquals(76e9, values[6].getDoubleValue());
        assertEquals(5, NumberUtils.toDegree(values[7].getDoubleValue()), 1e-9);
        assertEquals(30, NumberUtils.toDegree(values[8].getDoubleValue()), 1e-9);
    }

    @Test
    void reportsDescribeTheBuiltConfiguration() {
        ArrayConfiguration c = testCase24().array.build();

        // The full report: every setting, the comparator chain and one amp= line per antenna.
        String desc = c.desc();
        assertTrue(desc.contains("valid = yes"), desc);
        assertTrue(desc.contains("frequency = 78GHz in (76GHz,78GHz,81GHz)"), desc);
        assertTrue(desc.contains("comparator = valid, aperture-1D, 2nd-lobe-ratio, trentini-l, trentini-ρ, surface"), desc);
        assertEquals(8, desc.lines().filter(l -> l.contains(" amp=")).count());

        // desc(true) keeps only the highlighted names, so frequency, validity and the antenna
        // lines drop out.
        String highlights = c.desc(true);
        assertTrue(highlights.contains("trentini-l = 01.81cm (4.709λ) <= 01.92cm (5.000λ)"), highlights);
        assertFalse(highlights.contains("frequency ="), highlights);
        assertFalse(highlights.contains("valid ="), highlights);
        assertFalse(highlights.contains(" amp="), highlights);

        // Greek letters are written as math macros, so no raw ρ may remain in the LaTeX.
        String latex = c.descLatex();
        assertTrue(latex.contains("\\begin{tabular}{||l |l||}"), latex);
        assertTrue(latex.contains("{trentini-${\\rho}$} & {0.999993800}\\\\"), latex);
        assertTrue(latex.contains("1 & 0.9006938529332821 & -0.03189705089408638 & 0.015918687626160076 \\\\"), latex);
        assertFalse(latex.contains("ρ"), latex);
        // with no results yet, the table is still closed
        String unbuilt = testCase24().array.descLatex();
        assertTrue(unbuilt.trim().endsWith("\\end{tabular}\n\\end{center}"), unbuilt);

        // desc2 prints positions in centimetres with two integer digits: x = -0.0319 m becomes
        // -03.19cm. Names are padded to a fixed column before the equals sign.
        String text = c.desc2().filteredText();
        assertTrue(text.contains("valid                          = yes"), text);
        assertTrue(text.contains("Antenna(amp=0.9006938529332821, x=-03.19cm, y=01.59cm)"), text);
        assertEquals(8, text.lines().filter(l -> l.contains("Antenna(")).count());
    }

    @Test
    void jsonRoundTripBuildsTheSameResults() {
        ArrayConfiguration c = testCase24().array.build();
        // Through toJson and fromJson, the antennas, highlights and optimizer key survive. The
        // rebuilt copy must give the same 2nd-lobe ratio as an exact double and the same objective
        // as text.
        ArrayConfiguration back = ArrayConfiguration.fromJson(c.toJson()).build();
        assertArrayEquals(c.antennas(), back.antennas());
        assertArrayEquals(c.getHighlights(), back.getHighlights());
        assertEquals(c.optimizerKey(), back.optimizerKey());
        assertEquals(c.results.getSecondLobeRatio(), back.results.getSecondLobeRatio());
        assertEquals(c.results.objectiveValue().toString(), back.results.objectiveValue().toString());
    }

    @Test
    void loadsTestCase32StoredConfigurationAndReoptimizesItLikeTestCase33() {
        // The stored file is a class resource next to TestCase33. fromJsonURL takes a URL here and
        // a name string in the final assertion.
        ArrayConfiguration stored = ArrayConfiguration.fromJsonURL(TestCase33.class.getResource("TestCase32-array-config.json"));
        assertEquals("TestCase32", stored.name());
        assertEquals(64, stored.antennas().length);
        assertEquals(new OptimizerKey(Name.antenna_pos, Name.antenna_amp, Name.trentini_ρ, Name.trentini_l), stored.optimizerKey());
        stored.build();
        assertTrue(stored.results.isValid(), () -> "errors " + stored.results.getErrors());
        double aperture = stored.results.getAperture1D().getApertureDegree();
        assertTrue(aperture > 0 && aperture < 1, "aperture " + aperture);
        NameValue[] values = stored.results.objectiveValue().values().values();
        assertEquals(Name.freq, values[values.length - 1].getName());

        // TestCase33's flow, with a tiny population and one direction
        ArrayOptimizerTool ao = new ArrayOptimizerTool();
        // A separate load keeps stored untouched by the run, since the later trentini_l and
        // max_trentini_ρ checks read it. Clearing results makes the run start without the stored
        // evaluation.
        ao.array = ArrayConfiguration.fromJsonURL(TestCase33.class.getResource("TestCase32-array-config.json"));
        ao.array.results = null;
        ao.array.setAutoGenerateExportFolder(false);
        ao.array.θPrecisionDegrees(0.1);
        ao.array.minAntennas(1);
        // ${θ0°} expands to θ0 in degrees with three integer and three fraction digits, giving
        // 005.000 for 5°.
        ao.array.name("TestCase33-${θ0°}-${φ0°}");
        ao.array.optimizerPopulation(4);
        ao.array.optimizerIterations(1);
        // trentini_l is not in the key set, so the run keeps the stored length, which the
        // assertions compare against.
        ao.array.optimizing(Name.antenna_enabled, Name.antenna_amp, Name.trentini_ρ);
        ao.array.θ0_degree(5);
        ao.array.φ0_degree(5);
        ArrayConfiguration best = ao.runOptimizer().getConf();
        assertEquals("TestCase33-005.000-005.000", best.fullName());
        assertEquals(64, best.antennas().length);
        assertEquals(stored.trentini_l(), best.trentini_l());
        assertTrue(best.trentini_ρ() >= 0 && best.trentini_ρ() < stored.max_trentini_ρ());

        // A name that resolves to no resource raises IllegalArgumentException instead of returning
        // null.
        assertThrows(IllegalArgumentException.class, () -> ArrayConfiguration.fromJsonURL("no-such-array-config.json"));
    }

    @Test
    void nameExpandsPlaceholders() {
        // A fresh tool's array has eight antennas and a 78 GHz frequency, as the ${antennas-count}
        // and ${f} placeholders show.
        ArrayConfiguration c = new ArrayOptimizerTool().array;
        c.θ0_degree(5);
        c.φ0_degree(40);
        // The text after the colon in ${φ0_degree:0} sets the number of fraction digits, here
        // zero, so 40° prints as 40.
        c.name("run-${θ0°}-${φ0_degree:0}-${antennas-count}-${f}");
        assertEquals("run-005.000-40-8-78GHz", c.nameOk());
        // fullName appends the discriminant after a dash.
        c.discriminant("A");
        assertEquals("run-005.000-40-8-78GHz-A", c.fullName());
        // With a null name, nameOk gives null but nameOrDefault gives the <default> text.
        c.name(null);
        assertNull(c.nameOk());
        assertEquals("<default>", c.nameOrDefault());
        // An unknown placeholder is reported only when the name is expanded, not when it is set.
        c.name("run-${nope}");
        RuntimeException e = assertThrows(RuntimeException.class, c::nameOk);
        assertTrue(e.getMessage().contains("unsupported var nope"), e.getMessage());
    }
}
