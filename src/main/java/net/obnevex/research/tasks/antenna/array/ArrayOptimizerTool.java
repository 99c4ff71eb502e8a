/*
 * Drives optimisation runs over one ArrayConfiguration, which the constructor fills with default
 * frequency, bounds, antenna counts and angle precision. runOptimizer hands this tool to the
 * configured optimizer and picks the better of the optimizer's result and the best recorded in
 * array.results.bestSoFar. onReEval numbers each configuration it receives, throttles "Current"
 * plots, and for valid improvements updates bestSoFar and appends to the bestVariation series.
 * plotConfigurationBestOfTheBest appends to discriminantValues and plots one curve per comparator
 * criterion. Shared state is guarded by locking on this tool or on discriminantValues.
 */
package net.obnevex.research.tasks.antenna.array;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import net.obnevex.research.tasks.antenna.array.model.ArrayConfiguration;
import net.obnevex.research.tasks.antenna.array.model.ArrayResults;
import net.obnevex.research.tasks.antenna.array.model.Name;
import net.obnevex.research.tasks.antenna.array.model.NameValue;
import net.obnevex.research.tasks.antenna.array.optimizers.ArrayConfigurationOptimizer;
import net.obnevex.research.tasks.antenna.array.optimizers.ArrayResultValuesWithComparator;

public class ArrayOptimizerTool {

    public ArrayConfiguration array = new ArrayConfiguration();
    /**
     * Counter that onReEval uses to give each configuration its index, which progressLabel later
     * reads.
     */
    public AtomicLong confIndex = new AtomicLong();
    public AtomicLong confIndexPlot = new AtomicLong();
    /**
     * One series per objective value, with a point appended each time onReEval finds a new best.
     */
    public List<List<Double>> bestVariation = new ArrayList<>();
    public List<List<Double>> discriminantValues = new ArrayList<>();
    /**
     * Zero means nothing has been plotted yet, which forces the first "Current" plot. A plotMillis
     * of zero or less disables throttling.
     */
    public long lastPlotTime = 0;
    public long plotMillis = 1000;

    public ArrayOptimizerTool() {
        // 78e9 Hz. The bounds below are symmetric about zero: width 0.08 gives -0.04 to 0.04.
        array.freq(78 * 1e9);
        double width = 0.08;
        array.bounds(-width / 2, width / 2);
        array.minAntennas(1);
        array.maxAntennas(8);
        array.θPrecisionDegrees(0.01);
        array.φPrecisionDegrees(0.01);
    }

    public ArrayOptimizerTool copy(){
        ArrayOptimizerTool copy=new ArrayOptimizerTool();
        // A null array is replaced by a copy of the constructor default. The series are copied
        // list by list so the two tools never share a list, and fields not copied here keep their
        // constructor values.
        copy.array= this.array == null ? copy.array.copy() : this.array.copy();
        copy.bestVariation=new ArrayList<>();
        for (List<Double> doubles : this.bestVariation) {
            copy.bestVariation.add(new ArrayList<>(doubles));
        }
        copy.discriminantValues=new ArrayList<>();
        for (List<Double> doubles : this.discriminantValues) {
            copy.discriminantValues.add(new ArrayList<>(doubles));
        }
        copy.confIndex.set(this.confIndex.get());
        return copy;
    }

    public void resetIndex() {
        this.confIndex.set(0);
    }

    private void plotConfigurationBestSoFar(ArrayConfiguration conf) {
        conf.plotConfiguration("BestSoFar",true,true);
    }

    public void plotConfigurationBestOfTheBest(ArrayConfiguration conf) {
        conf.plotConfiguration("BestOfTheBest",true,true);
        ArrayResultValuesWithComparator objectiveValue = conf.results.objectiveValue();
        System.out.println("BEST OF THE BEST : " + objectiveValue);
        // Each call adds each objective value to its own series in discriminantValues.
        synchronized (discriminantValues) {
            int i = 0;
            for (NameValue doubleValue : objectiveValue.values().values()) {
                if (discriminantValues.size() <= i) {
                    discriminantValues.add(new ArrayList<>());
                }
                discriminantValues.get(i++).add(doubleValue.getDoubleValue());
            }
        }
        plotConfigurationBestOfTheBest();
    }

    /**
     * Builds one curve for each criterion named by the comparator, left empty when no series has
     * been collected for it. A curve is only plotted once it has at least two points, so the first
     * call after a reset plots nothing.
     */
    public void plotConfigurationBestOfTheBest() {
        synchronized (discriminantValues) {
            String nameOrDefault = array.nameOrDefault();
            List<List<Double>> curves=new ArrayList<>();
            Name[] titles = array.comparator().desc().toArray(new Name[0]);
            for (int i = 0; i < titles.length; i++) {
                ArrayList<Double> curve = new ArrayList<>();
                curves.add(curve);
                if(i < discriminantValues.size()) {
                    curve.addAll(discriminantValues.get(i));
                }
            }
            for (int i = 0; i < titles.length; i++) {
                String name = "/" + nameOrDefault + "-Disciminant-" + titles[i] + "::Grid";
                List<Double> doubles = curves.get(i);
                if(doubles.size()>1) {
                    array.plot().update(name).cd(name)
                            .title(nameOrDefault + " DISCRIMINANT " + titles[i])
                            .asCurve()
                            .plot(doubles);
                }
            }
        }
    }


    /**
     * For example, index 430 with population 10 and iterations 100 gives 0.43, which becomes 1.0
     * after dividing by 43 and multiplying by 100, and formats as 100.000%.
     */
    public String progressLabel(ArrayConfiguration conf) {
        DecimalFormat PERCENT_FORMAT = new DecimalFormat("0.000%");
        // The engine evaluates only new individuals, about 43% of population x iterations, so the
        // ratio is divided by 0.43: a run ends near 100.000%.
        return (conf.index() + "/" + PERCENT_FORMAT.format((conf.index() / (1.0 * conf.optimizerPopulation() * conf.optimizerIterations())) / 43.0 * 100));
    }

