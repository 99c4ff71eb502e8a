/*
 * Recomputes values, without optimizing, for four stored best configurations: one from TestCase34,
 * one from TestCase37 and two steered variants from TestCase36. Each file is evaluated twice: once
 * exactly as loaded, and once with amplitude and dimension digits capped at three. Every run gets
 * its own name suffix recording which variant it is. Every evaluation starts from a fresh load and
 * a new ArrayOptimizerTool, so one run's changes never reach the next.
 */
package net.obnevex.research.tasks.antenna.array.testcases.results06;

import java.io.File;

import net.obnevex.nuts.Nuts;
import net.obnevex.research.tasks.antenna.array.ArrayOptimizerTool;
import net.obnevex.research.tasks.antenna.array.model.ArrayConfiguration;
import net.obnevex.research.tasks.antenna.array.util.TestCaseUtils;
import net.obnevex.scholar.hadrumaths.DeterministicResult;

@DeterministicResult
public class TestCase38 {

    public static void main(String[] args) {
        new TestCase38().run();
    }


    public void run() {
        Nuts.openWorkspace().share();
        run("2023-06-30/TestCase34/22-08-03-000944/BestOfTheBest/TestCase34-array-config.json");
        run("2023-07-19/TestCase37/TestCase37-N24-θ000.000-φ000.000/13-38-56-000168/BestOfTheBest/TestCase37-N24-000-000-000-000-array-config.json");
        run("2023-07-02/TestCase36-N24-θ031.000-φ-012.000/22-33-21-000927/BestOfTheBest/TestCase36-N24-031-000--012-000-array-config.json");
        run("2023-07-02/TestCase36-N24-θ010.000-φ-045.000/22-32-33-000590/BestOfTheBest/TestCase36-N24-010-000--045-000-array-config.json");
    }

    private void run(String path) {
        // A value of -1 for both counts is the marker for "no capping". The 3,3 pass caps both
        // counts at three digits.
        run(path, -1, -1);
        run(path, 3, 3);
    }

    private void run(String path, int ampFractions, int xyFractions) {
        // The base name is derived from the source path and this class.
        String name = TestCaseUtils.renameFromJson(path, getClass());
        File srcFile = TestCaseUtils.toAbsoluteResultFile(path);
        ArrayOptimizerTool ao = new ArrayOptimizerTool();
        ArrayConfiguration array = ArrayConfiguration.fromJsonFile(srcFile);
        // Only the case where both counts are negative skips capping. If only one is negative, the
        // else branch still runs and passes that negative count to the setters.
        if (ampFractions < 0 && xyFractions < 0) {
            name += "-maxDigits-none";
        } else {
            // Traced for run(path, 3, 3): the dimension part comes first, giving the suffix
            // "-maxDimDigits-3-maxAmpDigits-3".
            if (xyFractions >= 0) {
                name += "-maxDimDigits-" + xyFractions;
            }
            if (ampFractions >= 0) {
                name += "-maxAmpDigits-" + ampFractions;
            }
            array.setDisplayAmplitudeFractionDigits(ampFractions);
            array.setDisplayDimensionFractionDigits(xyFractions);
            array.ensureMaxDimDigits(ampFractions);
            array.ensureMaxAmpDigits(xyFractions);
        }
        // The name is set only after the suffixes are complete. The group name keeps all eight
        // runs together under TestCase38.
        array.name(name);
        array.nameGroup(getClass().getSimpleName());
        ao.setArrayAndReset(array);
        ao.runValues();
    }
}
