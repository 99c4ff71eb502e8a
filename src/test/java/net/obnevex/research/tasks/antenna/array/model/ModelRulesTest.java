/*
 * Checks how configurations are ranked and judged. It covers the strict and inclusive limit
 * comparators, the limits the ArrayComparators factories apply, the default chain that puts
 * validity first, grid placement and configMatrix, and OptimizerKey as an unordered set of names.
 * conf() sets results by hand, without evaluation, so each case gets exactly the validity,
 * aperture and 2nd-lobe ratio it needs. Sorting with a comparator puts the best first, so compare
 * < 0 means the first argument ranks better.
 */
package net.obnevex.research.tasks.antenna.array.model;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.function.ToDoubleFunction;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import net.obnevex.research.tasks.antenna.array.ArrayComparators;
import net.obnevex.research.tasks.antenna.array.util.NumberUtils;
import net.obnevex.research.tasks.antenna.array.util.RangedDouble;
import net.obnevex.research.tasks.antenna.array.util.RangedPoint;

/**
 * The comparators that rank configurations, and OptimizerKey equality.
 */
public class ModelRulesTest {

    /**
     * Every conf gets the same 1 cm square of antenna bounds, so their surfaces are equal and
     * surface never decides the order.
     */
    private static ArrayConfiguration conf(String name, boolean valid, double apertureDegrees, double secondLobeRatio) {
        ArrayConfiguration c = new ArrayConfiguration().name(name);
        c.results = new ArrayResults();
        c.results.setValid(valid);
        c.results.setAperture1D(new Aperture().setApertureRadians(NumberUtils.toRad(apertureDegrees)));
        c.results.setSecondLobeRatio(secondLobeRatio);
        c.results.setAntennaBounds(new RangedPoint(new RangedDouble(0, 0.01), new RangedDouble(0, 0.01)));
        return c;
    }

    @Test
    void strictAndInclusiveLimits() {
        ArrayConfiguration c = new ArrayConfiguration();
        c.trentini_l(0.5);
        // The LTA comparator passes only values below the limit, while LTEA also passes a value
        // equal to it.
        ArrayComparator strict = new MinimizeLTAComparator(v -> v.trentini_l(), v -> 0.5, Name.trentini_l);
        ArrayComparator inclusive = new MinimizeLTEAComparator(v -> v.trentini_l(), v -> 0.5, Name.trentini_l);
        assertFalse(strict.isValid(c));
        assertTrue(inclusive.isValid(c));
        c.trentini_l(0.49);
        assertTrue(strict.isValid(c));
        c.trentini_l(0.51);
        assertFalse(inclusive.isValid(c));
        // a non-finite limit is no limit; a NaN value fails a finite one
        assertTrue(new MinimizeLTAComparator(v -> 9, v -> Double.NaN, Name.surface).isValid(c));
        assertFalse(new MinimizeLTEAComparator(v -> Double.NaN, v -> 1, Name.surface).isValid(c));
        // the limit plays no part in the order
        ArrayConfiguration lower = new ArrayConfiguration().trentini_l(0.7);
        assertTrue(strict.compare(lower, c.trentini_l(0.8)) < 0);

        // the limits the configuration comparators use
        assertTrue(ArrayComparators.bySecondLobeRatio().isValid(conf("x", true, 0.05, 0.1)));
        // bySecondLobeRatio's limit of 0.1 is inclusive: 0.1 passes and 0.1001 fails.
        assertFalse(ArrayComparators.bySecondLobeRatio().isValid(conf("x", true, 0.05, 0.1001)));
        // byTrentini_ρ's limit of 1 is strict: ρ = 1 fails and 0.999 passes.
        assertFalse(ArrayComparators.byTrentini_ρ().isValid(new ArrayConfiguration().trentini_ρ(1)));
        assertTrue(ArrayComparators.byTrentini_ρ().isValid(new ArrayConfiguration().trentini_ρ(0.999)));
    }

