/*
 * Checks three Maths3 helpers: the ratio of the second-highest value to the top, the indexes of
 * local maximums, and the wrapping of an angle into the range from -π to π.
 */
package net.obnevex.research.tasks.antenna.array.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class Maths3Test {

    @Test
    void secondMaxRatioIsTheHighestNormalizedValueBelowTheTop() {
        // the repeated top value is skipped
        assertEquals(0.5, Maths3.secondMaxRatio(new double[]{2, 8, 4, 8}), 1e-12);
        // When every value equals the top, the ratio is 1 rather than NaN.
        assertEquals(1, Maths3.secondMaxRatio(new double[]{3, 3}), 1e-12);
        // no lobe at all
        assertEquals(Double.NaN, Maths3.secondMaxRatio(new double[0]));
    }

    @Test
    void maximumsIndexesSkipsEndsNonFiniteNeighboursAndPlateauMiddles() {
        double inf = Double.POSITIVE_INFINITY;
        double[] fn = {9, 1, 3, 1, 2, 2, 0, 4, -inf, 0, 1, 1, 1, 0, inf, 0, 7};
        // Ends 0 and 16 are never reported. Index 7 (value 4) is dropped because its right
        // neighbour is -inf. The flat pair 2, 2 yields both 4 and 5, while the run 1, 1, 1 yields
        // only its edges 10 and 12.
        assertArrayEquals(new int[]{2, 4, 5, 10, 12}, Maths3.maximumsIndexes(fn));
        // A single sample has no interior point, so the result is empty.
        assertArrayEquals(new int[0], Maths3.maximumsIndexes(new double[]{5}));
    }

    @Test
    void normalizeRadianWrapsIntoMinusPiPi() {
        // 4 exceeds π, so 2π is subtracted, giving about -2.283.
        assertEquals(4 - 2 * Math.PI, Maths3.normalizeRadian(4), 1e-12);
        assertEquals(-4 + 2 * Math.PI, Maths3.normalizeRadian(-4), 1e-12);
        assertEquals(0.5, Maths3.normalizeRadian(0.5 + 6 * Math.PI), 1e-12);
        // π itself maps to -π, so the upper end is open.
        assertEquals(-Math.PI, Maths3.normalizeRadian(Math.PI), 1e-12);
        assertEquals(-Math.PI, Maths3.normalizeRadian(-Math.PI), 1e-12);
        // Infinities are returned as they are rather than turned into NaN.
        assertEquals(Double.POSITIVE_INFINITY, Maths3.normalizeRadian(Double.POSITIVE_INFINITY));
        assertEquals(Double.NaN, Maths3.normalizeRadian(Double.NaN));
    }
}
