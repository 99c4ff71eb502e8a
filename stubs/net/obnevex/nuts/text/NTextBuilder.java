// Stand-in for the unavailable nuts library: only the members this project calls.
package net.obnevex.nuts.text;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Builds an NText run by run. Adjacent plain runs are merged and empty plain runs dropped.
 */
public final class NTextBuilder {

    private final List<NText> runs = new ArrayList<>();

    private NTextBuilder() {
    }

    public static NTextBuilder of() {
        return new NTextBuilder();
    }

    /**
     * Appends the runs of an NText or of another builder; any other value is appended as plain
     * text (String.valueOf, not read as markup).
     */
    public NTextBuilder append(Object value) {
        if (value instanceof NText) {
            for (NText run : NTexts.of().flatten((NText) value)) {
                appendRun(run);
            }
        } else if (value instanceof NTextBuilder) {
            for (NText run : new ArrayList<>(((NTextBuilder) value).runs)) {
                appendRun(run);
            }
        } else {
            appendRun(new NTextPlain(String.valueOf(value)));
        }
        return this;
    }

    public NTextBuilder append(String text, NTextStyle style) {
        if (style == null) {
            return append(text);
        }
        appendRun(NTexts.of().ofStyled(text, style));
        return this;
    }

    /**
     * Appends the items (NText, NTextBuilder or any value, as append does) with separator between
     * them.
     */
    public NTextBuilder appendJoined(NText separator, Collection<?> items) {
        boolean first = true;
        for (Object item : items) {
            if (!first && separator != null) {
                append(separator);
            }
            append(item);
            first = false;
        }
        return this;
    }

    /**
     * The text built so far: its only run, or a sequence of runs.
     */
    public NText build() {
        if (runs.isEmpty()) {
            return new NTextPlain("");
        }
        if (runs.size() == 1) {
            return runs.get(0);
        }
        return new NTextList(runs);
    }

    public String filteredText() {
        return build().filteredText();
    }

    @Override
    public String toString() {
        return NTextMarkup.write(build());
    }

    /**
     * Adds a PLAIN or STYLED leaf.
     */
    void appendRun(NText run) {
        if (run.getType() == NTextType.PLAIN) {
            String text = run.filteredText();
            if (text.isEmpty()) {
                return;
            }
            int last = runs.size() - 1;
            if (last >= 0 && runs.get(last).getType() == NTextType.PLAIN) {
                runs.set(last, new NTextPlain(runs.get(last).filteredText() + text));
                return;
            }
        }
        runs.add(run);
    }
}
