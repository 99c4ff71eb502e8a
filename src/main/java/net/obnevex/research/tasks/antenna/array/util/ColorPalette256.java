package net.obnevex.research.tasks.antenna.array.util;

import java.awt.Color;

/**
 * The 256-colour terminal palette: 16 base colours, the 6×6×6 colour cube and 24 greys, with the
 * default foreground and background of a light or a dark terminal.
 */
public class ColorPalette256 {

    private static final int[] BASE_COLORS = {
            0x000000, 0x800000, 0x008000, 0x808000, 0x000080, 0x800080, 0x008080, 0xc0c0c0,
            0x808080, 0xff0000, 0x00ff00, 0xffff00, 0x0000ff, 0xff00ff, 0x00ffff, 0xffffff
    };
    private static final int[] CUBE_LEVELS = {0, 95, 135, 175, 215, 255};

    private final Color[] colors = new Color[256];
    private boolean darkMode;

    public ColorPalette256() {
        for (int i = 0; i < 16; i++) {
            colors[i] = new Color(BASE_COLORS[i]);
        }
        for (int i = 0; i < 216; i++) {
            // Index i splits into red i / 36, green (i / 6) % 6 and blue i % 6. For example, i =
            // 41 gives levels 1, 0, 5, which is (95, 0, 255) at palette index 57.
            colors[16 + i] = new Color(CUBE_LEVELS[i / 36], CUBE_LEVELS[(i / 6) % 6], CUBE_LEVELS[i % 6]);
        }
        for (int i = 0; i < 24; i++) {
            // The greys run from 8 to 238 in steps of 10. Index 255 is 8 + 10 * 23 = 238, so pure
            // white exists only as base colour 15.
            int v = 8 + 10 * i;
            colors[232 + i] = new Color(v, v, v);
        }
    }

    public void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
    }

    public Color getColorForeground() {
        // Dark mode draws grey 208 (index 252) on black; light mode draws black on white (index
        // 15).
        return darkMode ? colors[252] : colors[0];
    }

    public Color getColorBackground() {
        return darkMode ? colors[0] : colors[15];
    }

    /**
     * The colour at index (0..255), or null outside the palette.
     */
    public Color getColor(int index) {
        return index >= 0 && index < colors.length ? colors[index] : null;
    }

    /**
     * The foreground colour set by an SGR escape sequence such as ESC[31m, ESC[91m, ESC[38;5;Nm or
     * ESC[38;2;R;G;Bm. A reset (ESC[0m or ESC[m) gives the default foreground; a sequence that sets
     * no foreground gives null.
     */
    public Color getANSIColor(String esc) {
        int start = esc.indexOf('[');
        // Input without '[' or without a final 'm' is not an SGR sequence and gives null.
        if (start < 0 || !esc.endsWith("m")) {
            return null;
        }
        // This is the text between '[' and the final 'm'. For example, ESC[38;5;196m gives
        // "38;5;196".
        String body = esc.substring(start + 1, esc.length() - 1);
        if (body.isEmpty()) {
            return getColorForeground();
        }
        String[] params = body.split(";");
        Color color = null;
        // Codes are read left to right and each foreground code overrides the one before, so the
        // last one wins. Codes such as 1 (bold) or 40 to 47 (background) leave the colour
        // unchanged.
        for (int i = 0; i < params.length; i++) {
            // An empty parameter, as in ESC[;31m, counts as 0 (reset). A non-numeric parameter
            // makes Integer.parseInt throw NumberFormatException.
            int code = params[i].isEmpty() ? 0 : Integer.parseInt(params[i]);
            if (code == 0 || code == 39) {
                color = getColorForeground();
            } else if (code >= 30 && code <= 37) {
                color = colors[code - 30];
            } else if (code >= 90 && code <= 97) {
                color = colors[code - 90 + 8];
            } else if (code == 38 && i + 2 < params.length && params[i + 1].equals("5")) {
                color = getColor(Integer.parseInt(params[i + 2]));
                i += 2;
            } else if (code == 38 && i + 4 < params.length && params[i + 1].equals("2")) {
                // java.awt.Color throws IllegalArgumentException for a component outside 0..255.
                color = new Color(Integer.parseInt(params[i + 2]), Integer.parseInt(params[i + 3]), Integer.parseInt(params[i + 4]));
                i += 4;
            }
        }
        return color;
    }
}
