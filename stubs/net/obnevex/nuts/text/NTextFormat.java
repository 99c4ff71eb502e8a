// Stand-in for the unavailable nuts library: only the members this project calls.
package net.obnevex.nuts.text;

import java.util.Optional;

/**
 * Turns a value into a styled text; toString(value) is its plain text.
 */
@FunctionalInterface
public interface NTextFormat<T> extends NStringFormat<T> {

    /**
     * A number format of the given type for values of cls, which must be a Number type; the types
     * are those of NTexts.createNumberTextFormat.
     */
    static <T> Optional<NTextFormat<T>> of(String type, Class<T> cls, String pattern) {
        if (!Number.class.isAssignableFrom(cls)) {
            throw new IllegalArgumentException("not a number type: " + cls.getName());
        }
        NTextFormat<Number> format = NTexts.of().createNumberTextFormat(type, pattern).get();
        return Optional.of(value -> format.toText((Number) value));
    }

    NText toText(T value);

    @Override
    default String toString(T value) {
        return toText(value).filteredText();
    }
}
