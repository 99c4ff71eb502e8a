/*
 * Builds one variant of a single stored TestCase34 best configuration for each TestFeature
 * constant, then computes its values without optimizing. Each variant starts from a fresh load of
 * the file. A switch then either rewrites the amplitudes, replaces the whole layout with a uniform
 * or Gaussian-weighted grid of active antennas, or changes one Trentini parameter. The kebab-case
 * feature name is added to the run name so the results stay apart. gauss gives an amplitude that
 * falls off with distance from the middle of the array's x/y ranges.
 */
package net.obnevex.research.tasks.antenna.array.testcases.results07;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.obnevex.nuts.Nuts;
import net.obnevex.nuts.util.NNameFormat;
import net.obnevex.research.tasks.antenna.array.ArrayOptimizerTool;
import net.obnevex.research.tasks.antenna.array.model.AntennaConfiguration;
import net.obnevex.research.tasks.antenna.array.model.ArrayConfiguration;
import net.obnevex.research.tasks.antenna.array.util.RangedPoint;
import net.obnevex.research.tasks.antenna.array.util.TestCaseUtils;
import net.obnevex.scholar.hadrumaths.DeterministicResult;

@DeterministicResult
public class TestCase39 {

    public static void main(String[] args) {
        new TestCase39().run();
    }


    public void run() {
        Nuts.openWorkspace().share();
        String base = "2023-06-30/TestCase34/22-08-03-000944/BestOfTheBest/TestCase34-array-config.json";
        // values() returns the constants in declaration order, so RAND_AMP, the baseline, runs
        // first.
        for (TestFeature f : TestFeature.values()) {
            run(base, f);
        }
    }

