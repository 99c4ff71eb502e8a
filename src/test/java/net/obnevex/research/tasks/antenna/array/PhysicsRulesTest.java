package net.obnevex.research.tasks.antenna.array;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;

import net.obnevex.research.tasks.antenna.array.model.AntennaConfiguration;
import net.obnevex.research.tasks.antenna.array.model.Aperture;
import net.obnevex.research.tasks.antenna.array.model.ArrayConfiguration;
import net.obnevex.research.tasks.antenna.array.model.ArrayResults;
import net.obnevex.research.tasks.antenna.array.util.NumberUtils;
import net.obnevex.research.tasks.antenna.array.util.RangedDouble;

/**
 * The rules the evaluation rests on: fillErrors, the 1D aperture walk and the RangedDouble mapping
 * the optimizers decode genes with.
 */
public class PhysicsRulesTest {

    /**
     * Two active antennas 4 mm (≈1.04λ at 78 GHz) apart, with results of a beam at θ0 = 0, 0.05°
     * wide, 2nd lobe 5 %, then the tweak, then fillErrors.
     */
    private static ArrayConfiguration checked(Consumer<ArrayConfiguration> tweak) {
        ArrayConfiguration c = new ArrayConfiguration();
        c.freq(78e9);
        c.anglePrecisionDegrees(10);
        // 4 mm at 78 GHz (λ ≈ 3.84 mm) is about 1.04λ, so a minimum ratio of 2 fails while the
        // default passes.
        c.antennas(AntennaConfiguration.of(1, 0, 0), AntennaConfiguration.of(1, 0.004, 0));
        c.init();
        // After init the results are set by hand rather than computed, so each tweak changes
        // exactly one input to fillErrors.
        c.results = new ArrayResults();
        // 0.05° is narrow enough to be accepted; 0.2° below is not.
        Aperture ap = new Aperture().setApertureRadians(NumberUtils.toRad(0.05));
        ap.θ = 0;
        c.results.setAperture1D(ap);
        c.results.setSecondLobeRatio(0.05);
        tweak.accept(c);
        ArrayPhysics.fillErrors(c);
        return c;
    }

    private static void assertErrors(Set<String> expected, Consumer<ArrayConfiguration> tweak) {
        ArrayResults r = checked(tweak).results;
        assertEquals(expected, r.getErrors());
        assertEquals(expected.isEmpty(), r.isValid());
        assertEquals(expected.isEmpty(), r.isAccepted());
    }

    @Test
    void fillErrorsRecordsEachErrorAndTheAcceptedFlag() {
        assertErrors(Set.of(), c -> { });
        assertErrors(Set.of("too-few-antennas"), c -> c.minAntennas(3));
        assertErrors(Set.of("too-small-inter-distance"), c -> c.minInterDistanceWaveLengthRatio(2));
        // With one antenna inactive no pair is left, so the inter-distance is NaN.
        assertErrors(Set.of("nan-inter-distance"), c -> c.antennas()[1].active = false);
        // the beam must point at θ0 within 0.001°
        assertErrors(Set.of(), c -> c.results.getAperture1D().θ = NumberUtils.toRad(0.0009));
        // 0.002° is outside the 0.001° tolerance.
        assertErrors(Set.of("invalid-direction"), c -> c.results.getAperture1D().θ = NumberUtils.toRad(0.002));
        // the 2nd-lobe limit is inclusive, and off when the limit is not finite
        assertErrors(Set.of(), c -> c.results.setSecondLobeRatio(0.1));
        // 0.11 is above the default limit of 0.1.
        assertErrors(Set.of("invalid-2nd-lobe-ratio"), c -> c.results.setSecondLobeRatio(0.11));
        assertErrors(Set.of(), c -> {
            c.results.setSecondLobeRatio(0.9);
            c.maxSecondLobeRatio(Double.POSITIVE_INFINITY);
        });
        assertErrors(Set.of("missing-result"), c -> c.results.setAperture1D(null));
        ArrayConfiguration noResults = checked(c -> c.results = null);
        // fillErrors creates results when there are none, so the error can still be recorded.
        assertNotNull(noResults.results);
        assertEquals(Set.of("missing-result"), noResults.results.getErrors());

        // too wide a beam: still valid, but not accepted
        ArrayResults wide = checked(c -> c.results.getAperture1D().setApertureRadians(NumberUtils.toRad(0.2))).results;
        assertEquals(Set.of(), wide.getErrors());
        assertTrue(wide.isValid());
        assertEquals(false, wide.isAccepted());
    }

