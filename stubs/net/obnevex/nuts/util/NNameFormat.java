// Stand-in for the unavailable nuts library: only the members this project calls.
package net.obnevex.nuts.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Rewrites a name in another case convention.
 */
public enum NNameFormat {
    /**
     * Lower-case words joined by '-': FIXED_GRID_AMP_1 and fixedGridAmp1 give fixed-grid-amp-1.
     */
    KEBAB_CASE;

    public String format(String name) {
        return String.join("-", words(name));
    }

    /**
     * Splits on '_', '-', '.', whitespace and lower-to-upper case changes; words are lower-cased.
     */
    private static List<String> words(String name) {
        List<String> words = new ArrayList<>();
        if (name == null) {
            return words;
        }
        StringBuilder w = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c == '_' || c == '-' || c == '.' || Character.isWhitespace(c)) {
                flush(w, words);
            } else {
                if (Character.isUpperCase(c) && i > 0 && Character.isLowerCase(name.charAt(i - 1))) {
                    flush(w, words);
                }
                w.append(c);
            }
        }
        flush(w, words);
        return words;
    }

    private static void flush(StringBuilder w, List<String> words) {
        if (w.length() > 0) {
            words.add(w.toString().toLowerCase(Locale.ROOT));
            w.setLength(0);
        }
    }
}
