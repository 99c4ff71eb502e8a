/*
 * Builds one variant of the same stored TestCase34 configuration for each TestFeature constant,
 * and computes its values without optimizing. Each variant is reloaded from the file, renamed with
 * its kebab-case feature name, and reshaped by a switch: unit or Gaussian amplitudes, a Gaussian
 * grid, one altered Trentini parameter, or Trentini turned off. The switch-off is done either on
 * the loaded layout or with a single centre antenna. gauss gives the amplitude weighting used by
 * the two Gaussian cases.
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
public class TestCase40 {

    public static void main(String[] args) {
        new TestCase40().run();
    }


    public void run() {
        Nuts.openWorkspace().share();
        String base = "2023-06-30/TestCase34/22-08-03-000944/BestOfTheBest/TestCase34-array-config.json";
        // Constants run in declaration order. Each call reloads the file, so no variant inherits
        // another's edits.
        for (TestFeature f : TestFeature.values()) {
            run(base, f);
        }
    }

    private void run(String path, TestFeature feature) {
        int ampFractions = 3;
        int xyFractions = 3;
        String name = TestCaseUtils.renameFromJson(path, getClass());
        name += "-" + NNameFormat.KEBAB_CASE.format(feature.name());
        File srcFile = TestCaseUtils.toAbsoluteResultFile(path);
        ArrayOptimizerTool ao = new ArrayOptimizerTool();
        ArrayConfiguration array = ArrayConfiguration.fromJsonFile(srcFile);
        array.setDisplayAmplitudeFractionDigits(ampFractions);
        array.setDisplayDimensionFractionDigits(xyFractions);
        array.name(name);
        array.nameGroup(getClass().getSimpleName());
        switch (feature) {
            // Every antenna gets amplitude 1, whatever its active flag.
            case FIXED_AMP: {
                for (AntennaConfiguration antenna : array.antennas()) {
                    antenna.a = 1;
                }
                break;
            }
            case GAUSSIAN_AMP: {
                for (AntennaConfiguration antenna : array.antennas()) {
                    // Amplitudes are reweighted at the loaded positions, and each antenna is
                    // printed after its change.
                    antenna.a = gauss(antenna.x, antenna.y, array.rangedXY);
                    System.out.println(antenna);
                }
                break;
            }
            case GAUSSIAN_GRID: {
                List<AntennaConfiguration> antennas = new ArrayList<>();
                // One active antenna is created per pair of sampled x and y values over the full
                // ranges. Its amplitude is the Gaussian weight at that point.
                for (double dx : array.rangedXY.x.dtimes(20)) {
                    for (double dy : array.rangedXY.y.dtimes(20)) {
                        AntennaConfiguration antenna = new AntennaConfiguration();
                        antenna.x = dx;
                        antenna.y = dy;
                        antenna.active = true;
                        antenna.a = gauss(antenna.x, antenna.y, array.rangedXY);
                        antennas.add(antenna);
                    }
                }
                array.antennas(antennas.toArray(new AntennaConfiguration[0]));
                break;
            }
            case TRENTINI_RHO_BAD: {
                // Only ρ changes here; the antennas stay as loaded. The same holds for the l
                // change in the next case.
                array.trentini_ρ(0.9);
                break;
            }
            case TRENTINI_HEIGHT_BAD: {
                array.trentini_l(0.001);
                break;
            }
            case NO_TRENTINI: {
                // This keeps the loaded antennas and only turns Trentini off, so it can be
                // compared directly with RAND_AMP.
                array.setTrentini(false);
                break;
            }
            case NO_TRENTINI_ONE_ANTENNA: {
                // The layout is replaced by one active, unit-amplitude antenna at the centre of
                // both ranges, with Trentini off.
                List<AntennaConfiguration> antennas = new ArrayList<>();
                AntennaConfiguration antenna = new AntennaConfiguration();
                antenna.x = array.rangedXY.x.center();
                antenna.y = array.rangedXY.y.center();
                antenna.active = true;
                antenna.a = 1;
                antennas.add(antenna);
                array.antennas(antennas.toArray(new AntennaConfiguration[0]));
                array.setTrentini(false);
                break;
            }
        }

        // Capping follows the switch, so antennas built in the switch are capped too.
        array.ensureMaxDimDigits(ampFractions);
        array.ensureMaxAmpDigits(xyFractions);

        // runValues evaluates the edited array only; nothing is optimized.
        ao.setArrayAndReset(array);
        ao.runValues();
    }

    /**
     * RAND_AMP matches no case in the switch and serves as the unchanged baseline.
     */
    public enum TestFeature {
        RAND_AMP,
        FIXED_AMP,
        GAUSSIAN_AMP,
        GAUSSIAN_GRID,
        TRENTINI_RHO_BAD,
        TRENTINI_HEIGHT_BAD,
        NO_TRENTINI,
        NO_TRENTINI_ONE_ANTENNA
    }

    /**
     * The weight is exp(-(x²+y²)) after each normalized coordinate is shifted by 0.5 and doubled.
     * Normalized (0.5, 0.5) gives 1, and (1, 1) gives exp(-2) ≈ 0.135.
     */
    private double gauss(double x, double y, RangedPoint bounds) {
        // Calcul de la fonction gaussienne bidimensionnelle
        double f = 1;
        x = (bounds.x.toNormalized(x) - 0.5) * 2 * f;
        y = (bounds.y.toNormalized(y) - 0.5) * 2 * f;
        double v2 = x * x + y * y;
        return Math.exp(-v2);
    }
}
