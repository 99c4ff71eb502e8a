/*
 * Builds comparators that rank ArrayConfiguration objects by one numeric measure each. Some
 * compare doubles directly, and some go through NumberUtils.compareFractions with a fraction
 * count. The named factories pair a metric function with a limit function inside
 * MinimizeLTEAComparator or MinimizeLTAComparator, tagged with a Name. byValid instead ranks by
 * the validity flag of the results.
 */
package net.obnevex.research.tasks.antenna.array;

import java.util.Comparator;
import java.util.function.ToDoubleFunction;

import net.obnevex.research.tasks.antenna.array.model.AbstractArrayComparator;
import net.obnevex.research.tasks.antenna.array.model.ArrayComparator;
import net.obnevex.research.tasks.antenna.array.model.ArrayConfiguration;
import net.obnevex.research.tasks.antenna.array.model.MinimizeLTAComparator;
import net.obnevex.research.tasks.antenna.array.model.MinimizeLTEAComparator;
import net.obnevex.research.tasks.antenna.array.model.Name;
import net.obnevex.research.tasks.antenna.array.util.NumberUtils;

public class ArrayComparators {

    public static <T> int compareDouble(T o1, T o2, ToDoubleFunction<T> r) {
        return Double.compare(r.applyAsDouble(o1), r.applyAsDouble(o2));
    }

    public static Comparator<ArrayConfiguration> byDouble(ToDoubleFunction<ArrayConfiguration> r) {
        return Comparator.comparingDouble(r);
    }

    /**
     * Same as the comparingDouble variant, but the comparison is delegated to
     * NumberUtils.compareFractions with the given fraction count.
     */
    public static Comparator<ArrayConfiguration> byDouble(int fractions, ToDoubleFunction<ArrayConfiguration> r) {
        return (a, b) -> NumberUtils.compareFractions(fractions, r.applyAsDouble(a), r.applyAsDouble(b));
    }

    /**
     * Both values are clamped into [from, to] before comparing, so all values beyond a bound
     * compare as the bound itself. For example, with from=2 and to=5, values 1 and 1.5 both become
     * 2, and 7 becomes 5.
     */
    public static Comparator<ArrayConfiguration> byDoubleBounded(int fractions,ToDoubleFunction<ArrayConfiguration> fromFct,ToDoubleFunction<ArrayConfiguration> toFct, ToDoubleFunction<ArrayConfiguration> r) {
        return (a, b) -> {
            double av=r.applyAsDouble(a);
            double bv=r.applyAsDouble(b);
            // Both bounds are computed from the first argument only and then applied to both
            // values. A null function or a NaN result leaves that side unbounded.
            Double from=fromFct==null?null:fromFct.applyAsDouble(a);
            Double to=toFct==null?null:toFct.applyAsDouble(a);
            if(from!=null && !Double.isNaN(from)){
                if(av<from){
                    av=from;
                }
                if(bv<from){
                    bv=from;
                }
            }
            if(to!=null && !Double.isNaN(to)){
                if(av>to){
                    av=to;
                }
                if(bv>to){
                    bv=to;
                }
            }
            return NumberUtils.compareFractions(fractions, av, bv);
        };
    }

    /**
     * A valid configuration ranks 0 and an invalid one ranks 1, so valid configurations sort first
     * in ascending order.
     */
    public static ArrayComparator byValid() {
        return new AbstractArrayComparator(Name.valid) {
            @Override
            public int compare(ArrayConfiguration a, ArrayConfiguration b) {
                int aRank= a.results.isValid()?0:1;
                int bRank= b.results.isValid()?0:1;
                return Integer.compare(aRank,bRank);
            }

            @Override
            public boolean isValid(ArrayConfiguration value) {
                return value.results.isValid();
            }

            @Override
            public boolean isAccepted(ArrayConfiguration value) {
                return value.results.isAccepted();
            }
        };
    }

    /**
     * Turns a missing maximum into NaN, the same limit value that bySurface and byAntennasCount
     * pass explicitly.
     */
    private static double nullToNaN(Double d){
        return d==null?Double.NaN:d;
    }

    public static ArrayComparator byAperture1D() {
        return new MinimizeLTEAComparator(v -> v.results.getAperture1D().getApertureDegree(), v->nullToNaN(v.maxAperture1DDegrees()), Name.aperture1D);
    }

    public static ArrayComparator bySecondLobeRatio() {
        return new MinimizeLTEAComparator(v -> v.results.getSecondLobeRatio(),v->nullToNaN( v.maxSecondLobeRatio()), Name.secondLobeRatio);
    }

    public static ArrayComparator byTrentini_ρ() {
        // The limit is fixed at 1.0, unlike the other factories, which read it from the
        // configuration or pass NaN.
        return new MinimizeLTAComparator(v -> v.trentini_ρ(),v->1.0, Name.trentini_ρ);
    }

    public static ArrayComparator byTrentini_l() {
        return new MinimizeLTAComparator(v -> v.trentini_l(),v->v.max_trentini_l_ratio(),Name.trentini_l);
    }

    public static ArrayComparator bySurface() {
        return new MinimizeLTAComparator(v -> v.results.getAntennaBounds().getSurface(),v->Double.NaN, Name.surface);
    }

    public static ArrayComparator byAntennasCount() {
        return new MinimizeLTAComparator(v -> v.results.getAntennasCount(),v->Double.NaN, Name.activeAntennasCount);
    }

}
