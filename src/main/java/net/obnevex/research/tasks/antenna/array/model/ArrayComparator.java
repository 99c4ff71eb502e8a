/*
 * Comparator of array configurations that also reports its names and judges each configuration
 * valid or accepted. thenComparing joins two of them into an ArrayComparatorChain.
 */
package net.obnevex.research.tasks.antenna.array.model;

import java.util.Comparator;
import java.util.Objects;
import java.util.Set;

public interface ArrayComparator extends Comparator<ArrayConfiguration> {
     Set<Name> desc() ;
     boolean isValid(ArrayConfiguration value) ;
     boolean isAccepted(ArrayConfiguration value);
     default ArrayComparator thenComparing(ArrayComparator other) {
         Objects.requireNonNull(other);
         return new ArrayComparatorChain(this, other);
     }

}
