// Stand-in for the unavailable net.hl.lang library: only the members this project calls.
package net.hl.lang;

/**
 * A function from a primitive double to a primitive double.
 */
@FunctionalInterface
public interface DoubleToDoubleFunction {

    double applyAsDouble(double x);
}
