/*
 * Wraps a set of result values with the comparator that orders them, giving Jenetics a Comparable
 * fitness type. compareTo, gt and lt all compare the configurations behind the two values through
 * that comparator.
 */
package net.obnevex.research.tasks.antenna.array.optimizers;

import net.obnevex.research.tasks.antenna.array.model.ArrayComparator;
import net.obnevex.research.tasks.antenna.array.model.ArrayConfiguration;
import net.obnevex.research.tasks.antenna.array.model.ArrayResultValues;
import net.obnevex.research.tasks.antenna.array.model.Name;
import net.obnevex.research.tasks.antenna.array.model.NameValue;

public class ArrayResultValuesWithComparator implements Comparable<ArrayResultValuesWithComparator> {

    private ArrayResultValues values;
    /**
     * transient keeps the comparator out of Java serialization, so a deserialized wrapper has no
     * comparator and cannot be compared.
     */
    private transient ArrayComparator comparator;

    public ArrayResultValuesWithComparator(ArrayResultValues values, ArrayComparator comparator) {
        this.values = values;
        this.comparator = comparator;
    }

    public ArrayResultValuesWithComparator required() {
        // Returns this when the configuration's results are accepted so the call can be chained;
        // otherwise it throws.
        if (!values.getConf().results.isAccepted()) {
            throw new IllegalArgumentException("not accepted value");
        }
        return this;
    }

    public ArrayComparator getComparator() {
        return comparator;
    }



    @Override
    public int compareTo(ArrayResultValuesWithComparator other) {
        return comparator.compare(this.values.getConf(), other.values.getConf());
    }

    @Override
    public String toString() {
        return values.toString();
    }

    public boolean gt(ArrayResultValuesWithComparator other) {
        return compareTo(other) > 0;
    }

    public boolean lt(ArrayResultValuesWithComparator other) {
        return compareTo(other) < 0;
    }

    public ArrayConfiguration getConf() {
        return values().getConf();
    }

    public ArrayResultValues values() {
        return values;
    }
    public NameValue value(Name name){
        return values.value(name);
    }

    /**
     * Prefers the aperture1D value; otherwise returns the first value in the collection's
     * iteration order, and 0.0 when there are none.
     */
    public double getDoubleValue() {
        for (NameValue val : values.values()) {
            if (val.getName() == Name.aperture1D) {
                return val.getDoubleValue();
            }
        }
        for (NameValue val : values.values()) {
            return val.getDoubleValue();
        }
        return 0.0;
    }
}
