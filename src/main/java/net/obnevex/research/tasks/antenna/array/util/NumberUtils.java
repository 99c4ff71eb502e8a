/*
 * Static, stateless numeric helpers: degree and radian conversion, clamping and rescaling against
 * bounds, comparing doubles truncated to a number of decimals, and building decimal formatters and
 * rounding. The two formatter builders share decimalFormatString for their patterns.
 */
package net.obnevex.research.tasks.antenna.array.util;

import java.text.DecimalFormat;

import net.obnevex.nuts.text.NStringFormat;
import net.obnevex.nuts.text.NTextFormat;
import net.obnevex.nuts.text.NTextStyle;
import net.obnevex.nuts.text.NTexts;

public class NumberUtils {
    public static double toDegree(double rad) {
        return rad / Math.PI * 180;
    }

    public static double[] toDegree(double... rad) {
        double[] degrees = new double[rad.length];
        for (int i = 0; i < rad.length; i++) {
            degrees[i] = rad[i] / Math.PI * 180;
        }
        return degrees;
    }

    public static double[] toRad(double... degree) {
        double[] rads = new double[degree.length];
        for (int i = 0; i < degree.length; i++) {
            rads[i] = degree[i] / 180 * Math.PI;
        }
        return rads;
    }

    public static double toRad(double degree) {
        return degree / 180 * Math.PI;
    }

    /**
     * Clamps value into [min, max] and returns its fraction of the span, so 15 in [10,20] gives
     * 0.5 and 30 gives 1; a non-finite value clamps to min and gives 0, and equal bounds give 0/0,
     * which is NaN.
     */
    public static double boundsToBounds(double value, double min, double max) {
        double clamped = ensureBounds(value, min, max);
        if (Double.isFinite(clamped)) {
            return ((clamped - min) / (max - min));
        }
        return Double.NaN;
    }
    /**
     * Maps [0,1] back onto the bounds, so 0.25 on [10,20] gives 12.5; anything outside that range
     * or non-finite gives NaN.
     */
    public static double zeroOneToBounds(double zeroOne, double min, double max) {
        if(!Double.isFinite(zeroOne)){
            return Double.NaN;
        }
        if(zeroOne>=0 && zeroOne<=1){
            return min+(max-min)*zeroOne;
        }
        return Double.NaN;
    }

    /**
     * The result lies in [min, maxExcluded-1], so (12, 0, 10) returns 9.
     */
    public static int ensureBounds(int value, int min, int maxExcluded) {
        if (value <= min) {
            return min;
        }
        if (value >= maxExcluded) {
            return maxExcluded - 1;
        }
        return value;
    }

    /**
     * Unlike the int overload, a value at or above maxExcluded returns maxExcluded itself, and any
     * non-finite value returns min.
     */
    public static double ensureBounds(double value, double min, double maxExcluded) {
        if (Double.isFinite(value)) {
            if (value <= min) {
                return min;
            }
            if (value >= maxExcluded) {
                return maxExcluded;
            }
            return value;
        }
        return min;
    }

    /**
     * The cast truncates toward zero, so 1.2349 becomes 1234 and both 0.0009 and -0.0009 become 0.
     */
    private static long to3fractions(double value) {
        return (long) (value * 1000);
    }

    public static int compare3fractions(double a, double b) {
        return Long.compare(to3fractions(a), to3fractions(b));
    }
    /**
     * Scales both numbers by 10^fractions and truncates to long before comparing, so with 2
     * fractions 1.234 and 1.239 both become 123 and compare equal.
     */
    public static int compareFractions(int fractions,double a, double b) {
        long mul=1;
        switch (fractions){
            case 0:{
                break;
            }
            case 1:{
                mul=10;
                break;
            }
            case 2:{
                mul=100;
                break;
            }
            case 3:{
                mul=1000;
                break;
            }
            case 4:{
                mul=10000;
                break;
            }
            case 5:{
                mul=100000;
                break;
            }
            case 6:{
                mul=1000000;
                break;
            }
            case 7:{
                mul=10000000;
                break;
            }
            case 8:{
                mul=100000000;
                break;
            }
            case 9:{
                mul=1000000000;
                break;
            }
            case 10:{
                mul=10000000000L;
                break;
            }
            case 11:{
                mul=100000000000L;
                break;
            }
            case 12:{
                mul=1000000000000L;
                break;
            }
            // Counts above 12 use Math.pow; a negative count gives a factor below 1 that casts to
            // 0, making every pair compare equal.
            default:{
                mul=(long) Math.pow(10,fractions);
                break;
            }
        }
        long al =(long)( mul*a);
        long bl =(long)( mul*b);
        return Long.compare(al, bl);
    }

    private static long to5fractions(double value) {
        return (long) (value * 100000);
    }

    private static int compare5fractions(double a, double b) {
        return Long.compare(to5fractions(a), to5fractions(b));
    }

    /**
     * A negative count falls back to String.valueOf; otherwise the NTexts number format is built
     * from decimalFormatString(count) and cast raw to NStringFormat.
     */
    public static NStringFormat<Number> decimalStringFormat(int count) {
        if (count < 0) {
            return new NStringFormat<Number>() {
                @Override
                public String toString(Number d) {
                    return String.valueOf(d);
                }
            };
        }
        return
                (NStringFormat) NTexts.of().createNumberTextFormat("double", decimalFormatString(count)).get();
    }

    public static NTextFormat<Number> decimalTextFormat(int count) {
        if (count < 0) {
            return d -> {
                return NTexts.of().ofStyled(String.valueOf(d), NTextStyle.number());
            };
        }
        // Built once here and shared by every call of the returned lambda.
        DecimalFormat df = new DecimalFormat(decimalFormatString(count));
        return (Number d) -> {
            return NTexts.of().ofStyled(df.format(d), NTextStyle.number());
        };
    }

    /**
     * Builds a DecimalFormat pattern with count zero digits after the point: 0 gives "0", 3 gives
     * "0.000", and a negative count is treated as 3.
     */
    public static String decimalFormatString(int count) {
        if (count < 0) {
            count = 3;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("0");
        if (count > 0) {
            sb.append(".");
            for (int i = 0; i < count; i++) {
                sb.append("0");
            }
        }
        return sb.toString();
    }

    /**
     * Rounds at maxDigits decimals through Math.round, so 3.14159 with 2 gives round(314.159)/100
     * = 3.14; zero digits returns the rounded long as a double, and a negative count throws.
     */
    public static double roundDigits(double x, int maxDigits) {
        if (maxDigits < 0) {
            throw new IllegalArgumentException("invalid maxDigits");
        } else if (maxDigits == 0) {
            return Math.round(x);
        } else {
            double m = Math.pow(10, maxDigits);
            return Math.round(x * m) / m;
        }
    }


}
