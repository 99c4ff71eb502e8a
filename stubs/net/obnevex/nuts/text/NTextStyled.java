// Stand-in for the unavailable nuts library: only the members this project calls.
package net.obnevex.nuts.text;

/**
 * A text drawn with styles. The texts built here always wrap one plain run.
 */
public final class NTextStyled implements NText {

    private final NText child;
    private final NTextStyles styles;

    NTextStyled(NText child, NTextStyles styles) {
        this.child = child;
        this.styles = styles;
    }

    public NText getChild() {
        return child;
    }

    public NTextStyles getStyles() {
        return styles;
    }

    @Override
    public NTextType getType() {
        return NTextType.STYLED;
    }

    @Override
    public String filteredText() {
        return child.filteredText();
    }

    @Override
    public String toString() {
        return NTextMarkup.write(this);
    }
}
