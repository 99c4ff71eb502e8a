package net.obnevex.research.tasks.antenna.array.util;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JTextPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

import net.obnevex.nuts.text.NText;
import net.obnevex.nuts.text.NTextFormatTheme;
import net.obnevex.nuts.text.NTextPlain;
import net.obnevex.nuts.text.NTextStyle;
import net.obnevex.nuts.text.NTextStyled;
import net.obnevex.nuts.text.NTextStyles;
import net.obnevex.nuts.text.NTexts;

/**
 * Text pane that shows ANSI or NText colored output as a terminal would.
 */
public class NTermPane extends JTextPane {

    public ColorPalette256 palette = new ColorPalette256();
    /**
     * Holds a trailing escape sequence cut off at the end of one call, so the next call can finish
     * it.
     */
    private String remaining = "";
    /**
     * Color of the next appended text; ANSI sequences change it.
     */
    private Color nextTextForeground;

    public NTermPane(boolean darkMode) {
        // Overridden by the fixed 14-point font set in setDarkMode.
        setFont(new Font("monospaced", Font.PLAIN, getFont().getSize()));
        setDarkMode(darkMode);
    }

    public NTermPane setDarkMode(boolean darkMode) {
        palette.setDarkMode(darkMode);
        // Resets the current text color to the palette default for the new mode.
        nextTextForeground = palette.getColorForeground();
        setFont(
                new Font("Courier New", Font.PLAIN, 14)
        );
        setForeground(nextTextForeground);
        setBackground(palette.getColorBackground());
        return this;
    }

