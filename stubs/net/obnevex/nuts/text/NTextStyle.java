// Stand-in for the unavailable nuts library: only the members this project calls.
package net.obnevex.nuts.text;

import java.util.Locale;
import java.util.Objects;

/**
 * A style: a type and a variant. The theme styles are PRIMARY 1 and 2 (primary1, primary2) and
 * SECONDARY 1 to 4 (separator, operator, number, info).
 */
public final class NTextStyle {

    private final NTextStyleType type;
    private final int variant;

    private NTextStyle(NTextStyleType type, int variant) {
        this.type = type;
        this.variant = variant;
    }

    static NTextStyle of(NTextStyleType type, int variant) {
        return new NTextStyle(type, variant);
    }

    public static NTextStyle primary1() {
        return of(NTextStyleType.PRIMARY, 1);
    }

    public static NTextStyle primary2() {
        return of(NTextStyleType.PRIMARY, 2);
    }

    public static NTextStyle separator() {
        return of(NTextStyleType.SECONDARY, 1);
    }

    public static NTextStyle operator() {
        return of(NTextStyleType.SECONDARY, 2);
    }

    public static NTextStyle number() {
        return of(NTextStyleType.SECONDARY, 3);
    }

    public static NTextStyle info() {
        return of(NTextStyleType.SECONDARY, 4);
    }

    public NTextStyleType getType() {
        return type;
    }

    public int getVariant() {
        return variant;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NTextStyle && ((NTextStyle) o).type == type && ((NTextStyle) o).variant == variant;
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, variant);
    }

    /**
     * The markup name: the type in lower case followed by the variant, e.g. "primary1".
     */
    @Override
    public String toString() {
        return type.name().toLowerCase(Locale.ROOT) + variant;
    }
}
