// Stand-in for the unavailable nuts library: only the members this project calls.
package net.obnevex.nuts.text;

import java.util.Iterator;
import java.util.List;

/**
 * The styles of a styled run.
 */
public final class NTextStyles implements Iterable<NTextStyle> {

    private final List<NTextStyle> styles;

    NTextStyles(List<NTextStyle> styles) {
        this.styles = List.copyOf(styles);
    }

    @Override
    public Iterator<NTextStyle> iterator() {
        return styles.iterator();
    }

    /**
     * The markup names of the styles, joined by ','.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (NTextStyle s : styles) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(s);
        }
        return sb.toString();
    }
}
