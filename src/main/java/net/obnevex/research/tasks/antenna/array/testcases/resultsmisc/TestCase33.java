/*
 * Reoptimizes a saved array for two steering directions in turn. The array is read from the JSON
 * resource TestCase32-array-config.json beside this class, and its results are cleared. It is then
 * set to optimize antenna_enabled, antenna_amp and trentini_ρ with the APERTURE objective. The
 * same tool and array object serve both loop runs, and only θ0 and φ0 are set again before each.
 */
package net.obnevex.research.tasks.antenna.array.testcases.resultsmisc;

import net.obnevex.nuts.Nuts;
import net.obnevex.research.tasks.antenna.array.ArrayOptimizerTool;
import net.obnevex.research.tasks.antenna.array.model.ArrayConfiguration;
import net.obnevex.research.tasks.antenna.array.model.Name;
import net.obnevex.research.tasks.antenna.array.optimizers.ObjectiveFunctionType;
import net.obnevex.research.tasks.antenna.array.util.ThetaPhi;

//runs the optimizer once per observation (theta,phi), in degrees
public class TestCase33 {
    public static void main(String[] args) {
        new TestCase33().run();
    }
    public void run(){
        Nuts.openWorkspace().share();
        ArrayOptimizerTool ao=new ArrayOptimizerTool();
        // Class.getResource resolves the name relative to this class's package and returns null
        // when no such resource exists.
        ao.array=ArrayConfiguration.fromJsonURL(TestCase33.class.getResource("TestCase32-array-config.json"));
        ao.array.results=null;
        ao.array.minAntennas(1);
        // The name keeps the literal ${θ0°} and ${φ0°} markers, while the loop below changes θ0
        // and φ0 for each run.
        ao.array.name(getClass().getSimpleName()+"-${θ0°}-${φ0°}");
        ao.array.optimizerPopulation(600);
        ao.array.objectiveFun(ObjectiveFunctionType.APERTURE);
        ao.array.optimizing(Name.antenna_enabled,Name.antenna_amp, Name.trentini_ρ);
        ao.array.highlight(
                Name.name,
                Name.trentini_l, Name.trentini_ρ, Name.trentini_Ψ,
                Name.activeAntennasBound,Name.activeAntennasCount,Name.effMinAntennasDistance,Name.secondLobeRatio
                ,Name.aperture1D
        );

        // Two observations are run: (5°, 5°), then (40°, 40°).
        for (ThetaPhi obs : new ThetaPhi[]{new ThetaPhi(5,5),new ThetaPhi(40,40)}) {
            ao.array.θ0_degree(obs.θ0_degree);
            ao.array.φ0_degree(obs.φ0_degree);
            ao.runOptimizer();
        }
    }

}
