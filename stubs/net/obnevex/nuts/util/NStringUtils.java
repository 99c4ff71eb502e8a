// Stand-in for the unavailable nuts library: only the members this project calls.
package net.obnevex.nuts.util;

public final class NStringUtils {

    private NStringUtils() {
    }

    /**
     * c repeated n times; empty when n is zero or negative.
     */
    public static String repeat(char c, int n) {
        return n <= 0 ? "" : String.valueOf(c).repeat(n);
    }
}
