// Stand-in for the unavailable nuts library: only the members this project calls.
package net.obnevex.nuts.text;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.obnevex.common.util.DefaultUnitFormat;
import net.obnevex.common.util.DoubleFormat;
import net.obnevex.common.util.MetricFormat;

/**
 * Factory of texts and number text formats.
 */
public final class NTexts {

    private static final NTexts INSTANCE = new NTexts();
    private static final NTextFormatTheme THEME = new NTextFormatTheme();

    private NTexts() {
    }

    public static NTexts of() {
        return INSTANCE;
    }

    public NText ofStyled(String text, NTextStyle style) {
        List<NTextStyle> styles = new ArrayList<>();
        styles.add(style);
        return new NTextStyled(new NTextPlain(String.valueOf(text)), new NTextStyles(styles));
    }

    public NText ofPlain(String text) {
        return new NTextPlain(String.valueOf(text));
    }

    /**
     * Number formats by type:
     * "decimal" and "double": java.text.DecimalFormat(pattern), styled as a number;
     * "m": MetricFormat(pattern); "W": DefaultUnitFormat("W", pattern); "freq": hertz,
     * DefaultUnitFormat("Hz", pattern). The unit formats style the digits as a number and the
     * prefix and unit as info.
     */
    public Optional<NTextFormat<Number>> createNumberTextFormat(String type, String pattern) {
        switch (String.valueOf(type)) {
            case "decimal":
            case "double": {
                DecimalFormat prototype = new DecimalFormat(pattern);
                return Optional.of(value -> ofStyled(((DecimalFormat) prototype.clone()).format(value), NTextStyle.number()));
            }
            case "m":
                return Optional.of(unitTextFormat(new MetricFormat(pattern)));
            case "W":
                return Optional.of(unitTextFormat(new DefaultUnitFormat("W", pattern)));
            case "freq":
                return Optional.of(unitTextFormat(new DefaultUnitFormat("Hz", pattern)));
            default:
                throw new IllegalArgumentException("unsupported number format type: " + type);
        }
    }

    /**
     * The PLAIN and STYLED leaves of text, in order; a styled leaf wraps one plain run.
     */
    public List<NText> flatten(NText text) {
        List<NText> leaves = new ArrayList<>();
        flatten(text, null, leaves);
        return leaves;
    }

    public NTextFormatTheme getTheme() {
        return THEME;
    }

    private static void flatten(NText text, NTextStyles outer, List<NText> leaves) {
        switch (text.getType()) {
            case PLAIN -> leaves.add(outer == null ? text : new NTextStyled(text, outer));
            case STYLED -> {
                NTextStyled st = (NTextStyled) text;
                NTextStyles styles = st.getStyles();
                if (outer != null) {
                    List<NTextStyle> all = new ArrayList<>();
                    outer.forEach(all::add);
                    styles.forEach(all::add);
                    styles = new NTextStyles(all);
                }
                if (outer == null && st.getChild().getType() == NTextType.PLAIN) {
                    leaves.add(st);
                } else {
                    flatten(st.getChild(), styles, leaves);
                }
            }
            case LIST -> {
                for (NText child : ((NTextList) text).getChildren()) {
                    flatten(child, outer, leaves);
                }
            }
        }
    }

    /**
     * Splits the unit format's output into the digits and the trailing prefix and unit letters.
     */
    private NTextFormat<Number> unitTextFormat(DoubleFormat format) {
        return value -> {
            String s = format.formatDouble(value.doubleValue());
            int split = s.length();
            while (split > 0 && Character.isLetter(s.charAt(split - 1))) {
                split--;
            }
            if (split == 0 || split == s.length()) {
                return ofStyled(s, NTextStyle.number());
            }
            return NTextBuilder.of()
                    .append(s.substring(0, split), NTextStyle.number())
                    .append(s.substring(split), NTextStyle.info())
                    .build();
        };
    }
}
