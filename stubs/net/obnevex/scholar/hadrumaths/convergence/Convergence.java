// Stand-in for the unavailable hadrumaths library: only the members this project calls.
package net.obnevex.scholar.hadrumaths.convergence;

/**
 * Runs a convergence described by a ConvergenceConfig.
 */
public final class Convergence {

    private Convergence() {
    }

    /**
     * Evaluates eval(epoch) for epoch = startEpoch, startEpoch + 1, ... until stability values in
     * a row are all equal (under the equalator) to the first of them, and returns the last one.
     */
    public static <T> ConvergenceResult<T> compute(ConvergenceConfig<T> config) {
        if (config.eval == null) {
            throw new IllegalStateException("no eval function set");
        }
        int stability = Math.max(1, config.stability);
        long epoch = config.startEpoch;
        T first = config.eval.apply(epoch);
        T last = first;
        int run = 1;
        while (run < stability) {
            epoch++;
            last = config.eval.apply(epoch);
            if (config.equalator.test(first, last)) {
                run++;
            } else {
                first = last;
                run = 1;
            }
        }
        return new ConvergenceResult<>(last);
    }
}
