// Stand-in for the unavailable hadrumaths library: only the members this project calls.
package net.obnevex.scholar.hadrumaths.convergence;

/**
 * The converged value.
 */
public class ConvergenceResult<T> {

    private final T value;

    ConvergenceResult(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }
}
