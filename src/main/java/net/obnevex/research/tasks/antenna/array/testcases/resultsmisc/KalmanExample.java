/*
 * Integrates a stream of acceleration samples into position values and prints each pair. The two
 * lists hold the accelerations and positions computed so far, and each call to pushAcceleration
 * reads them to derive the next position. The method then appends to both lists. main feeds a
 * fixed sequence of thirteen samples.
 */
package net.obnevex.research.tasks.antenna.array.testcases.resultsmisc;

import java.util.ArrayList;
import java.util.List;

public class KalmanExample {

    double t = 1.0;
    /**
     * Holds accelerations in arrival order, capped at 100 entries by pushAcceleration. It stays
     * index-aligned with x.
     */
    List<Double> a = new ArrayList<>();
    List<Double> x = new ArrayList<>();

    public static void main(String[] args) {
        KalmanExample c = new KalmanExample();
        c.pushAcceleration(0);
        c.pushAcceleration(1);
        c.pushAcceleration(1);
        c.pushAcceleration(-1);
        c.pushAcceleration(-1);
        c.pushAcceleration(-1);
        c.pushAcceleration(-1);
        c.pushAcceleration(-1);
        c.pushAcceleration(-1);
        c.pushAcceleration(-1);
        c.pushAcceleration(-1);
        c.pushAcceleration(-1);
        c.pushAcceleration(-1);
    }

    public void pushAcceleration(double acceleration) {
        double xn = 0;
        // An empty history counts as a previous position and acceleration of 0. So the first call,
        // with acceleration 0, yields x = 0.
        double xpn = x.size() == 0 ? 0 : x.get(x.size() - 1);
        double apn = a.size() == 0 ? 0 : a.get(a.size() - 1);
        double s = 0;
        // Sums every stored acceleration except the latest one, which apn already holds. With a =
        // [0, 1], s = 0.
        for (int i = 0; i < a.size() - 1; i++) {
            s += a.get(i);
        }
        // Trace of the main sequence: the second call (acc 1) gives 0.5*1*1/2 + 0 = 0.25. The
        // third call (acc 1, apn 1, s 0) gives (0.5 + 1.5)*0.5 + 0.25 = 1.25.
        xn = (0.5 * acceleration + 1.5 * apn + 2 * s) * t * t / 2 + xpn;
        a.add(acceleration);
        // At this point x still has one entry fewer than a. Dropping the oldest of each and then
        // adding xn brings both lists back to 100 entries.
        if (a.size() > 100) {
            a.remove(0);
            x.remove(0);
        }
        x.add(xn);
        System.out.println("a = " + acceleration + " ; x = " + xn);
    }

}
