// Stand-in for the unavailable nuts library: only the members this project calls.
package net.obnevex.nuts.text;

/**
 * The kind of a style. PRIMARY and SECONDARY are theme styles, told apart by their variant; the
 * others are basic styles (for colours the variant is a 256-colour palette index or an RGB value).
 */
public enum NTextStyleType {
    BLINK,
    BOLD,
    ITALIC,
    FORE_COLOR,
    BACK_COLOR,
    FORE_TRUE_COLOR,
    BACK_TRUE_COLOR,
    PLAIN,
    PRIMARY,
    SECONDARY,
    UNDERLINED
}
