// Stand-in for the unavailable nuts library: only the members this project calls.
package net.obnevex.nuts.text;

/**
 * Turns a value into a String.
 */
@FunctionalInterface
public interface NStringFormat<T> {

    String toString(T value);
}
