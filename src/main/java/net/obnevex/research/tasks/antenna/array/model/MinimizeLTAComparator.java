/*
 * Orders configurations by one quantity and treats them as valid only while that quantity stays
 * strictly below a bound. Both the quantity and the bound are read from the configuration by the
 * two supplied functions.
 */
package net.obnevex.research.tasks.antenna.array.model;

import java.util.function.ToDoubleFunction;

import net.obnevex.research.tasks.antenna.array.ArrayComparators;

public class MinimizeLTAComparator extends AbstractArrayComparator {

    private ToDoubleFunction<ArrayConfiguration> value;
    private ToDoubleFunction<ArrayConfiguration> max;

    public MinimizeLTAComparator(ToDoubleFunction<ArrayConfiguration> value, ToDoubleFunction<ArrayConfiguration> max, Name... names) {
        super(names);
        this.value = value;
        this.max = max;
    }

    public MinimizeLTAComparator(String name, ToDoubleFunction<ArrayConfiguration> value, ToDoubleFunction<ArrayConfiguration> max, Name... names) {
        super(name, names);
        this.value = value;
        this.max = max;
    }

    /**
     * Ordering is delegated to ArrayComparators.compareDouble on the value function; the bound
     * plays no part in the ordering.
     */
    @Override
    public int compare(ArrayConfiguration a, ArrayConfiguration b) {
        return ArrayComparators.compareDouble(a, b, value);
    }

    /**
     * A non-finite bound (infinite or NaN) turns the check off. Example: value 3.0 with bound 3.0
     * is invalid because the test is strict, while bound 4.0 makes it valid. A NaN value fails any
     * finite bound.
     */
    @Override
    public boolean isValid(ArrayConfiguration conf) {
        double actual = value.applyAsDouble(conf);
        double bound = max.applyAsDouble(conf);
        if (Double.isFinite(bound)) {
            return actual < bound;
        }
        return true;
    }

    /**
     * Acceptance is not computed here; it reads the flag already stored on the configuration's
     * results.
     */
    @Override
    public boolean isAccepted(ArrayConfiguration conf) {
        return conf.results.isAccepted();
    }

}
