// Stand-in for the unavailable nuts library: only the members this project calls.
package net.obnevex.nuts.text;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns theme styles (PRIMARY, SECONDARY) into basic colour styles, each kind in its own colour
 * of the 256-colour palette.
 */
public final class NTextFormatTheme {

    /**
     * Palette indexes (all in the 6x6x6 cube) for PRIMARY variants 1, 2, ...: blue, orange, teal,
     * dark orange.
     */
    private static final int[] PRIMARY_COLORS = {25, 130, 31, 166};
    /**
     * Palette indexes for SECONDARY variants 1 to 4 (separator, operator, number, info): grey, red,
     * green, purple.
     */
    private static final int[] SECONDARY_COLORS = {102, 160, 28, 91};

    NTextFormatTheme() {
    }

    /**
     * Replaces each PRIMARY or SECONDARY style by a FORE_COLOR style holding a palette index when
     * paletteColors is true, or by a FORE_TRUE_COLOR style holding the RGB value of that palette
     * entry when it is false. Basic styles are kept.
     */
    public NTextStyles toBasicStyles(NTextStyles styles, boolean paletteColors) {
        List<NTextStyle> basic = new ArrayList<>();
        if (styles != null) {
            for (NTextStyle s : styles) {
                int index;
                switch (s.getType()) {
                    case PRIMARY -> index = pick(PRIMARY_COLORS, s.getVariant());
                    case SECONDARY -> index = pick(SECONDARY_COLORS, s.getVariant());
                    default -> {
                        basic.add(s);
                        continue;
                    }
                }
                basic.add(paletteColors
                        ? NTextStyle.of(NTextStyleType.FORE_COLOR, index)
                        : NTextStyle.of(NTextStyleType.FORE_TRUE_COLOR, cubeRgb(index)));
            }
        }
        return new NTextStyles(basic);
    }

    private static int pick(int[] colors, int variant) {
        return colors[Math.floorMod(variant - 1, colors.length)];
    }

    /**
     * RGB value of an index of the palette's 6x6x6 colour cube (16..231).
     */
    private static int cubeRgb(int index) {
        int i = index - 16;
        int r = i / 36;
        int g = i / 6 % 6;
        int b = i % 6;
        return (level(r) << 16) | (level(g) << 8) | level(b);
    }

    private static int level(int v) {
        return v == 0 ? 0 : 55 + 40 * v;
    }
}
