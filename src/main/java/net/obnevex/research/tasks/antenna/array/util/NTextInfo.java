/*
 * Carries optional text styling, colors plus bold, italic, blink and underline flags, where null
 * means unset. Fields are private with getters only, so merging never mutates; it builds a new
 * instance layering one style over another, which lets NTermPane fold a list of styles into one.
 */
package net.obnevex.research.tasks.antenna.array.util;

import java.awt.Color;

import net.obnevex.nuts.util.NUtils;

class NTextInfo {
    private Color foregroundColor;
    private Color backgroundColor;
    private Boolean bold;
    private Boolean italic;
    private Boolean blink;
    private Boolean underlined;

    public NTextInfo() {
    }

    public NTextInfo(Color foregroundColor, Color backgroundColor, Boolean bold, Boolean italic, Boolean blink, Boolean underlined) {
        this.foregroundColor = foregroundColor;
        this.backgroundColor = backgroundColor;
        this.bold = bold;
        this.italic = italic;
        this.blink = blink;
        this.underlined = underlined;
    }

    /**
     * Folds the arguments left with the instance merge; null elements are skipped, and a null or
     * empty array, or one holding only nulls, yields null.
     */
    static NTextInfo merge(NTextInfo... others) {
        NTextInfo merged = null;
        if (others != null) {
            for (NTextInfo other : others) {
                if (merged == null) {
                    merged = other;
                } else {
                    merged = merged.merge(other);
                }
            }
        }
        return merged;
    }

    /**
     * Returns a new instance where each attribute passes other's value to NUtils.firstNonNull
     * ahead of this one's, except underlined, which is copied from this alone; a null other
     * returns this unchanged.
     */
    NTextInfo merge(NTextInfo other) {
        if (other == null) {
            return this;
        }
        return new NTextInfo(
                NUtils.firstNonNull(other.foregroundColor, this.foregroundColor),
                NUtils.firstNonNull(other.backgroundColor, this.backgroundColor),
                NUtils.firstNonNull(other.bold, this.bold),
                NUtils.firstNonNull(other.italic, this.italic),
                NUtils.firstNonNull(other.blink, this.blink),
                this.underlined
        );
    }

    public Color getForegroundColor() {
        return foregroundColor;
    }

    public Color getBackgroundColor() {
        return backgroundColor;
    }

    public Boolean getBold() {
        return bold;
    }

    public Boolean getItalic() {
        return italic;
    }

    public Boolean getBlink() {
        return blink;
    }

    public Boolean getUnderlined() {
        return underlined;
    }
}
