// Stand-in for the unavailable hadrumaths library: only the members this project calls.
package net.obnevex.scholar.hadrumaths;

/**
 * A function from a primitive double to a primitive double.
 */
@FunctionalInterface
public interface DDoublefunction {

    double apply(double x);
}
