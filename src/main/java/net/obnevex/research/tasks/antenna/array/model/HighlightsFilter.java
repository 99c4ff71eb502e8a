/*
 * Predicate that is true only for the Name values given to the constructor; a null array and null
 * entries are skipped, so test(null) and any unlisted name return false.
 */
package net.obnevex.research.tasks.antenna.array.model;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;

public class HighlightsFilter implements Predicate<Name> {
    private Set<Name> accepted = new HashSet<>();

    public HighlightsFilter(Name... accepted) {
        if (accepted != null) {
            for (Name name : accepted) {
                if (name != null) {
                    this.accepted.add(name);
                }
            }
        }
    }

    @Override
    public boolean test(Name name) {
        return accepted.contains(name);
    }
}
