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

/**
 * Drives an optimizer run on one array configuration, recording the best value found so far and
 * plotting its progress.
 */
public class ArrayOptimizerTool {

    public ArrayConfiguration array = new ArrayConfiguration();
    public AtomicLong confIndex = new AtomicLong();
    public AtomicLong confIndexPlot = new AtomicLong();
    public List<List<Double>> bestVariation = new ArrayList<>();
    public List<List<Double>> discriminantValues = new ArrayList<>();
    public long lastPlotTime = 0;
    public long plotMillis = 1000;

    /**
     * Defaults: 78 GHz, an aperture 0.08 wide centred on zero (bounds -0.04 to 0.04), between 1
     * and 8 antennas, and angular precision of 0.01 degrees.
     */
    public ArrayOptimizerTool() {
        array.freq(78 * 1e9);
        double width = 0.08;
        array.bounds(-width / 2, width / 2);
        array.minAntennas(1);
        array.maxAntennas(8);
        array.θPrecisionDegrees(0.01);
        array.φPrecisionDegrees(0.01);
    }

    public ArrayOptimizerTool copy(){
        ArrayOptimizerTool a=new ArrayOptimizerTool();
        // With a null array the copy keeps the fresh default configuration built by the
        // constructor.
        a.array= this.array == null ? a.array.copy() : this.array.copy();
        a.bestVariation=new ArrayList<>();
        for (List<Double> doubles : this.bestVariation) {
            a.bestVariation.add(new ArrayList<>(doubles));
        }
        a.discriminantValues=new ArrayList<>();
        for (List<Double> doubles : this.discriminantValues) {
            a.discriminantValues.add(new ArrayList<>(doubles));
        }
        // confIndexPlot, lastPlotTime and plotMillis are not copied and start from their defaults.
        a.confIndex.set(this.confIndex.get());
        return a;
    }

    public void resetIndex() {
        this.confIndex.set(0);
    }

    private void plotConfigurationBestSoFar(ArrayConfiguration z) {
        z.plotConfiguration("BestSoFar",true,true);
    }

