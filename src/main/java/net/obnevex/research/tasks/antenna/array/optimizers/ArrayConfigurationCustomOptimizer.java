/*
 * Picks a genetic optimizer for the set of parameters a configuration asks to vary, and defines
 * how each optimizer encodes that configuration as chromosomes of genes in [0, 1). of() looks up
 * the configuration's optimizer key in a static registry, which is filled when the class loads,
 * and creates the matching nested optimizer. During the search, toArrayConfiguration turns a
 * genotype into one double[] per chromosome, has the subclass write those values into a copy of
 * the base configuration, builds the copy and reports it to the evaluation callback. In each
 * subclass, createFactory and fillConfiguration must agree on the chromosome layout. Shared
 * parameters such as trentini_ρ and trentini_l come first when present, then the per-antenna
 * values, and genes are either scaled onto ranges or compared with 0.5 for on/off flags.
 */
package net.obnevex.research.tasks.antenna.array.optimizers;

import io.jenetics.DoubleChromosome;
import io.jenetics.DoubleGene;
import io.jenetics.Genotype;
import io.jenetics.util.Factory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.obnevex.research.tasks.antenna.array.model.AntennaConfiguration;
import net.obnevex.research.tasks.antenna.array.model.ArrayConfiguration;
import net.obnevex.research.tasks.antenna.array.model.Name;
import net.obnevex.research.tasks.antenna.array.model.OptimizerKey;

