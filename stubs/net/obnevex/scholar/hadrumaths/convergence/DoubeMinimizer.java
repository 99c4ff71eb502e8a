// Stand-in for the unavailable hadrumaths library: only the members this project calls.
package net.obnevex.scholar.hadrumaths.convergence;

/**
 * Keeps the smallest value accepted so far together with a user value.
 */
public class DoubeMinimizer<T> {

    private boolean empty = true;
    private double value = Double.NaN;
    private T userValue;

    public DoubeMinimizer() {
    }

    /**
     * Keeps value and user and returns true when nothing is kept yet or value is below the kept
     * value (a kept NaN gives way to any number).
     */
    public boolean accept(double value, T user) {
        if (empty || value < this.value || (Double.isNaN(this.value) && !Double.isNaN(value))) {
            this.empty = false;
            this.value = value;
            this.userValue = user;
            return true;
        }
        return false;
    }

    public double getValue() {
        return value;
    }

    public T getUserValue() {
        return userValue;
    }

    public boolean isEmpty() {
        return empty;
    }
}
