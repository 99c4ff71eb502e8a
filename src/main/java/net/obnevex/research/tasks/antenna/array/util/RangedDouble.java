package net.obnevex.research.tasks.antenna.array.util;

import net.obnevex.common.util.DoubleFormat;
import net.obnevex.nuts.text.NText;
import net.obnevex.nuts.text.NTextBuilder;
import net.obnevex.nuts.text.NTextFormat;
import net.obnevex.nuts.text.NTextStyle;
import net.obnevex.nuts.util.NAssert;
import net.obnevex.scholar.hadrumaths.Maths;

public final class RangedDouble implements Cloneable {
    private double min;
    private double max;
    /**
     * inclusive count
     */
    private int count;
    private double step;
    private double width;
    public RangedDouble() {
    }

    public RangedDouble(double min, double max) {
        this(min, max, 1);
    }

    public RangedDouble(double min, double max, int count) {
        this.min = min;
        this.max = max;
        // A count below one becomes one, so step is always the width divided by a positive count.
        this.count = Math.max(count, 1);
        build();
    }

    public RangedDouble marginPercent(double left, double right) {
        return marginRatio(left / 100, right / 100);
    }

    /**
     * Margins are fractions of the current width: on 0..10, left 0.1 and right 0.2 give -1..12.
     */
    public RangedDouble marginRatio(double left, double right) {
        NAssert.requireTrue(left >= 0 && left <= 1, "left>=0 && left<=1");
        NAssert.requireTrue(right >= 0 && right <= 1, "right>=0 && right<=1");
        double w = max - min;
        return margin(w * left, w * right);
    }

    public RangedDouble margin(double left, double right) {
        double a = min - left;
        double b = max + right;
        // If negative margins cross each other, the range collapses to the single point b rather
        // than having min above max: margin(-6,-6) on 0..10 gives 4..4.
        if (a > b) {
            a = b;
        }
        return new RangedDouble(a, b);
    }

    /**
     * Must run again whenever min, max or count change, and the constructors call it once. With
     * min 0, max 10 and count 5, width is 10 and step is 2.
     */
    public void build() {
        this.width = max - min;
        this.step = width / (count);
    }

    public double toDouble(int index) {
        // The index goes through NumberUtils.ensureBounds with bounds 0 and count+1 before
        // scaling, so on 0..10 with count 5, index 3 gives 0 + 2*3 = 6.
        index = NumberUtils.ensureBounds(index, 0, count + 1);
        return min + step * index;
    }

    public int toInt(double value) {
        value = NumberUtils.ensureBounds(value, min, max);
        // Truncation picks the cell at or below the value; cells run 0..count-1, so a value equal to
        // max falls in the last cell.
        int index = (int) ((value - min) / step);
        return NumberUtils.ensureBounds(index, 0, count);
    }

    public double getStep() {
        return step;
    }

    public double fromNormalized(double d) {
        // Finite inputs outside 0..1 give NaN, while NaN and infinities are returned unchanged. On
        // 0..10, 0.25 gives 2.5.
        if (Double.isFinite(d)) {
            if (d < 0 || d > 1) {
                return Double.NaN;
            }
            return min + width * d;
        }
        return d;
    }

    /**
     * Works as the inverse of fromNormalized: finite values outside min..max give NaN, non-finite
     * ones pass through, and 7 on 0..10 gives 0.7.
     */
    public double toNormalized(double d) {
        if (Double.isFinite(d)) {
            if (d < min || d > max) {
                return Double.NaN;
            }
            return (d - min) / width;
        }
        return d;
    }

    /**
     * The count parameter shadows the field, so the number of samples comes from the caller and
     * not from this range's cell count.
     */
    public double[] dtimes(int count) {
        return Maths.dtimes(getMin(),getMax(),count);
    }
    public double getMin() {
        return min;
    }

    public double getMax() {
        return max;
    }

    public double getWidth() {
        return width;
    }

    public int getCount() {
        return count;
    }


    public String toString(DoubleFormat df) {
        return "[" + df.formatDouble(min) + "..." + df.formatDouble(max) + "]";
    }

    public NText toText(NTextFormat<Number> df) {
        return NTextBuilder.of()
                .append("[", NTextStyle.separator())
                .append(df.toText(min))
                .append("...", NTextStyle.separator())
                .append(df.toText(max))
                .append("]", NTextStyle.separator())
                .build();
    }

    @Override
    public String toString() {
        return "{(" + min + "..." + max + "):" + count + "}";
    }

    /**
     * NaN and infinities are rejected first, and both bounds are inclusive.
     */
    public boolean contains(double v) {
        return Double.isFinite(v)
                &&
                v >= min && v <= max;
    }

    /**
     * Object.clone copies each field, and every field here is a primitive, so the copy can be
     * changed without touching this range.
     */
    public RangedDouble copy() {
        try {
            return (RangedDouble) this.clone();
        }catch (CloneNotSupportedException ex){
            throw new RuntimeException(ex);
        }
    }

    public double center() {
        return (max+min)/2.0;
    }
}