    public void plotConfigurationBestOfTheBest(ArrayConfiguration z) {
        z.plotConfiguration("BestOfTheBest",true,true);
        ArrayResultValuesWithComparator objectiveValue = z.results.objectiveValue();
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

    public void plotConfigurationBestOfTheBest() {
        synchronized (discriminantValues) {
            String nameOrDefault = array.nameOrDefault();
            List<List<Double>> a=new ArrayList<>();
            Name[] titles = array.comparator().desc().toArray(new Name[0]);
            // One series per comparator description entry; entries with no matching discriminant
            // data stay empty.
            for (int i = 0; i < titles.length; i++) {
                ArrayList<Double> ar = new ArrayList<>();
                a.add(ar);
                if(i < discriminantValues.size()) {
                    ar.addAll(discriminantValues.get(i));
                }
            }
            for (int i = 0; i < titles.length; i++) {
                String name = "/" + nameOrDefault + "-Disciminant-" + titles[i] + "::Grid";
                List<Double> doubles = a.get(i);
                // A curve is drawn only when it has at least two points.
                if(doubles.size()>1) {
                    array.plot().update(name).cd(name)
                            .title(nameOrDefault + " DISCRIMINANT " + titles[i])
                            .asCurve()
                            .plot(doubles);
                }
            }
        }
    }


    public String zAdvance(ArrayConfiguration z) {
        DecimalFormat PERCENT_FORMAT = new DecimalFormat("0.000%");
        // The engine evaluates only new individuals, about 43% of population x iterations, so the
        // ratio is divided by 0.43: a run ends near 100.000%.
        return (z.index() + "/" + PERCENT_FORMAT.format((z.index() / (1.0 * z.optimizerPopulation() * z.optimizerIterations())) / 43.0 * 100));
    }

    public void onReEval(ArrayConfiguration z) {
        // Each re-evaluated configuration gets the next sequential index; getAndIncrement keeps
        // indices unique across threads.
        z.index(confIndex.getAndIncrement());
        ArrayResultValuesWithComparator objectiveValue = z.results.objectiveValue();
        if(this.array.results==null){
            this.array.results=new ArrayResults();
        }
        // The configuration points at the shared best so far before it may be replaced below.
        z.results.bestSoFar=this.array.results.bestSoFar;
        boolean acceptable = z.results.isValid();
        // The lock on this instance serialises plot throttling and best-so-far updates.
        synchronized (this) {
            // The best-so-far snapshot is taken under the lock, so each call compares against the
            // latest best.
            ArrayResultValuesWithComparator cbestSoFar = this.array.results.bestSoFar==null?null:new ArrayResultValuesWithComparator(this.array.results.bestSoFar,this.array.comparator());
            long n = System.currentTimeMillis();
            boolean plotted = false;
            // throttle plotting of the current configuration
            if (plotMillis <= 0 || lastPlotTime == 0 || (n - lastPlotTime) > plotMillis) {
                lastPlotTime = n;
                plotted = true;
                z.plotConfiguration("Current",false,false);
            }
            // Only valid configurations can become the new best; minimising uses lt and maximising
            // uses gt, so a tie keeps the old best.
            if (acceptable && (cbestSoFar == null
                    || (this.array.isMaximizing() ? (objectiveValue.gt(cbestSoFar)) : (objectiveValue.lt(cbestSoFar))))) {
                {
                    // A new best is always plotted, even when throttling would otherwise have
                    // skipped it.
                    if (!plotted) {
                        lastPlotTime = n;
                        plotted=true;
                        z.plotConfiguration("Current",false,false);
                    }
                }
                this.array.results.bestSoFar = objectiveValue.values();
                z.results.bestSoFar=objectiveValue.values();
                System.out.println("BEST " + objectiveValue);
                NameValue[] value = z.results.bestSoFar.values();
                // bestVariation is sized from the first best's value count; later updates assume
                // the same count.
                if (bestVariation.size() == 0) {
                    for (int i = 0; i < value.length; i++) {
                        bestVariation.add(new ArrayList<>());
                    }
                }
                for (int i = 0; i < value.length; i++) {
                    bestVariation.get(i).add(value[i].getDoubleValue());
                }
                plotConfigurationBestSoFar(z);
                // The curves are copied so the plot receives a snapshot, not the live lists.
                ArrayList<ArrayList<Double>> arrDbl=new ArrayList<>();
                for (List<Double> doubles : bestVariation) {
                    arrDbl.add(new ArrayList<Double>(doubles));
                }
                for (int i = 0; i < value.length; i++) {
                    String confName = z.fullName();
                    String name = "/" + confName + "/" + value[i].getName().id() + "/BestSoFarCurve::Grid";
                    this.array.plot().update(name).cd(name)
                            .title("[" + confName + "] BEST_SO_FAR (" + zAdvance(z) + ") " + new DecimalFormat("00").format( z.countActiveAntennas())+" antennas , aperture "+ z.results.bestSoFar
                            )
                            .asCurve()
                            .plot(arrDbl.get(i));
                }
            }
        }
    }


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
        ArrayConfigurationOptimizer ia = this.array.optimizer();
        ia.configure(this);
        this.array.startTimeTicsOptimizer(System.nanoTime());
        ArrayConfiguration bestOfTheBestConfig = ia.run();
        ArrayResultValuesWithComparator bestOfTheBestVal = bestOfTheBestConfig.results.objectiveValue();
        // A best so far recorded during evaluation may beat what the optimizer returns; the better
        // of the two is used.
        ArrayResultValuesWithComparator bestSoFarVal = this.array.results.bestSoFar==null?null:new ArrayResultValuesWithComparator(this.array.results.bestSoFar,this.array.comparator());
        ArrayResultValuesWithComparator bestSoOk = null;
        if (bestOfTheBestVal == null) {
            bestSoOk = bestSoFarVal;
        } else if (bestSoFarVal == null) {
            bestSoOk = bestOfTheBestVal;
        } else if (this.array.isMaximizing() && (bestSoFarVal.gt(bestOfTheBestVal))
                || (!this.array.isMaximizing() && (bestSoFarVal.lt(bestOfTheBestVal)))) {
            System.err.println("bestSoFar is better than  bestOfTheBest");
            bestSoOk = bestSoFarVal;
        } else {
            bestSoOk = bestOfTheBestVal;
        }
        plotConfigurationBestOfTheBest(bestSoOk.values().getConf());
        return bestSoOk;
    }

    public void setArrayAndReset(ArrayConfiguration z) {
        this.array = z;
        if (this.array != null) {
            // Clearing results drops the previous best so far, so the next run starts from
            // scratch.
            this.array.results=null;
        }
    }
}
