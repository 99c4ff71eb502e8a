/*
 * Checks two helpers: the escaping done by LatexHelper.toLatex, and the cross products of ObjVec,
 * whose rows are read back as lists of Tuple values.
 */
package net.obnevex.research.tasks.antenna.array;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class MiscJobsTest {

    @Test
    void toLatexEscapesGreekPercentUnderscoreDegreeAndNewline() {
        // Greek letters become math macros, % and _ are escaped, ° becomes a superscript circle,
        // and a newline is preceded by a LaTeX line break.
        assertEquals("${\\lambda}$=1 \\% \\\\\n${\\theta}$\\_0=30$^{\\circ}$, ${\\phi}$, ${\\rho}$",
                LatexHelper.toLatex("λ=1%\nθ_0=30°, φ, ρ"));
    }

    @Test
    void crossKeepsOrderAndCrossIfNoEmptySkipsEmptyOperands() {
        // Starting from an empty ObjVec, crossIfNoEmpty skips the null and empty operands. Only
        // the 3 x 2 product remains, with the left operand varying slowest.
        ObjVec v = ObjVec.ofObj()
                .crossIfNoEmpty(ObjVec.ofObj(1, 2, 3))
                .crossIfNoEmpty(null)
                .crossIfNoEmpty(ObjVec.ofObj("a", "b"))
                .crossIfNoEmpty(ObjVec.ofObj());
        assertEquals(List.of(List.of(1, "a"), List.of(1, "b"), List.of(2, "a"),
                List.of(2, "b"), List.of(3, "a"), List.of(3, "b")), rows(v));
        assertEquals(List.of(List.of(1, "a", 9.0), List.of(1, "b", 9.0)),
                rows(ObjVec.ofObj(1).cross(ObjVec.ofObj("a", "b")).cross(ObjVec.ofObj(9.0))));
        // plain cross has no identity: an empty operand empties the product
        assertTrue(v.cross(ObjVec.ofObj()).isEmpty());
        ObjVec one = ObjVec.ofObj(1);
        // Given an empty operand, crossIfNoEmpty returns the receiver itself.
        assertSame(one, one.crossIfNoEmpty(ObjVec.ofObj()));
    }

    private static List<List<Object>> rows(ObjVec v) {
        // Each Tuple's values become a list, so rows compare with List.equals.
        return Arrays.stream(v.getTuples()).map(t -> Arrays.asList(t.getValues())).collect(Collectors.toList());
    }
}