    @Test
    void configurationComparatorRanksValidityFirst() {
        ArrayComparator comparator = new ArrayConfiguration().comparator();
        assertEquals(List.of(Name.valid, Name.aperture1D, Name.secondLobeRatio, Name.surface), new ArrayList<>(comparator.desc()));
        List<ArrayConfiguration> all = new ArrayList<>(List.of(
                conf("invalid-narrow", false, 0.01, 0.01),
                conf("valid-wide", true, 0.08, 0.01),
                conf("valid-narrow-high-lobe", true, 0.02, 0.09),
                conf("valid-narrow", true, 0.02, 0.03)
        ));
        // The invalid conf sorts last even though its beam is narrowest. Among the valid ones the
        // narrower beam comes first, and at equal 0.02° apertures the lower 2nd lobe, 0.03 before
        // 0.09, decides.
        all.sort(comparator);
        assertEquals(List.of("valid-narrow", "valid-narrow-high-lobe", "valid-wide", "invalid-narrow"),
                all.stream().map(ArrayConfiguration::name).toList());
        // the chain is valid only when every link is: valid results but too wide a beam is not
        assertTrue(comparator.isValid(conf("x", true, 0.05, 0.05)));
        // A 0.05° beam passes the aperture limit and a 0.5° beam does not.
        assertFalse(comparator.isValid(conf("x", true, 0.5, 0.05)));
    }

    @Test
    void chainLetsSecondDecideWhenOnlyItsValidityDiffers() {
        // first has no limit, so both pass it; second's limit of 0.5 passes only o2
        ArrayComparator chain = new ArrayComparatorChain(
                new MinimizeLTAComparator(v -> v.trentini_l(), v -> Double.NaN, Name.trentini_l),
                new MinimizeLTAComparator(v -> v.trentini_ρ(), v -> 0.5, Name.trentini_ρ));
        ArrayConfiguration o1 = new ArrayConfiguration().trentini_l(0.1).trentini_ρ(0.9);
        ArrayConfiguration o2 = new ArrayConfiguration().trentini_l(0.2).trentini_ρ(0.1);
        // o1 has the smaller trentini_l yet fails the second link with ρ 0.9, so it still ranks
        // after o2. A validity difference in a later link outweighs the order of an earlier one.
        assertTrue(chain.compare(o1, o2) > 0);
        assertTrue(chain.compare(o2, o1) < 0);
    }

    @Test
    void gridRulesOfTheConfiguration() {
        // 15 antennas: 3 rows, and cols bumped from 3 to 5; each antenna at its cell centre
        ArrayConfiguration c = new ArrayConfiguration().antennas(15).bounds(0, 1);
        // replaceOnGrid moves each antenna to a cell centre. Over bounds 0..1, five columns put x
        // at 0.1, 0.3, 0.5, 0.7 and 0.9, and three rows put y at 1/6, 1/2 and 5/6.
        c.replaceOnGrid();
        assertEquals(Set.of(0.1, 0.3, 0.5, 0.7, 0.9), rounded(c, a -> a.x));
        assertEquals(Set.of(0.167, 0.5, 0.833), rounded(c, a -> a.y));

        // a 2 x 3 grid has 3 rows of 2 cells
        c = new ArrayConfiguration().antennas(AntennaConfiguration.of(0.5, 0.9, 0.9));
        // With 2 columns and 3 rows over 0..1, the antenna at (0.9, 0.9) falls in row 2, column 1.
        // That cell holds the antenna's amplitude, 0.5.
        c.xyprecision(2, 3).bounds(0, 1);
        double[][] m = c.configMatrix();
        assertEquals(3, m.length);
        assertEquals(0.5, m[2][1]);

        // with no angle precision set, ranges fall back to 0.1° steps
        c = new ArrayConfiguration().θ_range_degrees(-10, 10);
        assertEquals(NumberUtils.toRad(0.1), c.θ_step, 1e-12);
        // 0.1° steps across 20° give 200 samples, give or take one.
        assertEquals(200, c.θ_all().length, 1);
    }

    private static Set<Double> rounded(ArrayConfiguration c, ToDoubleFunction<AntennaConfiguration> f) {
        // Rounding to three decimals lets values such as 1/6 compare as 0.167 inside a set.
        return Arrays.stream(c.antennas()).map(a -> Math.round(f.applyAsDouble(a) * 1000) / 1000.0).collect(Collectors.toSet());
    }

    @Test
    void optimizerKeyIsASetOfNames() {
        // Order, duplicates and null are ignored by equals and hashCode. array() keeps first-seen
        // order and leaves out the null and the duplicate.
        OptimizerKey k = new OptimizerKey(Name.trentini_l, Name.antenna_pos, null, Name.trentini_l);
        assertEquals(new OptimizerKey(Name.antenna_pos, Name.trentini_l), k);
        assertEquals(new OptimizerKey(Name.antenna_pos, Name.trentini_l).hashCode(), k.hashCode());
        assertNotEquals(new OptimizerKey(Name.antenna_pos), k);
        assertNotEquals(new OptimizerKey(Name.antenna_pos, Name.trentini_l, Name.antenna_amp), k);
        assertArrayEquals(new Name[]{Name.trentini_l, Name.antenna_pos}, k.array());
    }
}
