/*
 * Runs TestCase42.main with System.out redirected into a buffer, then checks the printed lines.
 * Some line must start with "err=" and mention Z=1.427. The last line must carry a width ratio
 * inside a narrow range, a width consistent with it, an impedance of 1.427 and an error below
 * 1e-6.
 */
package net.obnevex.research.tasks.antenna.array.testcases.results09;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class TestCase42Test {

    @Test
    void impedanceSearchFindsWidthGivingZok() {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        PrintStream old = System.out;
        // Autoflush and UTF-8 match the decoding below, so the trailing "î" of the impedance field
        // reads back as the same character.
        System.setOut(new PrintStream(buf, true, StandardCharsets.UTF_8));
        try {
            TestCase42.main(new String[0]);
        } finally {
            // Restoring in finally keeps a throwing main from leaving stdout redirected for later
            // tests.
            System.setOut(old);
        }
        // The trim drops the final line break, so the last array element is the last printed line.
        String[] lines = buf.toString(StandardCharsets.UTF_8).trim().split("\\R");
        assertTrue(Arrays.stream(lines).anyMatch(l -> l.startsWith("err=") && l.contains("Z=1.427")));
        // "<w/a> => w=<w> => Z=<z>î => <error>"
        String[] r = lines[lines.length - 1].split(" => ");
        double wOverA = Double.parseDouble(r[0]);
        assertTrue(wOverA > 0.44367 && wOverA < 0.44401, r[0]);
        // 299792458 / 78e9 / 2 is about 0.0019217, so dividing the printed w by w/a must give half
        // the free-space wavelength at 78 GHz.
        assertEquals(299792458 / 78e9 / 2, Double.parseDouble(r[1].substring(2)) / wOverA, 1e-12);
        assertTrue(r[2].startsWith("Z=") && r[2].endsWith("î"), r[2]);
        // The substring removes the "Z=" prefix and the one trailing character before parsing.
        assertEquals(1.427, Double.parseDouble(r[2].substring(2, r[2].length() - 1)), 1e-6);
        assertTrue(Double.parseDouble(r[3]) < 1e-6, r[3]);
    }
}