    private void run(String path, TestFeature feature) {
        int ampFractions = 3;
        int xyFractions = 3;
        String name = TestCaseUtils.renameFromJson(path, getClass());
        // The suffix is the kebab-case form of the constant's name. The group name set below stays
        // the plain class name.
        name += "-" + NNameFormat.KEBAB_CASE.format(feature.name());
        File srcFile = TestCaseUtils.toAbsoluteResultFile(path);
        ArrayOptimizerTool ao = new ArrayOptimizerTool();
        ArrayConfiguration array = ArrayConfiguration.fromJsonFile(srcFile);
        array.setDisplayAmplitudeFractionDigits(ampFractions);
        array.setDisplayDimensionFractionDigits(xyFractions);
        array.name(name);
        array.nameGroup(getClass().getSimpleName());
        // RAND_AMP has no case here, so it passes through with the loaded amplitudes untouched.
        switch (feature) {
            case FIXED_AMP: {
                for (AntennaConfiguration antenna : array.antennas()) {
                    // Every antenna gets amplitude 1, including inactive ones; the active flags
                    // are not changed.
                    antenna.a=1;
                }
                break;
            }
            // The loaded antennas are replaced by one active, unit-amplitude antenna at the centre
            // of both ranges. Trentini is switched on with ρ = 0.999905, the same value TestCase41
            // uses.
            case FIXED_GRID_AMP_1: {
                List<AntennaConfiguration> antennas = new ArrayList<>();
                AntennaConfiguration antenna = new AntennaConfiguration();
                antenna.x = array.rangedXY.x.center();
                antenna.y = array.rangedXY.y.center();
                antenna.active = true;
                antenna.a = 1;
                antennas.add(antenna);
                array.antennas(antennas.toArray(new AntennaConfiguration[0]));
                array.setTrentini(true);
                array.trentini_ρ(0.999905);
                break;
            }
            case FIXED_GRID_AMP_4: {
                List<AntennaConfiguration> antennas = new ArrayList<>();
                // One antenna is created per (dx, dy) pair, so the grid size is the product of the
                // two sample counts. Each axis is sampled over a range narrowed by
                // marginPercent(20,20), not the full range.
                for (double dx : array.rangedXY.x.marginPercent(20,20).dtimes(4)) {
                    for (double dy : array.rangedXY.y.marginPercent(20,20).dtimes(4)) {
                        AntennaConfiguration antenna = new AntennaConfiguration();
                        antenna.x = dx;
                        antenna.y = dy;
                        antenna.active = true;
                        antenna.a = 1;
                        antennas.add(antenna);
                    }
                }
                array.antennas(antennas.toArray(new AntennaConfiguration[0]));
                break;
            }
            case FIXED_GRID_AMP_16: {
                List<AntennaConfiguration> antennas = new ArrayList<>();
                // This is the same grid build as the case above, with 16 samples requested per
                // axis instead of 4.
                for (double dx : array.rangedXY.x.marginPercent(20,20).dtimes(16)) {
                    for (double dy : array.rangedXY.y.marginPercent(20,20).dtimes(16)) {
                        AntennaConfiguration antenna = new AntennaConfiguration();
                        antenna.x = dx;
                        antenna.y = dy;
                        antenna.active = true;
                        antenna.a = 1;
                        antennas.add(antenna);
                    }
                }
                array.antennas(antennas.toArray(new AntennaConfiguration[0]));
                break;
            }
            case GAUSSIAN_AMP: {
                for (AntennaConfiguration antenna : array.antennas()) {
                    antenna.a=gauss(antenna.x,antenna.y,array.rangedXY);
                    // Each reweighted antenna is printed, so the amplitudes gauss assigned can be
                    // checked in the console.
                    System.out.println(antenna);
                }
                break;
            }
            case GAUSSIAN_GRID: {
                List<AntennaConfiguration> antennas = new ArrayList<>();
                // This grid samples the full x and y ranges, with no margin. Its amplitudes come
                // from gauss rather than being fixed at 1.
                for (double dx : array.rangedXY.x.dtimes(20)) {
                    for (double dy : array.rangedXY.y.dtimes(20)) {
                        AntennaConfiguration antenna = new AntennaConfiguration();
                        antenna.x = dx;
                        antenna.y = dy;
                        antenna.active = true;
                        antenna.a = gauss(antenna.x,antenna.y,array.rangedXY);
                        antennas.add(antenna);
                    }
                }
                array.antennas(antennas.toArray(new AntennaConfiguration[0]));
                break;
            }
            case TRENTINI_RHO_BAD:{
                // These last two cases each change only one Trentini parameter and leave the
                // antennas as loaded.
                array.trentini_ρ(0.9);
                break;
            }
            case TRENTINI_HEIGHT_BAD:{
                array.trentini_l(0.001);
                break;
            }
        }

        // Capping runs after the switch, so positions and amplitudes created there are capped as
        // well.
        array.ensureMaxDimDigits(ampFractions);
        array.ensureMaxAmpDigits(xyFractions);

        // The array is handed over only after all edits. runValues evaluates that array as it
        // stands, with no optimization.
        ao.setArrayAndReset(array);
        ao.runValues();
    }

    /**
     * Each constant names one variant built in run. Only RAND_AMP has no matching case.
     */
    public enum TestFeature {
        RAND_AMP,
        FIXED_AMP,
        FIXED_GRID_AMP_1,
        FIXED_GRID_AMP_4,
        FIXED_GRID_AMP_16,
        GAUSSIAN_AMP,
        GAUSSIAN_GRID,
        TRENTINI_RHO_BAD,
        TRENTINI_HEIGHT_BAD
    }

    /**
     * Each coordinate is normalized, shifted by 0.5 and doubled, then exp(-(x²+y²)) is returned. A
     * point whose normalized coordinates are both 0.5 gives exp(0) = 1. Both at 1 gives exp(-2) ≈
     * 0.135. The factor f scales the shifted coordinates; at 1 it leaves them unchanged.
     */
    private double gauss(double x, double y,RangedPoint bounds) {
        // Calcul de la fonction gaussienne bidimensionnelle
        double f = 1;
        x=(bounds.x.toNormalized(x)-0.5)*2*f;
        y=(bounds.y.toNormalized(y)-0.5)*2*f;
        double v2=x*x+y*y;
        return Math.exp(-v2);
    }
}