public abstract class ArrayConfigurationCustomOptimizer
        extends AbstractArrayConfigurationOptimizer2 {

    /**
     * Registry from parameter set to optimizer constructor. The static block below writes it
     * through reg, and of() only reads it.
     */
    private static Map<OptimizerKey, ArrayConfigurationCustomOptimizerFactory> factories = new HashMap<>();

    static {
        // Each key lists the parameter names that one optimizer varies. of() finds a factory only
        // when the configuration's optimizerKey() maps to one of the keys registered here, and
        // otherwise it throws.
        reg(new OptimizerKey(
                Name.antenna_enabled,
                Name.antenna_pos,
                Name.antenna_amp,
                Name.trentini_ρ,
                Name.trentini_l
        ), OptimizerEPARL::new);
        reg(new OptimizerKey(
                Name.antenna_enabled,
                Name.antenna_pos,
                Name.antenna_amp,
                Name.trentini_l
        ), OptimizerEPAL::new);
        reg(new OptimizerKey(
                Name.antenna_pos,
                Name.antenna_amp,
                Name.trentini_ρ,
                Name.trentini_l
        ), OptimizerPARL::new);
        reg(new OptimizerKey(
                Name.antenna_pos,
                Name.antenna_amp,
                Name.trentini_l
        ), OptimizerPAL::new);
        reg(new OptimizerKey(
                Name.antenna_enabled,
                Name.antenna_amp,
                Name.trentini_ρ,
                Name.trentini_l
        ), OptimizerEARL::new);
        reg(new OptimizerKey(
                Name.antenna_enabled,
                Name.antenna_amp,
                Name.trentini_ρ
        ), OptimizerEAR::new);
        reg(new OptimizerKey(
                Name.antenna_amp,
                Name.trentini_ρ,
                Name.trentini_l
        ), OptimizerARL::new);
        reg(new OptimizerKey(
                Name.antenna_enabled,
                Name.antenna_pos,
                Name.antenna_amp
        ), OptimizerEPA::new);
        reg(new OptimizerKey(
                Name.antenna_pos,
                Name.antenna_amp
        ), OptimizerEPA::new);
        reg(new OptimizerKey(
                Name.antenna_pos,
                Name.antenna_amp
        ), OptimizerPA::new);
        reg(new OptimizerKey(
                Name.antenna_enabled,
                Name.antenna_amp
        ), OptimizerEA::new);
        reg(new OptimizerKey(
                Name.antenna_amp
        ), OptimizerA::new);
        reg(new OptimizerKey(
                Name.antenna_enabled
        ), OptimizerE::new);

    }

    private static void reg(OptimizerKey k, ArrayConfigurationCustomOptimizerFactory f) {
        factories.put(k, f);
    }

    /**
     * Private, so only the optimizers nested in this class can extend it; outside code gets
     * instances through of().
     */
    private ArrayConfigurationCustomOptimizer(ArrayConfiguration array) {
        super(array);
    }

    /**
     * Resolves the optimizer from array.optimizerKey(). An unregistered key fails at once with an
     * IllegalArgumentException that names the key, instead of failing later during the search.
     */
    public static ArrayConfigurationCustomOptimizer of(ArrayConfiguration array) {
        OptimizerKey key = array.optimizerKey();
        ArrayConfigurationCustomOptimizerFactory f = factories.get(key);
        if (f != null) {
            return f.create(array);
        }
        throw new IllegalArgumentException("Unsupported optimizer keys " + key);
    }

    /**
     * Writes decoded values into conf. values[i] holds the genes of the i-th chromosome, each in
     * [0, 1), in the order the subclass's createFactory added them, so both methods must change
     * together.
     */
    public abstract void fillConfiguration(ArrayConfiguration array, double[][] values);


    @Override
    public ArrayConfiguration toArrayConfiguration(Genotype<DoubleGene> gt) {
        // The timestamp is taken before decoding, so the start time given to the copy also covers
        // extracting the genes, filling and building.
        long startTimeMetrics = System.nanoTime();

        // One row per chromosome, holding that chromosome's gene values. For example,
        // OptimizerEPARL with 3 antennas yields rows of lengths 2, 4, 4 and 4.
        double[][] values = gt.stream()
                .map(dc -> dc.as(DoubleChromosome.class).toArray())
                .toArray(double[][]::new);

        // Every evaluation writes into the object returned by copy(), never into the base array
        // that all evaluations start from.
        ArrayConfiguration config = array.copy();
        config.startTimeTicsIteration(startTimeMetrics);
        // init runs before the subclass writes any value, and build runs only after all values are
        // written. evalGene then reads results from the returned object.
        config.init();
        fillConfiguration(config, values);
        config.build();
        // onEval is set only by configure; if configure was never called, evaluations run without
        // a callback.
        if(onEval!=null){
            onEval.onEval(config);
        }
        return config;
    }

    @Override
    public Set<Name> params() {
        // Reports the parameter names of the key used to pick this optimizer.
        return array.optimizerKey().set();
    }

    /**
     * The constructor references passed to reg, such as OptimizerEPARL::new, match this single
     * method.
     */
    private interface ArrayConfigurationCustomOptimizerFactory {
        ArrayConfigurationCustomOptimizer create(ArrayConfiguration array);
    }

    /**
     * Builds layouts of one-gene chromosomes, one per scalar, so that ChromosomeReadHelper1 can
     * read them back one by one in the same order.
     */
    private static class ChromosomeWriteHelper1 {

        /**
         * Chromosomes in write order; build turns them into the genotype factory.
         */
        List<DoubleChromosome> all = new ArrayList<>();

        public void writeDoubles(int count) {
            for (int i = 0; i < count; i++) {
                all.add(DoubleChromosome.of(0, 1, 1));
            }
        }

        public void writeDouble() {
            all.add(DoubleChromosome.of(0, 1, 1));
        }

        public Factory<Genotype<DoubleGene>> build() {
            return Genotype.of(all);
        }
    }

    /**
     * Reads one scalar per chromosome, taking its first gene, in sequence. Reads must follow the
     * order in which ChromosomeWriteHelper1 wrote the chromosomes.
     */
    private static class ChromosomeReadHelper1 {

        private final double[][] values;
        /**
         * Number of chromosomes already read, and so the index of the next one; it starts at 0.
         */
        private int offset;

        /**
         * Extracts gene values the same way toArrayConfiguration does.
         */
        public ChromosomeReadHelper1(Genotype<DoubleGene> gt, int offset) {
            values = gt.stream()
                    .map(dc -> dc.as(DoubleChromosome.class).toArray())
                    .toArray(double[][]::new);
        }

        /**
         * Chromosomes not yet read. Before any read it equals the chromosome count, which
         * OptimizerPARL, OptimizerPAL and OptimizerEAR use to work out the antenna count.
         */
        public int remaining() {
            return values.length - offset;
        }

        public ChromosomeReadHelper1(double[][] values) {
            this.values = values;
        }

        /**
         * Reads the first gene of the next count chromosomes and advances offset by count. For
         * example, with offset 2 and count 3 it returns values[2][0], values[3][0] and
         * values[4][0] and leaves offset at 5.
         */
        public double[] readDoubles(int count) {
            double[] z = new double[count];
            for (int i = 0; i < count; i++) {
                z[i] = values[i + offset][0];
            }
            offset += count;
            return z;
        }

        /**
         * Advances first and then returns the chromosome just passed, so offset always points at
         * the next unread chromosome.
         */
        public double readDouble() {
            offset++;
            return values[offset - 1][0];
        }

    }

    /**
     * Varies ρ, l and each antenna's position, amplitude and enabled flag. Chromosome 0 has two
     * genes (ρ, l), followed by one four-gene chromosome per antenna (x, y, a, enabled).
     */
    private static class OptimizerEPARL extends ArrayConfigurationCustomOptimizer {
        public OptimizerEPARL(ArrayConfiguration array) {
            super(array);
        }

        @Override
        public void fillConfiguration(ArrayConfiguration conf, double[][] values) {
            // The antenna count is the chromosome count minus the leading parameter chromosome,
            // and it is set before antennas() is fetched. For example, 9 chromosomes give 8
            // antennas.
            conf.maxAntennas(values.length - 1);
            // Gene times max_trentini_ρ; for example, a gene of 0.5 with a maximum of 2 gives ρ =
            // 1.
            conf.trentini_ρ(values[0][0] * conf.max_trentini_ρ());
            // Gene times max_trentini_l_ratio times λ; for example, 0.25 × 2 × 0.5 gives l = 0.25.
            conf.trentini_l(values[0][1] * (conf.max_trentini_l_ratio() * conf.λ()));
            AntennaConfiguration[] antennas = conf.antennas();
            // Row i feeds antenna i - 1, because row 0 carries the shared parameters.
            for (int i = 1; i < values.length; i++) {
                AntennaConfiguration antenna = antennas[i - 1];
                double[] row = values[i];
                antenna.x = conf.rangedXY.x.fromNormalized(row[0]);
                antenna.y = conf.rangedXY.y.fromNormalized(row[1]);
                antenna.a = conf.aRange.fromNormalized(row[2]);
                // A gene at or above 0.5 turns the antenna on, so half of the gene range maps to
                // each state.
                antenna.active = row[3] >= 0.5;
            }
        }

        @Override
        public Factory<Genotype<DoubleGene>> createFactory() {
            List<DoubleChromosome> all = new ArrayList<>();
            int count = array.maxAntennas();
            // Two genes for ρ and l, added first to match the row-0 reads in fillConfiguration.
            all.add(DoubleChromosome.of(0, 1, 2));
            for (int i = 0; i < count; i++) {
                all.add(DoubleChromosome.of(0, 1, 4));
            }
            return Genotype.of(all);

        }
    }

    /**
     * Same layout as OptimizerEPARL without ρ: chromosome 0 has a single gene for l, followed by
     * one four-gene chromosome per antenna (x, y, a, enabled).
     */
    private static class OptimizerEPAL extends ArrayConfigurationCustomOptimizer {
        public OptimizerEPAL(ArrayConfiguration array) {
            super(array);
        }

        @Override
        public void fillConfiguration(ArrayConfiguration conf, double[][] values) {
            conf.maxAntennas(values.length - 1);
            conf.trentini_l(values[0][0] * (conf.max_trentini_l_ratio() * conf.λ()));
            AntennaConfiguration[] antennas = conf.antennas();
            for (int i = 1; i < values.length; i++) {
                AntennaConfiguration antenna = antennas[i - 1];
                double[] row = values[i];
                antenna.x = conf.rangedXY.x.fromNormalized(row[0]);
                antenna.y = conf.rangedXY.y.fromNormalized(row[1]);
                antenna.a = conf.aRange.fromNormalized(row[2]);
                antenna.active = row[3] >= 0.5;
            }
        }

        @Override
        public Factory<Genotype<DoubleGene>> createFactory() {
            List<DoubleChromosome> all = new ArrayList<>();
            int count = array.maxAntennas();
            all.add(DoubleChromosome.of(0, 1, 1));
            for (int i = 0; i < count; i++) {
                all.add(DoubleChromosome.of(0, 1, 4));
            }
            return Genotype.of(all);
        }

    }

    /**
     * Varies ρ, l and each antenna's position and amplitude, using one-gene chromosomes: ρ, l,
     * then x, y and a for each antenna. Every antenna is set active.
     */
    private static class OptimizerPARL extends ArrayConfigurationCustomOptimizer {
        public OptimizerPARL(ArrayConfiguration array) {
            super(array);
        }

        @Override
        public Factory<Genotype<DoubleGene>> createFactory() {
            int count = array.maxAntennas();
            ChromosomeWriteHelper1 helper = new ChromosomeWriteHelper1();
            helper.writeDouble();
            helper.writeDouble();
            // Three chromosomes per antenna; for example, 4 antennas give 2 + 12 = 14 chromosomes.
            helper.writeDoubles(3 * count);
            return helper.build();
        }

        @Override
        public void fillConfiguration(ArrayConfiguration conf, double[][] values) {
            ChromosomeReadHelper1 helper = new ChromosomeReadHelper1(values);
            // Inverts the layout written by createFactory; for example, 14 chromosomes give (14 -
            // 2) / 3 = 4 antennas.
            int antennasCount = (helper.remaining() - 2) / 3;
            conf.maxAntennas(antennasCount);
            // ρ and l must be read before the antenna values, because reads consume chromosomes in
            // write order.
            conf.trentini_ρ(helper.readDouble() * conf.max_trentini_ρ());
            conf.trentini_l(helper.readDouble() * (conf.max_trentini_l_ratio() * conf.λ()));
            AntennaConfiguration[] antennas = conf.antennas();
            for (int i = 0; i < antennasCount; i++) {
                AntennaConfiguration antenna = antennas[i];
                antenna.x = conf.rangedXY.x.fromNormalized(helper.readDouble());
                antenna.y = conf.rangedXY.y.fromNormalized(helper.readDouble());
                antenna.a = conf.aRange.fromNormalized(helper.readDouble());
                antenna.active = true;
            }
        }
    }

    /**
     * Varies l and each antenna's position and amplitude, using one-gene chromosomes: l, then x, y
     * and a for each antenna. Every antenna is set active.
     */
    private static class OptimizerPAL extends ArrayConfigurationCustomOptimizer {
        public OptimizerPAL(ArrayConfiguration array) {
            super(array);
        }

        @Override
        public Factory<Genotype<DoubleGene>> createFactory() {
            int count = array.maxAntennas();
            ChromosomeWriteHelper1 helper = new ChromosomeWriteHelper1();
            helper.writeDouble();
            helper.writeDoubles(3 * count);
            return helper.build();
        }

        @Override
        public void fillConfiguration(ArrayConfiguration conf, double[][] values) {
            ChromosomeReadHelper1 helper = new ChromosomeReadHelper1(values);
            // For example, 5 antennas give 16 chromosomes, and (16 - 1) / 3 gives back 5.
            int antennasCount = (helper.remaining() - 1) / 3;
            conf.maxAntennas(antennasCount);
            conf.trentini_l(helper.readDouble() * (conf.max_trentini_l_ratio() * conf.λ()));
            AntennaConfiguration[] antennas = conf.antennas();
            for (int i = 0; i < antennasCount; i++) {
                AntennaConfiguration antenna = antennas[i];
                antenna.x = conf.rangedXY.x.fromNormalized(helper.readDouble());
                antenna.y = conf.rangedXY.y.fromNormalized(helper.readDouble());
                antenna.a = conf.aRange.fromNormalized(helper.readDouble());
                antenna.active = true;
            }
        }
    }

    /**
     * Varies ρ, l and each antenna's amplitude and enabled flag. All chromosomes have two genes:
     * row 0 holds ρ and l, and each later row holds amplitude and enabled for one antenna.
     */
    private static class OptimizerEARL extends ArrayConfigurationCustomOptimizer {
        public OptimizerEARL(ArrayConfiguration array) {
            super(array);
        }

        @Override
        public void fillConfiguration(ArrayConfiguration conf, double[][] values) {
            // Row 0 is not an antenna, so count + 1 chromosomes give count antennas.
            conf.maxAntennas(values.length - 1);
            conf.trentini_ρ(values[0][0] * conf.max_trentini_ρ());
            conf.trentini_l(values[0][1] * (conf.max_trentini_l_ratio() * conf.λ()));
            AntennaConfiguration[] antennas = conf.antennas();
            for (int i = 1; i < values.length; i++) {
                AntennaConfiguration antenna = antennas[i - 1];
                double[] row = values[i];
                antenna.a = conf.aRange.fromNormalized(row[0]);
                antenna.active = row[1] >= 0.5;
            }
        }

        @Override
        public Factory<Genotype<DoubleGene>> createFactory() {
            List<DoubleChromosome> all = new ArrayList<>();
            int count = array.maxAntennas();
            // count + 1 because the first chromosome carries ρ and l rather than an antenna.
            for (int i = 0; i < count + 1; i++) {
                all.add(DoubleChromosome.of(0, 1, 2));
            }
            return Genotype.of(all);

        }
    }

    /**
     * Varies ρ and each antenna's amplitude and enabled flag, using one-gene chromosomes: ρ, then
     * an amplitude and enabled pair for each antenna.
     */
    private static class OptimizerEAR extends ArrayConfigurationCustomOptimizer {
        public OptimizerEAR(ArrayConfiguration array) {
            super(array);
        }

        @Override
        public Factory<Genotype<DoubleGene>> createFactory() {
            int count = array.maxAntennas();
            ChromosomeWriteHelper1 helper = new ChromosomeWriteHelper1();
            // One for ρ plus two per antenna; for example, 6 antennas give 13 chromosomes.
            helper.writeDoubles(2 * count + 1);
            return helper.build();
        }

        @Override
        public void fillConfiguration(ArrayConfiguration conf, double[][] values) {
            ChromosomeReadHelper1 helper = new ChromosomeReadHelper1(values);
            // For example, (13 - 1) / 2 = 6 antennas.
            int antennasCount = (helper.remaining() - 1) / 2;
            conf.maxAntennas(antennasCount);
            conf.trentini_ρ(helper.readDouble() * conf.max_trentini_ρ());
            AntennaConfiguration[] antennas = conf.antennas();
            for (int i = 0; i < antennasCount; i++) {
                AntennaConfiguration antenna = antennas[i];
                // Amplitude and enabled are read in alternation, matching the pairs after ρ.
                antenna.a = conf.aRange.fromNormalized(helper.readDouble());
                antenna.active = helper.readDouble() >= 0.5;
            }
        }
    }


    /**
     * Varies ρ, l and each antenna's amplitude. There are count + 1 two-gene chromosomes; row 0
     * holds ρ and l, and the first gene of each later row gives an antenna's amplitude. Every
     * antenna is set active.
     */
    private static class OptimizerARL extends ArrayConfigurationCustomOptimizer {
        public OptimizerARL(ArrayConfiguration array) {
            super(array);
        }

        @Override
        public void fillConfiguration(ArrayConfiguration conf, double[][] values) {
            conf.maxAntennas(values.length - 1);
            conf.trentini_ρ(values[0][0] * conf.max_trentini_ρ());
            conf.trentini_l(values[0][1] * (conf.max_trentini_l_ratio() * conf.λ()));
            AntennaConfiguration[] antennas = conf.antennas();
            for (int i = 1; i < values.length; i++) {
                AntennaConfiguration antenna = antennas[i - 1];
                double[] row = values[i];
                antenna.a = conf.aRange.fromNormalized(row[0]);
                antenna.active = true;
            }
        }

        @Override
        public Factory<Genotype<DoubleGene>> createFactory() {
            List<DoubleChromosome> all = new ArrayList<>();
            int count = array.maxAntennas();
            for (int i = 0; i < count + 1; i++) {
                all.add(DoubleChromosome.of(0, 1, 2));
            }
            return Genotype.of(all);

        }
    }

    /**
     * No shared parameters: one four-gene chromosome per antenna (x, y, a, enabled), with row i
     * feeding antenna i. The antenna count is not changed, so conf.antennas() must have at least
     * as many entries as createFactory created chromosomes, one per maxAntennas.
     */
    private static class OptimizerEPA extends ArrayConfigurationCustomOptimizer {
        public OptimizerEPA(ArrayConfiguration array) {
            super(array);
        }

        @Override
        public void fillConfiguration(ArrayConfiguration conf, double[][] values) {
            AntennaConfiguration[] antennas = conf.antennas();
            for (int i = 0; i < values.length; i++) {
                AntennaConfiguration antenna = antennas[i];
                double[] row = values[i];
                antenna.x = conf.rangedXY.x.fromNormalized(row[0]);
                antenna.y = conf.rangedXY.y.fromNormalized(row[1]);
                antenna.a = conf.aRange.fromNormalized(row[2]);
                antenna.active = row[3] >= 0.5;
            }
        }

        @Override
        public Factory<Genotype<DoubleGene>> createFactory() {
            List<DoubleChromosome> all = new ArrayList<>();
            int count = array.maxAntennas();
            for (int i = 0; i < count; i++) {
                all.add(DoubleChromosome.of(0, 1, 4));
            }
            return Genotype.of(all);
        }
    }

    /**
     * One three-gene chromosome per antenna (x, y, a); every antenna is set active, and the
     * antenna count is left unchanged.
     */
    private static class OptimizerPA extends ArrayConfigurationCustomOptimizer {
        public OptimizerPA(ArrayConfiguration array) {
            super(array);
        }

        @Override
        public void fillConfiguration(ArrayConfiguration conf, double[][] values) {
            AntennaConfiguration[] antennas = conf.antennas();
            for (int i = 0; i < values.length; i++) {
                AntennaConfiguration antenna = antennas[i];
                double[] row = values[i];
                antenna.x = conf.rangedXY.x.fromNormalized(row[0]);
                antenna.y = conf.rangedXY.y.fromNormalized(row[1]);
                antenna.a = conf.aRange.fromNormalized(row[2]);
                antenna.active = true;
            }
        }

        @Override
        public Factory<Genotype<DoubleGene>> createFactory() {
            List<DoubleChromosome> all = new ArrayList<>();
            int count = array.maxAntennas();
            array.optimizerKey().contains(Name.antenna_enabled);
            for (int i = 0; i < count; i++) {
                all.add(DoubleChromosome.of(0, 1, 3));
            }
            return Genotype.of(all);
        }
    }

    /**
     * One two-gene chromosome per antenna (amplitude, enabled). Position keeps whatever value the
     * copied configuration holds.
     */
    private static class OptimizerEA extends ArrayConfigurationCustomOptimizer {
        public OptimizerEA(ArrayConfiguration array) {
            super(array);
        }

        @Override
        public void fillConfiguration(ArrayConfiguration conf, double[][] values) {
            AntennaConfiguration[] antennas = conf.antennas();
            for (int i = 0; i < values.length; i++) {
                AntennaConfiguration antenna = antennas[i];
                double[] row = values[i];
                antenna.a = conf.aRange.fromNormalized(row[0]);
                antenna.active = row[1] >= 0.5;
            }
        }

        @Override
        public Factory<Genotype<DoubleGene>> createFactory() {
            List<DoubleChromosome> all = new ArrayList<>();
            int count = array.maxAntennas();
            for (int i = 0; i < count; i++) {
                all.add(DoubleChromosome.of(0, 1, 2));
            }
            return Genotype.of(all);
        }
    }

    /**
     * One single-gene chromosome per antenna, holding its amplitude. Every antenna is set active,
     * and position keeps its copied value.
     */
    private static class OptimizerA extends ArrayConfigurationCustomOptimizer {
        public OptimizerA(ArrayConfiguration array) {
            super(array);
        }

        @Override
        public void fillConfiguration(ArrayConfiguration conf, double[][] values) {
            AntennaConfiguration[] antennas = conf.antennas();
            for (int i = 0; i < values.length; i++) {
                AntennaConfiguration antenna = antennas[i];
                double[] row = values[i];
                antenna.a = conf.aRange.fromNormalized(row[0]);
                antenna.active = true;
            }
        }

        @Override
        public Factory<Genotype<DoubleGene>> createFactory() {
            List<DoubleChromosome> all = new ArrayList<>();
            int count = array.maxAntennas();
            for (int i = 0; i < count; i++) {
                all.add(DoubleChromosome.of(0, 1, 1));
            }
            return Genotype.of(all);
        }
    }

    /**
     * One single-gene chromosome per antenna, which turns the antenna on when the gene is 0.5 or
     * more. Only the enabled flag is written; position and amplitude keep their copied values.
     */
    private static class OptimizerE extends ArrayConfigurationCustomOptimizer {
        public OptimizerE(ArrayConfiguration array) {
            super(array);
        }

        @Override
        public void fillConfiguration(ArrayConfiguration conf, double[][] values) {
            AntennaConfiguration[] antennas = conf.antennas();
            for (int i = 0; i < values.length; i++) {
                AntennaConfiguration antenna = antennas[i];
                double[] row = values[i];
                antenna.active = row[0] >= 0.5;
            }
        }

        @Override
        public Factory<Genotype<DoubleGene>> createFactory() {
            List<DoubleChromosome> all = new ArrayList<>();
            int count = array.maxAntennas();
            for (int i = 0; i < count; i++) {
                all.add(DoubleChromosome.of(0, 1, 1));
            }
            return Genotype.of(all);
        }
    }

}
