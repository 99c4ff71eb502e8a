// Stand-in for the unavailable common-util library: only the members this project calls.
package net.obnevex.common.util;

/**
 * Frequencies in hertz with the prefix k, M, G or T when the value reaches it, e.g. 78e9 gives
 * "78GHz".
 */
public class FrequencyFormat {

    private final DefaultUnitFormat format = new DefaultUnitFormat("Hz", "M0 M12 X1 X2");

    public FrequencyFormat() {
    }

    public String format(double hz) {
        return format.formatDouble(hz);
    }
}
