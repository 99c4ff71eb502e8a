/*
 * Joins two comparators into one. A configuration is valid or accepted only when both parts agree,
 * and desc merges both name sets, first before second, without repeats. Ordering normally lets
 * first decide and second break ties. When first finds both configurations valid but second
 * rejects at least one, the roles swap and second decides.
 */
package net.obnevex.research.tasks.antenna.array.model;

import java.util.LinkedHashSet;
import java.util.Set;

public class ArrayComparatorChain implements ArrayComparator {
    private final ArrayComparator first;
    private final ArrayComparator second;

    public ArrayComparatorChain(ArrayComparator first, ArrayComparator second) {
        this.first = first;
        this.second = second;
    }    @Override
    public Set<Name> desc() {
        // A LinkedHashSet keeps first's names ahead of second's and drops any repeats.
        LinkedHashSet<Name> names = new LinkedHashSet<Name>(first.desc());
        names.addAll(second.desc());
        return names;
    }

    @Override
    public boolean isValid(ArrayConfiguration value) {
        return first.isValid(value) && second.isValid(value);
    }

    @Override
    public boolean isAccepted(ArrayConfiguration value) {
        return first.isAccepted(value) && second.isAccepted(value);
    }

    @Override
    public int compare(ArrayConfiguration o1, ArrayConfiguration o2) {
        boolean firstValid1 = first.isValid(o1);
        boolean firstValid2 = first.isValid(o2);
        boolean secondValid1 = second.isValid(o1);
        boolean secondValid2 = second.isValid(o2);
        // Holds when, for each value, first and second agree on validity. In that case first
        // decides and second breaks ties.
        if(firstValid1==secondValid1 && firstValid2==secondValid2){
            int r = first.compare(o1, o2);
            if(r!=0){
                return r;
            }
            return second.compare(o1, o2);
        }
        // Reached only when the two parts disagree on some value. For example, if first finds both
        // valid and second finds only o1 valid, second ranks the pair and first only breaks ties.
        if(firstValid1 && firstValid2){
            int r= second.compare(o1, o2);
            if(r!=0){
                return r;
            }
            return first.compare(o1, o2);
        }
        // The remaining disagreements, where first rejects at least one value, fall back to first
        // and then second.
        int r = first.compare(o1, o2);
        if(r!=0){
            return r;
        }
        return second.compare(o1, o2);
    }

    @Override
    public String toString() {
        return first.toString()+" AND "+second.toString();
    }

}
