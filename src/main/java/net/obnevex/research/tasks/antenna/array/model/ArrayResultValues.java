/*
 * Holds one configuration's named values as an array, either as passed in or collected from the
 * configuration in the order of its comparator's description, and looks values up by a linear
 * scan.
 */
package net.obnevex.research.tasks.antenna.array.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;

public class ArrayResultValues {
    /**
     * Marked transient, so Java serialization skips the configuration and stores only the values.
     */
    private transient ArrayConfiguration conf;
    private NameValue[] vals;

    public ArrayResultValues(NameValue[] vals, ArrayConfiguration conf) {
        this.conf = conf;
        this.vals = vals;
    }

    /**
     * Values follow comparator.desc() order, one per listed name, each fetched through conf.value.
     */
    public ArrayResultValues(ArrayConfiguration conf) {
        this.conf = conf;
        List<NameValue> vals=new ArrayList<>();
        ArrayComparator comparator = conf.comparator();
        for (Name name : comparator.desc()) {
            vals.add(conf.value(name));
        }
        this.vals = vals.toArray(new NameValue[0]);
    }


    @Override
    public String toString() {
        return String.valueOf(Arrays.asList(vals));
    }

    public ArrayConfiguration getConf() {
        return conf;
    }

    /**
     * Returns the internal array itself, so changes to its elements affect this object.
     */
    public NameValue[] values() {
        return vals;
    }

    /**
     * Matches names by identity and returns the first hit; if no value has that name it throws
     * NoSuchElementException carrying the name's id.
     */
    public NameValue value(Name name) {
        for (NameValue val : vals) {
            if (val.getName() == name) {
                return val;
            }
        }
        throw new NoSuchElementException(name.id());
    }
}
