// Stand-in for the unavailable nuts library: only the members this project calls.
package net.obnevex.nuts.text;

import java.util.List;

/**
 * A sequence of runs, as built by NTextBuilder.
 */
final class NTextList implements NText {

    private final List<NText> children;

    NTextList(List<NText> children) {
        this.children = List.copyOf(children);
    }

    List<NText> getChildren() {
        return children;
    }

    @Override
    public NTextType getType() {
        return NTextType.LIST;
    }

    @Override
    public String filteredText() {
        StringBuilder sb = new StringBuilder();
        for (NText child : children) {
            sb.append(child.filteredText());
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return NTextMarkup.write(this);
    }
}
