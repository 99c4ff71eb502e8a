/*
 * Mutable record of an aperture found on an i,j grid. It holds a centre index, an inclusive index
 * window, an angle θ, a value v0 and the aperture width in radians. A smaller width counts as
 * better, and copy and clone return a shallow field copy.
 */
package net.obnevex.research.tasks.antenna.array.model;

import net.obnevex.research.tasks.antenna.array.util.NumberUtils;

public class Aperture implements Cloneable {

    public int i0;
    public int j0;
    public int ilow;
    public int ihigh;
    public int jlow;
    public int jhigh;
    private double apertureRadians;
    public double θ;
    public double v0;

    public Aperture() {
    }

    /**
     * Both ends are inclusive, so ilow 2 and ihigh 4 accept i values 2, 3 and 4.
     */
    public boolean containsIJ(int i, int j) {
        return i >= ilow && i <= ihigh
                && j >= jlow && j <= jhigh;
    }

    /**
     * Any aperture beats a null one. Equal widths return false, so only a strictly narrower
     * aperture wins.
     */
    public boolean isBetter(Aperture other) {
        if (other == null) {
            return true;
        }
        if (this.apertureRadians < other.apertureRadians) {
            return true;
        }
        return false;
    }

    public double getApertureRadians() {
        return apertureRadians;
    }
    public double getApertureDegree() {
        return NumberUtils.toDegree(apertureRadians);
    }

    @Override
    public Aperture clone() {
        try {
            return (Aperture) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns this so the call can be chained.
     */
    public Aperture setApertureRadians(double apertureRadians) {
        this.apertureRadians = apertureRadians;
        return this;
    }
    public Aperture copy(){
        return clone();
    }
}
