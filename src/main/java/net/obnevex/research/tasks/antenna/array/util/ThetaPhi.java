/*
 * Holds an immutable pair of angles in degrees that can serve as a hash key. equals uses
 * Double.compare, so two NaN angles count as equal while 0.0 and -0.0 do not, and hashCode hashes
 * the same two values.
 */
package net.obnevex.research.tasks.antenna.array.util;

import java.util.Objects;

public class ThetaPhi {
    public final double θ0_degree;
    public final double φ0_degree;

    public ThetaPhi(double θ0_degree, double φ0_degree) {
        this.θ0_degree = θ0_degree;
        this.φ0_degree = φ0_degree;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ThetaPhi thetaPhi = (ThetaPhi) o;
        return Double.compare(thetaPhi.θ0_degree, θ0_degree) == 0 && Double.compare(thetaPhi.φ0_degree, φ0_degree) == 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(θ0_degree, φ0_degree);
    }
}
