/*
 * Runs each optimizer family for two iterations of six candidates on a small configuration, then
 * checks the best it returns. The checks cover built results, the antenna count, positions within
 * bounds, amplitudes in [0, 1], and Trentini values below their limits. tool() overrides onReEval
 * to record the antenna count of every configuration re-evaluated, so a test can check that no
 * encoder changes the array size. runDirect hands a given optimizer to the tool, while runCustom
 * goes through runOptimizer, which picks the optimizer from the configuration's key set.
 */
package net.obnevex.research.tasks.antenna.array.optimizers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

import net.obnevex.research.tasks.antenna.array.ArrayJobsTest;
import net.obnevex.research.tasks.antenna.array.ArrayOptimizerTool;
import net.obnevex.research.tasks.antenna.array.model.AntennaConfiguration;
import net.obnevex.research.tasks.antenna.array.model.ArrayConfiguration;
import net.obnevex.research.tasks.antenna.array.model.Name;

/**
 * One tiny run per optimizer family, joined to ArrayOptimizerTool as the mains do. The 2nd-lobe
 * limit is lifted so that the few random candidates are valid; no export folder is ever set.
 */
public class OptimizerJobsTest {

    /** The antenna count of every configuration the tool was given to re-evaluate. */
    private final List<Integer> sizes = Collections.synchronizedList(new ArrayList<>());

    /**
     * The anonymous subclass records the size and then calls the tool's own re-evaluation, so
     * nothing changes apart from the recording.
     */
    private ArrayOptimizerTool tool() {
        return small(new ArrayOptimizerTool() {
            @Override
            public void onReEval(ArrayConfiguration z) {
                sizes.add(z.antennas().length);
                super.onReEval(z);
            }
        });
    }

    private static ArrayOptimizerTool small(ArrayOptimizerTool ao) {
        ao.array.setAutoGenerateExportFolder(false);
        // 1° angle steps, six candidates and two iterations keep each run short.
        ao.array.θPrecisionDegrees(1);
        ao.array.φPrecisionDegrees(1);
        ao.array.optimizerPopulation(6);
        ao.array.optimizerIterations(2);
        ao.array.maxSecondLobeRatio(1);
        return ao;
    }

    /** As TestCase01/TestCase05 do: configure, time, run, report the best of the best. */
    private static ArrayConfiguration runDirect(ArrayOptimizerTool ao, ArrayConfigurationOptimizer ia) {
        ia.configure(ao);
        // The optimizer start time is stamped in nanoseconds just before run.
        ao.array.startTimeTicsOptimizer(System.nanoTime());
        ArrayConfiguration best = ia.run();
        ao.plotConfigurationBestOfTheBest(best);
        return best;
    }

    /** A built, in-bounds configuration of the given size, and a best so far in the tool. */
    private void assertBuilt(ArrayOptimizerTool ao, ArrayConfiguration best, int size) {
        assertNotNull(best.results.objectiveValue());
        assertNotNull(best.results.getAperture1D());
        assertEquals(size, best.antennas().length);
        // At least one antenna must stay active, even when the count is variable.
        assertTrue(best.countActiveAntennas() >= 1);
        for (AntennaConfiguration a : best.antennas()) {
            // rangedXY holds the configuration's x-y bounds. The supplier prints the offending
            // antenna only on failure.
            assertTrue(best.rangedXY.contains(a.x, a.y) && a.a >= 0 && a.a <= 1, a::toString);
        }
        // Every re-evaluated configuration had exactly size antennas, and there was at least one,
        // since an empty list would not equal Set.of(size).
        assertEquals(Set.of(size), Set.copyOf(sizes));
        // The best-so-far record is read from the tool's own array, not from the returned best.
        assertNotNull(ao.array.results.bestSoFar);
    }

    private static void assertTrentiniInRange(ArrayConfiguration c) {
        assertTrue(c.trentini_ρ() >= 0 && c.trentini_ρ() < c.max_trentini_ρ(), "ρ " + c.trentini_ρ());
        // The limit on l is in metres: max_trentini_l_ratio times the wavelength λ().
        assertTrue(c.trentini_l() >= 0 && c.trentini_l() < c.max_trentini_l_ratio() * c.λ(), "l " + c.trentini_l());
    }

    @Test
    void locationAndAmplitude() {
        ArrayOptimizerTool ao = tool();
        ao.array.antennas(8);
        ao.array.build();
        ArrayConfiguration best = runDirect(ao, new ArrayConfigurationOptimizerLocationAndAmplitude(ao.array));
        assertBuilt(ao, best, 8);
        assertTrue(Arrays.stream(best.antennas()).allMatch(a -> a.active));
    }

