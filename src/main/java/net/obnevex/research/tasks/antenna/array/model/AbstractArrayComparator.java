/*
 * Base for comparators that carry a set of names and a display label. When no label is given, it
 * is built from the names, and desc returns those names as an unmodifiable set with duplicates
 * dropped.
 */
package net.obnevex.research.tasks.antenna.array.model;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

public abstract class AbstractArrayComparator implements ArrayComparator{
    private Set<Name> names;
    private String name;


    public AbstractArrayComparator(Name... names) {
        // Each name is turned into a string with toString, and the results are joined with
        // underscores, so names a and b give the label "a_b".
        this(Arrays.asList(names).stream().map(x->x.toString()).collect(Collectors.joining("_")),names);
    }

    public AbstractArrayComparator(String name, Name... names) {
        this.names = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(names)));
        // String.valueOf turns a null label into the text "null", so toString never returns null.
        this.name = String.valueOf(name);
    }

    @Override
    public Set<Name> desc() {
        return names;
    }

    @Override
    public String toString() {
        return name;
    }
}
