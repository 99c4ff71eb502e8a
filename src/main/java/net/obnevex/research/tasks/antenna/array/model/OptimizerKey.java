/*
 * Identifies an optimizer setup by an unordered, duplicate-free set of Name values, so equality
 * and hashing ignore argument order and repeats.
 */
package net.obnevex.research.tasks.antenna.array.model;

import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;

public class OptimizerKey {
    /**
     * The TreeSet keeps names in enum declaration order. For example, new OptimizerKey(λ, freq,
     * freq) equals new OptimizerKey(freq, λ), and both list freq first.
     */
    private TreeSet<Name> keys=new TreeSet<>();

    public OptimizerKey(Name... names) {
        if (names != null) {
            for (Name name : names) {
                if (name != null) {
                    keys.add(name);
                }
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        OptimizerKey that = (OptimizerKey) o;
        return Objects.equals(keys, that.keys);
    }

    public Name[] array(){
        return keys.toArray(new Name[0]);
    }

    @Override
    public int hashCode() {
        return Objects.hash(keys);
    }

    @Override
    public String toString() {
        return String.valueOf(keys);
    }

    /**
     * Returns a new TreeSet, so edits by callers do not change the key or its hash.
     */
    public Set<Name> set() {
        return new TreeSet<>(keys);
    }

    public Stream<Name> stream() {
        return keys.stream();
    }

    public boolean contains(Name name) {
        return keys.contains(name);
    }
}
