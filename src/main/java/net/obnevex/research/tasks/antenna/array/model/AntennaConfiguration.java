package net.obnevex.research.tasks.antenna.array.model;

import java.util.Objects;

/**
 * One antenna of the array: its position x, y in metres, its amplitude a and whether it takes part
 * in the array. A new antenna keeps Java's defaults and is inactive.
 */
public class AntennaConfiguration {

    public double x;
    public double y;
    public double a;
    public boolean active;

    public AntennaConfiguration() {
    }

    /**
     * An active antenna of amplitude a at (x, y).
     */
    public static AntennaConfiguration of(double a, double x, double y) {
        AntennaConfiguration antenna = new AntennaConfiguration();
        antenna.a = a;
        antenna.x = x;
        antenna.y = y;
        antenna.active = true;
        return antenna;
    }

    /**
     * Gives an equal, independent antenna.
     */
    public AntennaConfiguration copy() {
        // of() always marks the antenna active, so the flag is copied back afterwards; without
        // this line a copy of an inactive antenna would become active.
        AntennaConfiguration antenna = of(a, x, y);
        antenna.active = active;
        return antenna;
    }

    /**
     * Euclidean distance in the x-y plane, in metres.
     */
    public double distanceTo(AntennaConfiguration other) {
        return Math.hypot(x - other.x, y - other.y);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AntennaConfiguration that = (AntennaConfiguration) o;
        // Double.compare treats NaN as equal to NaN and tells 0.0 from -0.0, as Double.hashCode
        // does, so equals stays consistent with hashCode.
        return Double.compare(that.x, x) == 0 && Double.compare(that.y, y) == 0 && Double.compare(that.a, a) == 0 && active == that.active;
    }

    @Override
    public int hashCode() {
        return Objects.hash(x, y, a, active);
    }

    @Override
    public String toString() {
        return "Antenna{" + (active ? "active" : "inactive") + ", a=" + a + ", x=" + x + ", y=" + y + '}';
    }
}
