// Stand-in for the unavailable nuts library: only the members this project calls.
package net.obnevex.nuts.util;

public final class NUtils {

    private NUtils() {
    }

    /**
     * a when it is not null, otherwise b.
     */
    public static <T> T firstNonNull(T a, T b) {
        return a != null ? a : b;
    }
}
