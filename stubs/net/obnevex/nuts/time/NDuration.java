// Stand-in for the unavailable nuts library: only the members this project calls.
package net.obnevex.nuts.time;

import java.util.Locale;

/**
 * A length of time, printed in a readable form such as "2m 3.456s" or "12.500ms".
 */
public final class NDuration {

    private final long nanos;

    private NDuration(long nanos) {
        this.nanos = nanos;
    }

    public static NDuration ofNanos(long nanos) {
        return new NDuration(nanos);
    }

    @Override
    public String toString() {
        if (nanos < 0) {
            return "-" + format(-(double) nanos);
        }
        return format(nanos);
    }

    private static String format(double n) {
        if (n < 1e3) {
            return String.format(Locale.ROOT, "%.0fns", n);
        }
        if (n < 1e6) {
            return String.format(Locale.ROOT, "%.3fµs", n / 1e3);
        }
        if (n < 1e9) {
            return String.format(Locale.ROOT, "%.3fms", n / 1e6);
        }
        long millis = Math.round(n / 1e6);
        long days = millis / 86_400_000L;
        long hours = millis / 3_600_000L % 24;
        long minutes = millis / 60_000L % 60;
        long seconds = millis / 1000 % 60;
        long ms = millis % 1000;
        StringBuilder sb = new StringBuilder();
        if (days > 0) {
            sb.append(days).append("d ");
        }
        if (days > 0 || hours > 0) {
            sb.append(hours).append("h ");
        }
        if (days > 0 || hours > 0 || minutes > 0) {
            sb.append(minutes).append("m ");
        }
        sb.append(String.format(Locale.ROOT, "%d.%03ds", seconds, ms));
        return sb.toString();
    }
}
