package net.obnevex.research.tasks.antenna.array.model;

import java.util.function.ToDoubleFunction;

import net.obnevex.research.tasks.antenna.array.ArrayComparators;

/**
 * Same as the strict variant except that a value equal to the maximum still counts as valid.
 */
public class MinimizeLTEAComparator extends AbstractArrayComparator {

    private ToDoubleFunction<ArrayConfiguration> value;
    private ToDoubleFunction<ArrayConfiguration> max;

    public MinimizeLTEAComparator(ToDoubleFunction<ArrayConfiguration> value, ToDoubleFunction<ArrayConfiguration> max, Name... names) {
        super(names);
        this.value = value;
        this.max = max;
    }

    public MinimizeLTEAComparator(String name, ToDoubleFunction<ArrayConfiguration> value, ToDoubleFunction<ArrayConfiguration> max, Name... names) {
        super(name, names);
        this.value = value;
        this.max = max;
    }

    @Override
    public int compare(ArrayConfiguration a, ArrayConfiguration b) {
        return ArrayComparators.compareDouble(a, b, value);
    }

    @Override
    public boolean isValid(ArrayConfiguration value) {
        double d = this.value.applyAsDouble(value);
        double dd = max.applyAsDouble(value);
        // A non-finite bound (infinity or NaN) disables the check, so every configuration passes.
        if (Double.isFinite(dd)) {
            // Inclusive comparison: with max 10, a value of 10 passes and 10.01 fails; a NaN value
            // always fails.
            return d <= dd;
        }
        return true;
    }

    @Override
    public boolean isAccepted(ArrayConfiguration value) {
        return value.results.isAccepted();
    }

}
