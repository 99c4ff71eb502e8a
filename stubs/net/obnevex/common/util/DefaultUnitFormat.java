// Stand-in for the unavailable common-util library: only the members this project calls.
package net.obnevex.common.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * Formats a value with an SI prefix followed by the unit, e.g. 0.00384 with unit "m" gives
 * "3.84mm". The spec is a list of space-separated words:
 * <ul>
 * <li>{@code Mn}: the smallest and the largest power of ten a prefix may have (two words, e.g.
 * "M-3 M3" allows milli to kilo); without them every prefix from yocto to yotta is allowed;</li>
 * <li>{@code In}: at least n integer digits (default 1);</li>
 * <li>{@code Dn}: exactly n decimal digits (default: up to 3, trailing zeros dropped);</li>
 * <li>{@code Xn}: the prefix 10^n is not used (e.g. "X-2 X-1 X1 X2" leaves out centi, deci, deca
 * and hecto).</li>
 * </ul>
 * The prefix chosen is the largest allowed one that leaves at least 1 before the decimal point
 * once rounded; smaller values use the smallest allowed prefix, and zero the one closest to no
 * prefix.
 */
public class DefaultUnitFormat implements DoubleFormat {

    private static final int[] POWERS = {-24, -21, -18, -15, -12, -9, -6, -3, -2, -1, 0, 1, 2, 3, 6, 9, 12, 15, 18, 21, 24};
    private static final String[] PREFIXES = {"y", "z", "a", "f", "p", "n", "µ", "m", "c", "d", "", "da", "h", "k", "M", "G", "T", "P", "E", "Z", "Y"};

    private final String unit;
    /**
     * Indexes in POWERS of the allowed prefixes, largest first.
     */
    private final int[] allowed;
    private final int decimals;
    private final DecimalFormat prototype;

    public DefaultUnitFormat(String unit, String spec) {
        this.unit = unit == null ? "" : unit;
        TreeSet<Integer> bounds = new TreeSet<>();
        TreeSet<Integer> excluded = new TreeSet<>();
        int integerDigits = 1;
        int fixedDecimals = -1;
        for (String word : spec == null ? new String[0] : spec.trim().split("\\s+")) {
            if (word.isEmpty()) {
                continue;
            }
            int n;
            try {
                n = Integer.parseInt(word.substring(1));
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("invalid unit format word '" + word + "' in '" + spec + "'");
            }
            switch (Character.toUpperCase(word.charAt(0))) {
                case 'M' -> bounds.add(n);
                case 'X' -> excluded.add(n);
                case 'I' -> integerDigits = Math.max(1, n);
                case 'D' -> fixedDecimals = Math.max(0, n);
                default -> throw new IllegalArgumentException("invalid unit format word '" + word + "' in '" + spec + "'");
            }
        }
        int minPower = bounds.isEmpty() ? POWERS[0] : bounds.first();
        int maxPower = bounds.isEmpty() ? POWERS[POWERS.length - 1] : bounds.last();
        List<Integer> indexes = new ArrayList<>();
        for (int i = POWERS.length - 1; i >= 0; i--) {
            if (POWERS[i] >= minPower && POWERS[i] <= maxPower && !excluded.contains(POWERS[i])) {
                indexes.add(i);
            }
        }
        if (indexes.isEmpty()) {
            throw new IllegalArgumentException("no prefix left by '" + spec + "'");
        }
        this.allowed = indexes.stream().mapToInt(Integer::intValue).toArray();
        this.decimals = fixedDecimals < 0 ? 3 : fixedDecimals;
        StringBuilder pattern = new StringBuilder("0".repeat(integerDigits));
        if (decimals > 0) {
            pattern.append('.').append((fixedDecimals < 0 ? "#" : "0").repeat(decimals));
        }
        this.prototype = new DecimalFormat(pattern.toString());
    }

    @Override
    public String formatDouble(double value) {
        DecimalFormat df = (DecimalFormat) prototype.clone();
        if (!Double.isFinite(value)) {
            return df.format(value) + unit;
        }
        int i = choosePrefix(value);
        BigDecimal scaled = new BigDecimal(value).scaleByPowerOfTen(-POWERS[i]);
        return df.format(scaled) + PREFIXES[i] + unit;
    }

    /**
     * Returns the index in POWERS of the prefix to use for value.
     */
    private int choosePrefix(double value) {
        if (value == 0) {
            int best = allowed[0];
            for (int i : allowed) {
                if (Math.abs(POWERS[i]) < Math.abs(POWERS[best])) {
                    best = i;
                }
            }
            return best;
        }
        BigDecimal abs = new BigDecimal(Math.abs(value));
        for (int i : allowed) {
            BigDecimal rounded = abs.scaleByPowerOfTen(-POWERS[i]).setScale(decimals, RoundingMode.HALF_EVEN);
            if (rounded.compareTo(BigDecimal.ONE) >= 0) {
                return i;
            }
        }
        return allowed[allowed.length - 1];
    }
}
