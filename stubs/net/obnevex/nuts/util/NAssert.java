// Stand-in for the unavailable nuts library: only the members this project calls.
package net.obnevex.nuts.util;

public final class NAssert {

    private NAssert() {
    }

    /**
     * Throws IllegalArgumentException with the given message when cond is false.
     */
    public static void requireTrue(boolean cond, String msg) {
        if (!cond) {
            throw new IllegalArgumentException(msg);
        }
    }
}