    public NTermPane clearLastLine() {
        Element root = getDocument().getDefaultRootElement();
        if (root.getElementCount() > 0) {
            // The last paragraph element.
            Element last = root.getElement(root.getElementCount() - 1);
            try {
                // the last element ends one past the document length
                int end = Math.min(last.getEndOffset(), getDocument().getLength());
                getDocument().remove(last.getStartOffset(), end - last.getStartOffset());
            } catch (BadLocationException e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    public NTermPane appendPlain(String s) {
        return append(palette.getColorForeground(), s);
    }

    public NTermPane append(int c, String s) {
        return append(palette.getColor(c), s);
    }

    /**
     * Appends s at the end of the document in color c, or in the default foreground when c is
     * null.
     */
    public NTermPane append(Color c, String s) {
        if (c == null) {
            c = palette.getColorForeground();
        }
        StyleContext sc = StyleContext.getDefaultStyleContext();
        AttributeSet aset = sc.addAttribute(SimpleAttributeSet.EMPTY, StyleConstants.Foreground, c);

        int len = getDocument().getLength();
        // Moving the caret to the end makes replaceSelection append rather than overwrite.
        setCaretPosition(len);
        setCharacterAttributes(aset, false);
        replaceSelection(s);
        return this;
    }

    public NTermPane printlnAnsi(String s) {
        appendANSI(s);
        appendANSI("\n");
        return this;
    }

    /**
     * Returns the index of the first char outside ESC, digits, ';' and '['; that char terminates
     * the sequence.
     */
    public int endOfEscape(String s, int pos) {

        for (int i = pos; i < s.length(); i++) {
            char c = s.charAt(i);
            // 27 is the ESC character.
            if (c == 27 || (c >= '0' && c <= '9') || c == ';' || c == '[') {
                continue;
            }
            return i;
        }
        // escape sequence not terminated in this string
        return -1;
    }


    public NTermPane appendNTF(NText value) {
        // flatten is relied on to leave only PLAIN and STYLED nodes; any other node type is
        // dropped silently.
        NTexts.of().flatten(value).stream().forEach(t -> {
            switch (t.getType()) {
                case PLAIN: {
                    appendPlain(((NTextPlain) t).getText());
                    break;
                }
                case STYLED: {
                    NTextStyled s = (NTextStyled) t;
                    // Expects a styled node to wrap exactly one plain child; any other child fails
                    // the cast.
                    NTextPlain child = (NTextPlain) s.getChild();
                    NTextFormatTheme theme = NTexts.of().getTheme();
                    NTextStyles styles = theme.toBasicStyles(s.getStyles(), true);
                    NTextInfo info = toInfo(styles);

                    // Only the foreground is applied; background, bold, italic and the other flags
                    // are ignored.
                    append(info.getForegroundColor(), child.getText());
                    break;
                }
            }
        });
        return this;
    }

    public NTermPane appendANSI(String s) { //convert ANSI color codes first
        int aPos = 0;   // current char position in addString
        int aIndex = 0;  // index of next Escape sequence
        int mIndex = 0;   // index of the char terminating the Escape sequence
        String tmpString = "";
        boolean stillSearching = true; // true until no more Escape sequences
        // Prepends the unfinished escape from the previous call before parsing.
        String addString = remaining + s;
        remaining = "";

        if (addString.length() > 0) {
            aIndex = addString.indexOf("\u001B"); // find first escape
            if (aIndex == -1) {  // no escape/color change in this string, so just send it with current color
                append(nextTextForeground, addString);
                return this;
            }
            // otherwise There is an escape character in the string, so we must process it

            if (aIndex > 0) {  // Escape is not first char, so send text up to first escape
                tmpString = addString.substring(0, aIndex);
                append(nextTextForeground, tmpString);
                aPos = aIndex;
            }
            // aPos is now at the beginning of the first escape sequence

            stillSearching = true;
            while (stillSearching) {
                mIndex = endOfEscape(addString, aPos);  // find the end of the escape sequence
                if (mIndex < 0) { // the buffer ends halfway through the ansi string!
                    // Keeps the unfinished escape for the next call and sends nothing more now.
                    remaining = addString.substring(aPos);
                    stillSearching = false;
                    continue;
                } else {
                    // The sequence includes its terminating char, e.g. "ESC[31m".
                    tmpString = addString.substring(aPos, mIndex + 1);
                    nextTextForeground = palette.getANSIColor(tmpString);
                }
                aPos = mIndex + 1;
            // now we have the color, send text that is in that color (up to next escape)

                aIndex = addString.indexOf("\u001B", aPos);

                if (aIndex == -1) {       // if that was the last sequence of the input, send remaining text
                    tmpString = addString.substring(aPos);
                    append(nextTextForeground, tmpString);
                    stillSearching = false;
                    continue; // jump out of loop early, as the whole string has been sent now
                }

                // there is another escape sequence, so send part of the string and prepare for the next
                tmpString = addString.substring(aPos, aIndex);
                aPos = aIndex;
                append(nextTextForeground, tmpString);

            } // while there's text in the input buffer

        }
        return this;
    }

    public NTermPane clearScreen() {
        setText("");
        return this;
    }

    private NTextInfo toInfo(NTextStyles s) {
        NTextInfo info = new NTextInfo();
        if (s != null) {
            for (NTextStyle t : s) {
                info = info.merge(toInfo(t));
            }
        }
        return info;
    }

    private NTextInfo toInfo(NTextStyle s) {
        if (s == null) {
            return new NTextInfo();
        }
        switch (s.getType()) {
            case BLINK:
                return new NTextInfo(null, null, null, null, true, null);
            case BOLD:
                return new NTextInfo(null, null, true, null, null, null);
            case ITALIC:
                return new NTextInfo(null, null, null, true, null, null);
            case FORE_COLOR:
                // Color entries also set italic to true, as written.
                return new NTextInfo(palette.getColor(s.getVariant()), null, null, true, null, null);
            case BACK_COLOR:
                return new NTextInfo(null, palette.getColor(s.getVariant()), null, true, null, null);
            case FORE_TRUE_COLOR:
                return new NTextInfo(new Color(s.getVariant()), null, null, true, null, null);
            case BACK_TRUE_COLOR:
                return new NTextInfo(null, new Color(s.getVariant()), null, true, null, null);
            case PLAIN:
                // PLAIN clears bold, italic and blink but leaves other fields unset.
                return new NTextInfo(null, null, false, false, false, null);
            case PRIMARY:
                return new NTextInfo(new Color(s.getVariant()), null, null, true, null, null);
            case SECONDARY:
                return new NTextInfo(null, new Color(s.getVariant()), null, true, null, null);
            case UNDERLINED:
                return new NTextInfo(null, null, null, true, null, true);
            default:
                return new NTextInfo();
        }
    }

}
