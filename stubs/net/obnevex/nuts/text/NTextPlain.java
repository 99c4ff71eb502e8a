// Stand-in for the unavailable nuts library: only the members this project calls.
package net.obnevex.nuts.text;

/**
 * A run of text without style.
 */
public final class NTextPlain implements NText {

    private final String text;

    NTextPlain(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public NTextType getType() {
        return NTextType.PLAIN;
    }

    @Override
    public String filteredText() {
        return text;
    }

    @Override
    public String toString() {
        return NTextMarkup.write(this);
    }
}
