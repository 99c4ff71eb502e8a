// Stand-in for the unavailable common-util library: only the members this project calls.
package net.obnevex.common.util;

/**
 * Lengths in metres with an SI prefix; the spec is that of DefaultUnitFormat.
 */
public class MetricFormat extends DefaultUnitFormat {

    public MetricFormat(String spec) {
        super("m", spec);
    }

    public String format(double value) {
        return formatDouble(value);
    }
}
