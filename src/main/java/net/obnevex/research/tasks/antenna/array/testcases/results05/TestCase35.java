/*
 * Loads a saved TestCase34 array configuration from JSON and plots it. run(ThetaPhi) holds a
 * re-optimisation of that configuration for one steering direction, varying which antennas are
 * enabled, their amplitudes and trentini_ρ.
 */
package net.obnevex.research.tasks.antenna.array.testcases.results05;

import net.obnevex.nuts.Nuts;
import net.obnevex.research.tasks.antenna.array.ArrayOptimizerTool;
import net.obnevex.research.tasks.antenna.array.model.ArrayConfiguration;
import net.obnevex.research.tasks.antenna.array.optimizers.ObjectiveFunctionType;
import net.obnevex.research.tasks.antenna.array.util.ThetaPhi;
import net.obnevex.scholar.hadrumaths.RandomResult;

import static net.obnevex.research.tasks.antenna.array.model.Name.*;

@RandomResult
public class TestCase35 {
    public static void main(String[] args) {
        new TestCase35().run();
    }

    public void run() {
        Nuts.openWorkspace().share();
        ArrayConfiguration config = ArrayConfiguration.fromJsonResultPath("2023-06-30/TestCase34/22-08-03-000944/BestOfTheBest/TestCase34-array-config.json");
        config.plotConfiguration("θ0φ0",false,true);
    }

    private void run(ThetaPhi obs) {
        ArrayOptimizerTool ao = new ArrayOptimizerTool();
        ao.array = ArrayConfiguration.fromJsonResultPath("2023-06-30/TestCase34/22-08-03-000944/BestOfTheBest/TestCase34-array-config.json");
        // Results carried over from the loaded run are cleared, so the new optimisation starts
        // without them.
        ao.array.results = null;
        // Sets the lower limit on the antenna count to 1.
        ao.array.minAntennas(1);
        // Java does not expand ${...}, so the placeholders reach the name as literal text.
        ao.array.name(getClass().getSimpleName() + "-N${antennas-count}-θ${θ0°}-φ${φ0°}");
        ao.array.optimizerPopulation(600);
        ao.array.objectiveFun(ObjectiveFunctionType.APERTURE);
        ao.array.optimizing(antenna_enabled, antenna_amp,trentini_ρ);
        ao.array.highlight(
                name,trentini_l,trentini_ρ,trentini_Ψ,
                activeAntennasBound,activeAntennasCount,
                effMinAntennasDistance,secondLobeRatio,
                aperture1D
        );
        // The steering angles come from obs and are set after the rest of the configuration.
        ao.array.θ0_degree(obs.θ0_degree);
        ao.array.φ0_degree(obs.φ0_degree);
        ao.runOptimizer().required();
    }


}