    @Test
    void amplitudeOnGrid() {
        ArrayOptimizerTool ao = tool();
        ao.array.antennas(10);
        ao.array.build();
        ArrayConfiguration best = runDirect(ao, new ArrayConfigurationOptimizerAmplitudeOnGrid(ao.array));
        assertBuilt(ao, best, 10);
        // the 4 x 3 cell centres of the ±4 cm square, in units of 0.8/30 mm
        Set<Long> xs = new TreeSet<>();
        Set<Long> ys = new TreeSet<>();
        for (AntennaConfiguration a : best.antennas()) {
            // Scaling by 3e4/0.8 turns metres into whole units. The x centres at ±3 cm and ±1 cm
            // become ±1125 and ±375, and the y centres at ±8/3 cm and 0 become ±1000 and 0.
            xs.add(Math.round(a.x * 3e4 / 0.8));
            ys.add(Math.round(a.y * 3e4 / 0.8));
        }
        assertEquals(Set.of(-1125L, -375L, 375L, 1125L), xs);
        assertEquals(Set.of(-1000L, 0L, 1000L), ys);
    }

    @Test
    void enabledAndAmplitudeTrentini() {
        // TestCase24's fixed array with a variable antenna count (1..8)
        ArrayOptimizerTool ao = small(ArrayJobsTest.testCase24());
        ao.array.minAntennas(1);
        ao.array.build();
        // The x positions are saved before the run so they can be compared with the positions
        // afterwards.
        double[] xs = Arrays.stream(ao.array.antennas()).mapToDouble(a -> a.x).toArray();
        ArrayConfiguration best = runDirect(ao, new ArrayConfigurationOptimizerEnabledAndAmplitudeTrentini(ao.array));
        assertNotNull(best.results.objectiveValue());
        assertNotNull(ao.array.results.bestSoFar);
        assertTrentiniInRange(best);
        assertEquals(8, best.antennas().length);
        // positions are kept; amplitudes and enabled flags come from the genes
        for (int i = 0; i < xs.length; i++) {
            assertEquals(xs[i], best.antennas()[i].x);
        }
    }

    private ArrayConfiguration runCustom(Name... keys) {
        ArrayOptimizerTool ao = tool();
        ao.array.name("custom");
        ao.array.setTrentini(true);
        ao.array.antennas(8);
        ao.array.minAntennas(1);
        // The key set alone decides which custom encoder runOptimizer uses.
        ao.array.optimizing(keys);
        ArrayConfiguration best = ao.runOptimizer().getConf();
        assertBuilt(ao, best, 8);
        assertTrentiniInRange(best);
        return best;
    }

    @Test
    void customHeaderRowEncoderKeepsEightAntennas() {
        // EPARL and EPAL must write count antenna rows after their header row, not count + 1
        runCustom(Name.antenna_enabled, Name.antenna_pos, Name.antenna_amp, Name.trentini_ρ, Name.trentini_l);
        // sizes is cleared so the second run's counts are checked on their own.
        sizes.clear();
        runCustom(Name.antenna_enabled, Name.antenna_pos, Name.antenna_amp, Name.trentini_l);
    }

    @Test
    void customFlatEncoder() {
        ArrayConfiguration best = runCustom(Name.antenna_pos, Name.antenna_amp, Name.trentini_ρ, Name.trentini_l);
        // Without an antenna_enabled key, every antenna stays active.
        assertTrue(Arrays.stream(best.antennas()).allMatch(a -> a.active));
    }

    @Test
    void customOptimizerIsChosenByTheKeySet() {
        ArrayConfiguration c = new ArrayConfiguration();
        c.optimizing(Name.trentini_l, Name.trentini_ρ, Name.antenna_amp, Name.antenna_pos, Name.antenna_enabled);
        // Key order and duplicates do not matter: these five keys map to EPARL, and the next set,
        // which has antenna_pos twice, maps to PARL.
        assertEquals("OptimizerEPARL", c.optimizer().getClass().getSimpleName());
        c.optimizing(Name.trentini_l, Name.antenna_pos, Name.trentini_ρ, Name.antenna_amp, Name.antenna_pos);
        assertEquals("OptimizerPARL", c.optimizer().getClass().getSimpleName());
        // registered twice: the encoder without an enabled gene is the one kept
        c.optimizing(Name.antenna_amp, Name.antenna_pos);
        assertEquals("OptimizerPA", c.optimizer().getClass().getSimpleName());
        c.optimizing(Name.trentini_ρ);
        // A key set with no registered optimizer, and the empty set, both raise
        // IllegalArgumentException. The exception comes when optimizer() is called, not when
        // optimizing() sets the keys.
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, c::optimizer);
        assertTrue(e.getMessage().contains("Unsupported optimizer keys"), e.getMessage());
        c.optimizing();
        assertThrows(IllegalArgumentException.class, c::optimizer);
    }
}
