/*
 * Re-optimises a saved TestCase34 array configuration for each of 8281 steering directions, with
 * θ0 and φ0 each running from -45 to 45 degrees. Nine chosen directions are queued first and the
 * rest follow in random order. A fixed pool of three threads runs one optimisation per direction.
 * Each task loads its own configuration and varies only which antennas are enabled and their
 * amplitudes.
 */
package net.obnevex.research.tasks.antenna.array.testcases.results05;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.obnevex.nuts.Nuts;
import net.obnevex.research.tasks.antenna.array.ArrayOptimizerTool;
import net.obnevex.research.tasks.antenna.array.model.ArrayConfiguration;
import net.obnevex.research.tasks.antenna.array.optimizers.ObjectiveFunctionType;
import net.obnevex.research.tasks.antenna.array.util.ThetaPhi;
import net.obnevex.scholar.hadrumaths.RandomResult;

import static net.obnevex.research.tasks.antenna.array.model.Name.*;

@RandomResult
public class TestCase36 {
    public static void main(String[] args) {
        new TestCase36().run();
    }

    public void run() {
        Nuts.openWorkspace().share();
        ArrayConfiguration config = ArrayConfiguration.fromJsonResultPath("2023-06-30/TestCase34/22-08-03-000944/BestOfTheBest/TestCase34-array-config.json");
        // At most three optimisations run at the same time.
        ExecutorService executorService = Executors.newFixedThreadPool(3);
        List<ThetaPhi> toDo=new ArrayList<>();
        List<ThetaPhi> startWith=new ArrayList<>();
        // 91 values per angle give 91 × 91 = 8281 directions.
        for(int θ0 = -45; θ0 <= 45; θ0++) {
            for (int φ0 = -45; φ0 <= 45; φ0++) {
                ThetaPhi obs = new ThetaPhi(θ0, φ0);
                toDo.add(obs);
            }
        }
        startWith.add(new ThetaPhi(0,0));
        startWith.add(new ThetaPhi(0,5));
        startWith.add(new ThetaPhi(5,0));
        startWith.add(new ThetaPhi(40,0));
        startWith.add(new ThetaPhi(0,40));
        startWith.add(new ThetaPhi(-45,10));
        startWith.add(new ThetaPhi(10,-45));
        startWith.add(new ThetaPhi(45,10));
        startWith.add(new ThetaPhi(10,45));
        // removeAll relies on ThetaPhi.equals to drop the grid copies of the start directions, so
        // each is queued once.
        toDo.removeAll(startWith);
        Collections.shuffle(toDo);
        // Inserting at index 0 keeps the nine start directions ahead of the shuffled rest, in the
        // order listed.
        toDo.addAll(0,startWith);
        for(ThetaPhi obs : toDo) {
            // execute, not submit, so an exception thrown by required() is reported by the pool.
            executorService.execute(()->{
                run(obs);
            });
        }
        // The pool runs the queued tasks, then lets its threads end.
        executorService.shutdown();
    }

    private void run(ThetaPhi obs) {
        ArrayOptimizerTool ao = new ArrayOptimizerTool();
        // Each task reads the file with its own call rather than reusing config from run().
        ao.array = ArrayConfiguration.fromJsonResultPath("2023-06-30/TestCase34/22-08-03-000944/BestOfTheBest/TestCase34-array-config.json");
        ao.array.results = null;
        ao.array.minAntennas(1);
        ao.array.name(getClass().getSimpleName() + "-N${antennas-count}-θ${θ0°}-φ${φ0°}");
        ao.array.optimizerPopulation(600);
        ao.array.objectiveFun(ObjectiveFunctionType.APERTURE);
        // Unlike the variant in TestCase35, trentini_ρ is not among the optimised variables here.
        ao.array.optimizing(antenna_enabled, antenna_amp);
        ao.array.highlight(
                name,trentini_l,trentini_ρ,trentini_Ψ,
                activeAntennasBound,activeAntennasCount,
                effMinAntennasDistance,secondLobeRatio,
                aperture1D
        );
        ao.array.θ0_degree(obs.θ0_degree);
        ao.array.φ0_degree(obs.φ0_degree);
        ao.runOptimizer().required();
    }
}
