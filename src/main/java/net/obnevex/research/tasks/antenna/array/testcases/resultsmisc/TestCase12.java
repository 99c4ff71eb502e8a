/*
 * Repeatedly plots ArrayPhysics.trentiniFactor over a grid of angles for a sweep of Ψ values. This
 * runs on a background thread that loops forever. Each pass through the sweep draws one plot per
 * Ψ, reusing the plot passed "Ψ" in update and retitling it with the current value.
 */
package net.obnevex.research.tasks.antenna.array.testcases.resultsmisc;

import net.obnevex.nuts.Nuts;
import net.obnevex.research.tasks.antenna.array.ArrayPhysics;
import net.obnevex.research.tasks.antenna.array.util.Maths3;
import net.obnevex.research.tasks.antenna.array.util.NumberUtils;
import net.obnevex.scholar.hadrumaths.Maths;
import net.obnevex.scholar.hadruplot.Plot;

public class TestCase12 {

    public static void main(String[] args) {
        new TestCase12().run();
    }

    /**
     * The Ψ grid spans [-π, π] with a count argument of 1000. For each Ψ, the angle grid spans
     * [-π, π] with a count argument of 3600. Every other trentiniFactor argument stays fixed.
     */
    public void var_Ψ(){
        runAlways(()->{
            double[] allΨ = Maths.dtimes(-Math.PI, Math.PI, 1000);
            for (double Ψ : allΨ) {
                double[] allA = Maths.dtimes(-Math.PI, Math.PI, 3600);
                Plot.xsamples(allA).title("Ψ=" + NumberUtils.decimalStringFormat(3).toString(Ψ)).update(
                        "Ψ"
                ).plot(
                    Maths3.compute(d-> ArrayPhysics.trentiniFactor(d, 0.5,Ψ,7.8e10,0.01),allA).values
                );
            }
        });
    }

    /**
     * Starts one non-terminating thread that calls r.run() back to back. Nothing stops it, so the
     * caller returns at once and the loop continues until the process ends.
     */
    public void runAlways(Runnable r){
        new Thread(()-> {
            while (true) {
                r.run();
            }
        }).start();
    }


    public void run() {
        Nuts.openWorkspace().share();
        var_Ψ();
    }

}
