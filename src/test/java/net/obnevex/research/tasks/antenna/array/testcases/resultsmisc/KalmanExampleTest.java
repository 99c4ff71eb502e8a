/*
 * Pushes three unit accelerations into a KalmanExample and checks that each push appends one
 * position to its list x.
 */
package net.obnevex.research.tasks.antenna.array.testcases.resultsmisc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class KalmanExampleTest {

    @Test
    void positionsUseNewPreviousAndOlderAccelerations() {
        KalmanExample k = new KalmanExample();
        k.pushAcceleration(1); // 0.5/2
        k.pushAcceleration(1); // (0.5 + 1.5)/2 + 0.25
        k.pushAcceleration(1); // (0.5 + 1.5 + 2·1)/2 + 1.25
        // List equality compares the Double values exactly, which holds here because 0.25, 1.25
        // and 3.25 are exact binary fractions.
        assertEquals(List.of(0.25, 1.25, 3.25), k.x);
    }
}
