package net.obnevex.research.tasks.antenna.array;

/**
 * An immutable, ordered group of values: one row of an {@link ObjVec}.
 */
public class Tuple {
    private final Object[] values;

    public Tuple(Object... values) {
        // The array is cloned here and again in getValues, so no caller's array can change the row
        // and no returned array can change it either.
        this.values = values.clone();
    }

    public Object[] getValues() {
        return values.clone();
    }
}
