/*
 * Checks that NTermPane turns ANSI escapes and styled NText runs into text and per-character
 * foreground colours of its StyledDocument. The text() and fg() helpers read these back. JUnit
 * creates a fresh instance, and so a fresh pane, for each test method.
 */
package net.obnevex.research.tasks.antenna.array.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.awt.Color;

import javax.swing.text.BadLocationException;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.jupiter.api.Test;

import net.obnevex.nuts.text.NTextBuilder;
import net.obnevex.nuts.text.NTextStyle;

class NTermPaneTest {

    // dark mode, so the default foreground differs from the black of an unset attribute
    private final NTermPane pane = new NTermPane(true);

    @Test
    void appendAnsiFinishesAnEscapeCutAcrossTwoCalls() throws BadLocationException {
        // The escape is incomplete here, so only "ab" reaches the document and the tail waits for
        // the next call.
        pane.appendANSI("ab\u001B[3");
        assertEquals("ab", text());
        // The joined escape is code 31, which colours "red" with palette entry 1 until code 0
        // resets it.
        pane.appendANSI("1mred\u001B[0m!");
        assertEquals("abred!", text());
        // Offsets 2 to 4 hold "red" and offset 5 holds "!", which is back in the default
        // foreground after the reset.
        assertEquals(pane.palette.getColorForeground(), fg(1));
        assertEquals(pane.palette.getColor(1), fg(2));
        assertEquals(pane.palette.getColor(1), fg(4));
        assertEquals(pane.palette.getColorForeground(), fg(5));
    }

    @Test
    void appendNtfColoursTheStyledRun() throws BadLocationException {
        pane.appendNTF(NTextBuilder.of().append("x = ").append("1.0", NTextStyle.number()).build());
        assertEquals("x = 1.0", text());
        // Offset 0 is the plain "x"; offset 4 is the "1" of the styled "1.0".
        assertEquals(pane.palette.getColorForeground(), fg(0));
        // the theme gives "number" palette entry 28
        assertEquals(pane.palette.getColor(28), fg(4));
        // Guards against entry 28 equalling the default foreground, which would let the check
        // above pass without any styling.
        assertNotEquals(fg(0), fg(4));
    }

    private String text() throws BadLocationException {
        return pane.getDocument().getText(0, pane.getDocument().getLength());
    }

    private Color fg(int i) {
        // getCharacterElement gives the run containing offset i; an unset foreground reads as
        // black.
        return StyleConstants.getForeground(((StyledDocument) pane.getDocument()).getCharacterElement(i).getAttributes());
    }
}
