package net.obnevex.research.tasks.antenna.array.util;

import net.obnevex.common.util.DoubleFormat;
import net.obnevex.nuts.text.NText;
import net.obnevex.nuts.text.NTextBuilder;
import net.obnevex.nuts.text.NTextFormat;
import net.obnevex.nuts.text.NTextStyle;
import net.obnevex.scholar.hadrumaths.geom.IntPoint;
import net.obnevex.scholar.hadrumaths.geom.Point;

public class RangedPoint {
    public RangedDouble x;
    public RangedDouble y;

    public RangedPoint() {
    }

    public RangedPoint(RangedDouble x, RangedDouble y) {
        this.x = x;
        this.y = y;
    }

    public Point toDoublePoint(IntPoint intPoint) {
        return new Point(
                x.toDouble(intPoint.x),
                y.toDouble(intPoint.y)
        );
    }

    public IntPoint toIntPoint(Point doublePoint) {
        return new IntPoint(
                x.toInt(doublePoint.x),
                y.toInt(doublePoint.y)
        );
    }

    public String toString(DoubleFormat df) {
        return x.toString(df) + "x" + y.toString(df);
    }

    public NText toText(NTextFormat<Number> df) {
        return NTextBuilder.of()
                .append(x.toText(df))
                .append("x", NTextStyle.separator())
                .append(y.toText(df))
                .build();
    }

    @Override
    public String toString() {
        return x + "x" + y;
    }

    /**
     * Both bounds are inclusive on each axis, and a non-finite coordinate counts as outside.
     */
    public boolean contains(double x, double y) {
        if (!this.x.contains(x)) {
            return false;
        } else if (!this.y.contains(y)) {
            return false;
        }
        return true;
    }

    /**
     * Area is the product of the two axis widths, so widths 10 and 4 give 40.
     */
    public double getSurface() {
        return x.getWidth() * y.getWidth();
    }

    public RangedPoint copy() {
        return new RangedPoint(
                x == null ? null : x.copy(),
                y == null ? null : y.copy()
        );
    }

}
