// Stand-in for the unavailable nuts library: only the members this project calls.
package net.obnevex.nuts.text;

/**
 * A text made of plain and styled runs. toString() gives the markup form, in which a styled run
 * is written {@code ##:style:text##} ({@code ##text##} is also read, with the primary1 style), and
 * '#' and '\' in texts are escaped with '\'; NText.of(toString()) gives back the same runs.
 * filteredText() gives the characters alone.
 */
public interface NText {

    /**
     * A String is read as markup; an NText is returned as it is and a builder gives its text; any
     * other value becomes a plain run of String.valueOf(value).
     */
    static NText of(Object value) {
        if (value instanceof NText) {
            return (NText) value;
        }
        if (value instanceof NTextBuilder) {
            return ((NTextBuilder) value).build();
        }
        if (value instanceof String) {
            return NTextMarkup.parse((String) value);
        }
        return new NTextPlain(String.valueOf(value));
    }

    NTextType getType();

    String filteredText();
}
