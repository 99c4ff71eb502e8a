/*
 * Holds the outcome of evaluating one antenna array: pattern arrays, aperture measures, extreme
 * values, second lobe ratio, antenna bounds, and the valid/accepted flags with their error set and
 * objective value. Callers fill it through setters, many of which return this so calls can be
 * chained, and read it back through getters. No method here computes anything from the stored
 * data. clone() builds an instance whose arrays, apertures and antenna bounds are replaced by
 * copies, while bestSoFar, errors and objectiveValue still point at the same objects as the
 * source.
 */
package net.obnevex.research.tasks.antenna.array.model;

import java.util.Arrays;
import java.util.Set;

import net.obnevex.research.tasks.antenna.array.optimizers.ArrayResultValuesWithComparator;
import net.obnevex.research.tasks.antenna.array.util.RangedPoint;
import net.obnevex.scholar.hadrumaths.util.ArrayUtils;

public class ArrayResults implements Cloneable {

    /**
     * Public field that callers read and write directly. clone() leaves it referring to the same
     * object as the source.
     */
    public ArrayResultValues bestSoFar = null;
    private double[][] pattern;
    private double[] patternRowθ;
    private int antennasCount;
    private int maxI;
    private int maxJ;
    private double maxValue1;
    private double minValue1;
    private double maxValue2;
    private double minValue2;
    private double[][] aperture2DPattern;
    private double secondLobeRatio;
    private Aperture aperture1D;
    private Aperture aperture2D;
    private RangedPoint antennaBounds;
    private boolean valid;
    private boolean accepted;
    private Set<String> errors;
    private ArrayResultValuesWithComparator objectiveValue;

    public Aperture getAperture1D() {
        return aperture1D;
    }

    public void setAperture1D(Aperture aperture1D) {
        this.aperture1D = aperture1D;
    }

    public Aperture getAperture2D() {
        return aperture2D;
    }

    public ArrayResults setAperture2D(Aperture aperture2D) {
        this.aperture2D = aperture2D;
        return this;
    }

    /**
     * Keeps the caller's array reference without copying, so later writes to that array show
     * through here; only clone() makes copies.
     */
    public void setPattern(double[][] arrayFactor) {
        this.pattern = arrayFactor;
    }

    public double[][] getPattern() {
        return pattern;
    }

    /**
     * Reports only maxI, maxJ and maxValue2, with maxValue2 printed under the label maxValue.
     * Every other field is left out.
     */
    @Override
    public String toString() {
        return "ArrayResults{" +
                ", maxI=" + maxI +
                ", maxJ=" + maxJ +
                ", maxValue=" + maxValue2 +
                '}';
    }

    public int getMaxI() {
        return maxI;
    }

    public void setMaxI(int maxI) {
        this.maxI = maxI;
    }

    public int getMaxJ() {
        return maxJ;
    }

    public void setMaxJ(int maxJ) {
        this.maxJ = maxJ;
    }

    public double getMaxValue2() {
        return maxValue2;
    }

    public void setMaxValue2(double maxValue) {
        this.maxValue2 = maxValue;
    }

    public double[][] getAperture2DPattern() {
        return aperture2DPattern;
    }

    public void setAperture2DPattern(double[][] aperture2DPattern) {
        this.aperture2DPattern = aperture2DPattern;
    }

    public double getMinValue2() {
        return minValue2;
    }

    public void setMinValue2(double minValue2) {
        this.minValue2 = minValue2;
    }

    public double[] getPatternRowθ() {
        return patternRowθ;
    }

    public ArrayResults setPatternRowθ(double[] patternRowθ) {
        this.patternRowθ = patternRowθ;
        return this;
    }

    /**
     * Starts from Object.clone, which copies every field by reference. It then replaces each
     * non-null array, aperture and antenna bounds with a copy so the clone's pattern data is not
     * tied to the source. errors and objectiveValue are never reassigned, so both instances share
     * them.
     */
    @Override
    public ArrayResults clone() {
        try {
            ArrayResults other = (ArrayResults) super.clone();
            if (other.patternRowθ != null) {
                other.patternRowθ = Arrays.copyOf(other.patternRowθ, other.patternRowθ.length);
            }
            if (other.aperture1D != null) {
                other.aperture1D = aperture1D.clone();
            }
            if (other.aperture2D != null) {
                other.aperture2D = aperture2D.clone();
            }
            // Assigns the same reference back, so the clone and the source share one bestSoFar.
            if (other.bestSoFar != null) {
                other.bestSoFar = bestSoFar;
            }
            if (other.pattern != null) {
                other.pattern = ArrayUtils.copy(other.pattern);
            }
            if (other.patternRowθ != null) {
                other.patternRowθ = ArrayUtils.copy(other.patternRowθ);
            }
            if (other.aperture2DPattern != null) {
                other.aperture2DPattern = ArrayUtils.copy(other.aperture2DPattern);
            }
            if (other.aperture1D != null) {
                other.aperture1D = aperture1D.copy();
            }
            if (other.aperture2D != null) {
                other.aperture2D = aperture2D.copy();
            }
            if (other.antennaBounds != null) {
                other.antennaBounds = antennaBounds.copy();
            }
            return other;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    public double getMaxValue1() {
        return maxValue1;
    }

    public ArrayResults setMaxValue1(double maxValue1) {
        this.maxValue1 = maxValue1;
        return this;
    }

    public double getMinValue1() {
        return minValue1;
    }

    public ArrayResults setMinValue1(double minValue1) {
        this.minValue1 = minValue1;
        return this;
    }

    public double getSecondLobeRatio() {
        return secondLobeRatio;
    }

    public ArrayResults setSecondLobeRatio(double secondLobeRatio) {
        this.secondLobeRatio = secondLobeRatio;
        return this;
    }

    public RangedPoint getAntennaBounds() {
        return antennaBounds;
    }

    public ArrayResults setAntennaBounds(RangedPoint antennaBounds) {
        this.antennaBounds = antennaBounds;
        return this;
    }

    public int getAntennasCount() {
        return antennasCount;
    }

    public ArrayResults setAntennasCount(int antennasCount) {
        this.antennasCount = antennasCount;
        return this;
    }

    /**
     * Returns the stored set itself, so changes made through it affect this result and every clone
     * made from it.
     */
    public Set<String> getErrors() {
        return errors;
    }

    public boolean isValid() {
        return valid;
    }

    /**
     * valid and accepted are separate flags set by callers; neither is derived from the other or
     * from errors here.
     */
    public boolean isAccepted() {
        return accepted;
    }

    public ArrayResults setAccepted(boolean accepted) {
        this.accepted = accepted;
        return this;
    }

    public ArrayResults setErrors(Set<String> errors) {
        this.errors = errors;
        return this;
    }

    public ArrayResults setValid(boolean valid) {
        this.valid = valid;
        return this;
    }

    /**
     * Fluent accessor pair: the no-argument form reads the objective value, and the one-argument
     * form stores it and returns this.
     */
    public ArrayResultValuesWithComparator objectiveValue() {
        return objectiveValue;
    }

    public ArrayResults objectiveValue(ArrayResultValuesWithComparator objectiveValue) {
        this.objectiveValue = objectiveValue;
        return this;
    }
}
