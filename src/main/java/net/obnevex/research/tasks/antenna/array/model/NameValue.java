/*
 * Pairs a Name with a value held in three forms: a number, a plain string and a styled rendition
 * kept in ntfValue. The constructors differ only in how the two string forms are obtained: both
 * given directly, the styled one built from the plain string with NTexts, or both taken from one
 * NText. Equality and hashing use the name, the number and the plain string, so two entries that
 * differ only in styling count as equal.
 */
package net.obnevex.research.tasks.antenna.array.model;

import java.util.Objects;

import net.obnevex.nuts.text.NText;
import net.obnevex.nuts.text.NTextStyle;
import net.obnevex.nuts.text.NTexts;

public class NameValue {
    private Name name;
    private String stringValue;
    private double doubleValue;
    private String ntfValue;

    public NameValue(Name name, double doubleValue, String stringValue, String ntfValue) {
        this.name = name;
        this.stringValue = stringValue;
        this.doubleValue = doubleValue;
        this.ntfValue = ntfValue;
    }
    public NameValue(Name name, double doubleValue, String stringValue, NTextStyle textStyle) {
        this.name = name;
        this.stringValue = stringValue;
        this.doubleValue = doubleValue;
        // Builds the styled form from the plain string, so both forms carry the same text.
        this.ntfValue =NTexts.of().ofStyled(stringValue,textStyle).toString();
    }

    public NameValue(Name name, double doubleValue, NText text) {
        this.name = name;
        // The plain form is the NText's filtered text, while ntfValue keeps its full toString
        // rendition.
        this.stringValue = text.filteredText();
        this.doubleValue = doubleValue;
        this.ntfValue =text.toString();
    }

    public String getNtfValue() {
        return ntfValue;
    }

    public Name getName() {
        return name;
    }

    public String getStringValue() {
        return stringValue;
    }

    public double getDoubleValue() {
        return doubleValue;
    }

    @Override
    public String toString() {
        return name.id()+"="+stringValue;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        NameValue nameValue = (NameValue) o;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0. This matches
        // Double.equals, which hashCode relies on through boxing, so equal objects hash alike.
        return Double.compare(nameValue.doubleValue, doubleValue) == 0 && name == nameValue.name && Objects.equals(stringValue, nameValue.stringValue);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, stringValue, doubleValue);
    }
}
