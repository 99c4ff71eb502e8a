// Stand-in for the unavailable common-util library: only the members this project calls.
package net.obnevex.common.util;

/**
 * Turns a double into text.
 */
public interface DoubleFormat {

    String formatDouble(double value);
}