    public void onReEval(ArrayConfiguration conf) {
        conf.index(confIndex.getAndIncrement());
        ArrayResultValuesWithComparator objectiveValue = conf.results.objectiveValue();
        // Results are created on demand so bestSoFar can be read and written even after
        // setArrayAndReset cleared them.
        if(this.array.results==null){
            this.array.results=new ArrayResults();
        }
        // The configuration receives the shared best reference before its validity is checked.
        conf.results.bestSoFar=this.array.results.bestSoFar;
        boolean valid = conf.results.isValid();
        synchronized (this) {
            // The best-so-far snapshot is taken under the lock, so each call compares against the
            // latest best.
            ArrayResultValuesWithComparator cbestSoFar = this.array.results.bestSoFar==null?null:new ArrayResultValuesWithComparator(this.array.results.bestSoFar,this.array.comparator());
            long now = System.currentTimeMillis();
            boolean plotted = false;
            // throttle plotting of the current configuration
            if (plotMillis <= 0 || lastPlotTime == 0 || (now - lastPlotTime) > plotMillis) {
                lastPlotTime = now;
                plotted = true;
                conf.plotConfiguration("Current",false,false);
            }
            // Only a valid configuration that is strictly better in the configured direction, or
            // the first valid one, becomes the new best. A tie leaves the best unchanged.
            if (valid && (cbestSoFar == null
                    || (this.array.isMaximizing() ? (objectiveValue.gt(cbestSoFar)) : (objectiveValue.lt(cbestSoFar))))) {
                {
                    // A new best is always plotted as "Current", even when the throttle skipped it
                    // above.
                    if (!plotted) {
                        lastPlotTime = now;
                        plotted=true;
                        conf.plotConfiguration("Current",false,false);
                    }
                }
                this.array.results.bestSoFar = objectiveValue.values();
                conf.results.bestSoFar=objectiveValue.values();
                System.out.println("BEST " + objectiveValue);
                NameValue[] bestValues = conf.results.bestSoFar.values();
                // The series are created on the first improvement, sized to that value count, and
                // later improvements append to them by position.
                if (bestVariation.size() == 0) {
                    for (int i = 0; i < bestValues.length; i++) {
                        bestVariation.add(new ArrayList<>());
                    }
                }
                for (int i = 0; i < bestValues.length; i++) {
                    bestVariation.get(i).add(bestValues[i].getDoubleValue());
                }
                plotConfigurationBestSoFar(conf);
                // Each series is copied so the plot receives lists that later improvements do not
                // modify.
                ArrayList<ArrayList<Double>> curves=new ArrayList<>();
                for (List<Double> doubles : bestVariation) {
                    curves.add(new ArrayList<Double>(doubles));
                }
                for (int i = 0; i < bestValues.length; i++) {
                    String confName = conf.fullName();
                    String name = "/" + confName + "/" + bestValues[i].getName().id() + "/BestSoFarCurve::Grid";
                    this.array.plot().update(name).cd(name)
                            .title("[" + confName + "] BEST_SO_FAR (" + progressLabel(conf) + ") " + new DecimalFormat("00").format( conf.countActiveAntennas())+" antennas , aperture "+ conf.results.bestSoFar
                            )
                            .asCurve()
                            .plot(curves.get(i));
                }
            }
        }
    }


    /**
     * Builds and plots the configuration once, without running the optimizer.
     */
    public void runValues() {
        if (this.array.isAutoGenerateExportFolder()) {
            this.array.generateFolderFromName();
        }
        this.array.build();
        this.array.plotConfiguration("",true,true);
    }

    public ArrayResultValuesWithComparator runOptimizer() {
        if (this.array.isAutoGenerateExportFolder()) {
            this.array.generateFolderFromName();
        }
        ArrayConfigurationOptimizer optimizer = this.array.optimizer();
        optimizer.configure(this);
        this.array.startTimeTicsOptimizer(System.nanoTime());
        ArrayConfiguration bestOfTheBestConfig = optimizer.run();
        ArrayResultValuesWithComparator bestOfTheBestVal = bestOfTheBestConfig.results.objectiveValue();
        // The best recorded by onReEval during the run is compared with the optimizer's own
        // result, because the optimizer's answer can be the worse of the two.
        ArrayResultValuesWithComparator bestSoFarVal = this.array.results.bestSoFar==null?null:new ArrayResultValuesWithComparator(this.array.results.bestSoFar,this.array.comparator());
        ArrayResultValuesWithComparator best = null;
        if (bestOfTheBestVal == null) {
            best = bestSoFarVal;
        } else if (bestSoFarVal == null) {
            best = bestOfTheBestVal;
        } else if (this.array.isMaximizing() && (bestSoFarVal.gt(bestOfTheBestVal))
                || (!this.array.isMaximizing() && (bestSoFarVal.lt(bestOfTheBestVal)))) {
            System.err.println("bestSoFar is better than  bestOfTheBest");
            best = bestSoFarVal;
        } else {
            best = bestOfTheBestVal;
        }
        // The plot uses the configuration attached to the chosen values, not this.array.
        plotConfigurationBestOfTheBest(best.values().getConf());
        return best;
    }

    /**
     * Clearing the results also drops bestSoFar, so the next onReEval starts a fresh best.
     */
    public void setArrayAndReset(ArrayConfiguration conf) {
        this.array = conf;
        if (this.array != null) {
            this.array.results=null;
        }
    }
}
