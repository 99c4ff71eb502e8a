// Stand-in for the unavailable nuts library: only the members this project calls.
package net.obnevex.nuts.text;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads and writes the markup of NText. A styled run is {@code ##:styles:text##}, where styles are
 * style names (e.g. primary1, secondary3) joined by ','; {@code ##text##} is read with the primary1
 * style. In texts, "\#" stands for '#' and "\\" for '\'; any other '\' is a plain character. An
 * unclosed "##" is plain text.
 */
final class NTextMarkup {

    private static final Pattern STYLE_NAME = Pattern.compile("([a-z_]+)(-?\\d+)");

    private NTextMarkup() {
    }

    static NText parse(String s) {
        NTextBuilder b = NTextBuilder.of();
        StringBuilder plain = new StringBuilder();
        int i = 0;
        while (i < s.length()) {
            if (isEscape(s, i)) {
                plain.append(s.charAt(i + 1));
                i += 2;
            } else if (s.startsWith("##", i) && findClose(s, i + 2) >= 0) {
                int end = findClose(s, i + 2);
                b.append(plain);
                plain.setLength(0);
                appendStyled(b, s.substring(i + 2, end));
                i = end + 2;
            } else {
                plain.append(s.charAt(i));
                i++;
            }
        }
        b.append(plain);
        return b.build();
    }

    static String write(NText text) {
        StringBuilder sb = new StringBuilder();
        for (NText t : NTexts.of().flatten(text)) {
            if (t instanceof NTextStyled) {
                NTextStyled st = (NTextStyled) t;
                sb.append("##:").append(st.getStyles()).append(':');
                escape(st.getChild().filteredText(), sb);
                sb.append("##");
            } else {
                escape(t.filteredText(), sb);
            }
        }
        return sb.toString();
    }

    private static void appendStyled(NTextBuilder b, String body) {
        List<NTextStyle> styles = new ArrayList<>();
        String raw = body;
        int colon = body.indexOf(':', 1);
        if (body.startsWith(":") && colon > 0 && parseStyles(body.substring(1, colon), styles)) {
            raw = body.substring(colon + 1);
        } else {
            styles.clear();
            styles.add(NTextStyle.primary1());
        }
        b.appendRun(new NTextStyled(new NTextPlain(unescape(raw)), new NTextStyles(styles)));
    }

    private static boolean parseStyles(String names, List<NTextStyle> styles) {
        for (String name : names.split(",", -1)) {
            Matcher m = STYLE_NAME.matcher(name);
            if (!m.matches()) {
                return false;
            }
            NTextStyleType type;
            try {
                type = NTextStyleType.valueOf(m.group(1).toUpperCase(Locale.ROOT));
                styles.add(NTextStyle.of(type, Integer.parseInt(m.group(2))));
            } catch (IllegalArgumentException e) {
                return false;
            }
        }
        return true;
    }

    /**
     * Index of the "##" that closes a run whose body starts at from, or -1.
     */
    private static int findClose(String s, int from) {
        int i = from;
        while (i < s.length()) {
            if (isEscape(s, i)) {
                i += 2;
            } else if (s.startsWith("##", i)) {
                return i;
            } else {
                i++;
            }
        }
        return -1;
    }

    private static boolean isEscape(String s, int i) {
        return s.charAt(i) == '\\' && i + 1 < s.length() && (s.charAt(i + 1) == '\\' || s.charAt(i + 1) == '#');
    }

    private static String unescape(String s) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < s.length()) {
            if (isEscape(s, i)) {
                sb.append(s.charAt(i + 1));
                i += 2;
            } else {
                sb.append(s.charAt(i));
                i++;
            }
        }
        return sb.toString();
    }

    private static void escape(String s, StringBuilder sb) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' || c == '#') {
                sb.append('\\');
            }
            sb.append(c);
        }
    }
}