    private static Aperture aperture1D(double... pattern) {
        ArrayConfiguration c = new ArrayConfiguration();
        // Seven θ samples from 0 to 0.6 in steps of 0.1.
        c.θ_all = new double[]{0, 0.1, 0.2, 0.3, 0.4, 0.5, 0.6};
        c.results = new ArrayResults().setPatternRowθ(pattern);
        return ArrayPhysics.computeAperture1D(c);
    }

    @Test
    void computeAperture1DWalksToHalfThePeak() {
        // peak 1.0 at 0.3; 0.6 and 0.5 (exactly half) are inside, 0.4 and 0.49 are not
        Aperture a = aperture1D(0.1, 0.4, 0.6, 1.0, 0.5, 0.49, 0.2);
        assertEquals(0.3, a.θ, 1e-12);
        // Left of the peak, 0.4 at θ 0.1 is below half, so the edge is 0.2. Right of it, 0.49 at θ
        // 0.5 is below half, so the edge is 0.4. The width is 0.4 - 0.2 = 0.2.
        assertEquals(0.2, a.getApertureRadians(), 1e-12);
        // non-finite samples never make the peak and stop the walk
        a = aperture1D(0.2, 0.9, 1.0, Double.NaN, 0.95, Double.POSITIVE_INFINITY, 0.1);
        assertEquals(0.2, a.θ, 1e-12);
        // The peak is 1.0 at 0.2. The NaN at 0.3 stops the walk right there, and 0.2 at θ 0 ends
        // it on the left at 0.1, so the width is 0.1.
        assertEquals(0.1, a.getApertureRadians(), 1e-12);
        // no finite sample at all: a full turn
        a = aperture1D(Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN, Double.NaN);
        assertEquals(2 * Math.PI, a.getApertureRadians(), 1e-12);
    }

    @Test
    void twoDimensionalPatternWithNoFiniteCell() {
        ArrayConfiguration c = new ArrayConfiguration();
        c.freq(78e9);
        // Coarse 30° steps keep the 2D grid to a few cells.
        c.anglePrecisionDegrees(30);
        c.compute2D = true;
        // A NaN position makes every cell non-finite. The 2D aperture is then 0, unlike the full
        // turn the 1D walk gives.
        c.antennas(AntennaConfiguration.of(1, Double.NaN, 0));
        c.build();
        assertEquals(0, c.results.getAperture2D().getApertureRadians());
    }

    @Test
    void rangedDoubleMapsNormalizedValuesAndCells() {
        RangedDouble r = new RangedDouble(-0.04, 0.04);
        assertEquals(-0.04, r.fromNormalized(0));
        assertEquals(0.04, r.fromNormalized(1));
        // -0.04 + 0.75 * 0.08 = 0.02.
        assertEquals(0.02, r.fromNormalized(0.75), 1e-15);
        assertEquals(0.75, r.toNormalized(0.02), 1e-12);
        assertEquals(0.3, r.toNormalized(r.fromNormalized(0.3)), 1e-12);
        // Inputs outside [0, 1] give NaN instead of being clamped.
        assertTrue(Double.isNaN(r.fromNormalized(-0.01)));
        assertTrue(Double.isNaN(r.fromNormalized(1.01)));
        assertTrue(Double.isNaN(r.toNormalized(0.05)));
        assertTrue(Double.isNaN(r.fromNormalized(Double.NaN)));

        // value to cell index, clamped into the count cells (configMatrix indexes its rows with it)
        RangedDouble cells = new RangedDouble(0, 10, 4);
        // Four cells of width 2.5: 6 / 2.5 = 2.4, which falls in cell 2. 10 would be cell 4, so it
        // is clamped to 3.
        assertEquals(2, cells.toInt(6));
        assertEquals(0, cells.toInt(-1));
        assertEquals(3, cells.toInt(10));
        assertEquals(3, cells.toInt(12));
        assertEquals(5, cells.toDouble(2));
        assertEquals(0, cells.toDouble(-3));
        assertEquals(10, cells.toDouble(4));
        assertEquals(10, cells.toDouble(7));
    }
}
