// Stand-in for the unavailable hadrumaths library: only the members this project calls.
package net.obnevex.scholar.hadrumaths.convergence;

import java.util.Objects;
import java.util.function.BiPredicate;
import java.util.function.LongFunction;

/**
 * What Convergence.compute evaluates: eval(epoch) from startEpoch upward until stability
 * consecutive values are equal under the equalator.
 */
public class ConvergenceConfig<T> {

    BiPredicate<? super T, ? super T> equalator = Objects::equals;
    long startEpoch = 1;
    int stability = 2;
    LongFunction<T> eval;

    public ConvergenceConfig() {
    }

    public ConvergenceConfig<T> setEqualator(BiPredicate<? super T, ? super T> equalator) {
        this.equalator = Objects.requireNonNull(equalator);
        return this;
    }

    public ConvergenceConfig<T> setStartEpoch(long startEpoch) {
        this.startEpoch = startEpoch;
        return this;
    }

    public ConvergenceConfig<T> setStability(int stability) {
        this.stability = stability;
        return this;
    }

    public ConvergenceConfig<T> setEval(LongFunction<T> eval) {
        this.eval = Objects.requireNonNull(eval);
        return this;
    }
}
