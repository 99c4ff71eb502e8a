/*
 * Holds a list of value tuples and builds Cartesian products of them, so every combination of
 * several value lists can be enumerated. ofObj gives one single-value tuple per argument, and
 * cross joins the tuples pairwise by concatenating their values.
 */
package net.obnevex.research.tasks.antenna.array;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ObjVec {
    private Tuple[] tuples;

    /**
     * An array passed as the only argument is spread into separate tuples; with no arguments the
     * result is empty.
     */
    public static ObjVec ofObj(Object... obj) {
        return new ObjVec(Arrays.asList(obj).stream()
                .map(value -> new Tuple(value))
                .toArray(Tuple[]::new));
    }

    public ObjVec(Tuple[] tuples) {
        this.tuples = tuples;
    }

    /**
     * Null and empty operands are skipped rather than producing an empty product, so an empty list
     * acts as an identity here.
     */
    public ObjVec crossIfNoEmpty(ObjVec other) {
        if (other == null) {
            return this;
        }
        if (isEmpty()) {
            return other;
        }
        if (other.isEmpty()) {
            return this;
        }
        return cross(other);
    }

    public boolean isEmpty() {
        return tuples.length == 0;
    }

    /**
     * Left operand major: 2 × 3 tuples give 6, each with the left values first. An empty side
     * gives an empty result.
     */
    public ObjVec cross(ObjVec other) {
        Tuple[] a = this.tuples;
        Tuple[] b = other.tuples;
        List<Tuple> product = new ArrayList<>();
        for (int i = 0; i < a.length; i++) {
            for (int j = 0; j < b.length; j++) {
                List<Object> row = new ArrayList<>();
                row.addAll(Arrays.asList(a[i].getValues()));
                row.addAll(Arrays.asList(b[j].getValues()));
                product.add(new Tuple(row.toArray()));
            }
        }
        return new ObjVec(product.toArray(new Tuple[0]));
    }

    public Tuple[] getTuples() {
        return tuples;
    }
}
