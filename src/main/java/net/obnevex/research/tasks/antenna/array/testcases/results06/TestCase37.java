/*
 * Loads a stored best array configuration from an earlier TestCase34 result and reruns the
 * optimizer on it under this class's name. The antenna positions stay fixed, since only the enable
 * flags and the amplitudes are left free, with a 600-member population and the aperture objective.
 * The public run method steers the array at broadside and hands that run to a worker thread, so
 * main returns while the optimization is still going.
 */
package net.obnevex.research.tasks.antenna.array.testcases.results06;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.obnevex.nuts.Nuts;
import net.obnevex.research.tasks.antenna.array.ArrayOptimizerTool;
import net.obnevex.research.tasks.antenna.array.model.ArrayConfiguration;
import net.obnevex.research.tasks.antenna.array.model.Name;
import net.obnevex.research.tasks.antenna.array.optimizers.ObjectiveFunctionType;
import net.obnevex.research.tasks.antenna.array.util.ThetaPhi;
import net.obnevex.scholar.hadrumaths.RandomResult;

@RandomResult
public class TestCase37 {

    public static void main(String[] args) {
        new TestCase37().run();
    }


    public void run() {
        Nuts.openWorkspace().share();
        ExecutorService executorService = Executors.newFixedThreadPool(3);
        // Only one task is submitted, at broadside (θ0=0, φ0=0), even though the pool has three
        // threads; the pool reports what the task throws and is shut down once it has run.
        executorService.execute(() -> run(new ThetaPhi(0, 0)));
        executorService.shutdown();
    }

    private void run(ThetaPhi obs) {
        ArrayOptimizerTool ao = new ArrayOptimizerTool();
        // The path is resolved by ArrayConfiguration itself; TestCase38 resolves the same string
        // through TestCaseUtils.toAbsoluteResultFile before loading.
        ArrayConfiguration array = ArrayConfiguration.fromJsonResultPath("2023-06-30/TestCase34/22-08-03-000944/BestOfTheBest/TestCase34-array-config.json");
        array.nameGroup(getClass().getSimpleName());
        // Allowing as few as one antenna lets the optimizer disable all but one element while it
        // searches over the enable flags.
        array.minAntennas(1);
        // The name keeps ${…} placeholders; a TestCase38 path shows one expanded form:
        // TestCase37-N24-θ000.000-φ000.000.
        array.name(getClass().getSimpleName() + "-N${antennas-count}-θ${θ0°}-φ${φ0°}");
        array.optimizerPopulation(600);
        array.objectiveFun(ObjectiveFunctionType.APERTURE);
        array.optimizing(Name.antenna_enabled, Name.antenna_amp);
        array.highlight(Name.name, Name.trentini_l, Name.trentini_ρ, Name.trentini_Ψ, Name.activeAntennasBound, Name.activeAntennasCount,
                Name.effMinAntennasDistance, Name.secondLobeRatio, Name.aperture1D
        );
        // The steering angles are applied last, after every other setting, and before the array is
        // handed to the tool.
        array.θ0_degree(obs.θ0_degree);
        array.φ0_degree(obs.φ0_degree);
        ao.setArrayAndReset(array);
        // required() is called on what runOptimizer returns, so that result is not silently
        // dropped.
        ao.runOptimizer().required();
    }

}
