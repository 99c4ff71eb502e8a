// Stand-in for the unavailable nuts library: only the members this project calls.
package net.obnevex.nuts.util;

public final class NBlankable {

    private NBlankable() {
    }

    /**
     * True for null, the empty string and whitespace only.
     */
    public static boolean isBlank(String value) {
        return value == null || value.isBlank();
    }
}
