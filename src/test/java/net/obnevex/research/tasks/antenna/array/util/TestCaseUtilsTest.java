/*
 * Checks how TestCaseUtils joins path parts under RESULT_FOLDER, strips that folder off again, and
 * derives test-case names from result paths.
 */
package net.obnevex.research.tasks.antenna.array.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import net.obnevex.research.tasks.antenna.array.testcases.results06.TestCase38;

class TestCaseUtilsTest {

    private static final String RF = TestCaseUtils.RESULT_FOLDER;

    @Test
    void absoluteAndRelativeResultPaths() {
        assertEquals(RF + "a/b.json", TestCaseUtils.toAbsoluteResultPath("a", "b.json"));
        // One separating slash is kept whether it ends the first part or starts the second.
        assertEquals(RF + "a/b", TestCaseUtils.toAbsoluteResultPath("a/", "b"));
        assertEquals(RF + "a/b", TestCaseUtils.toAbsoluteResultPath("a", "/b"));
        // Empty parts are dropped, and with no parts at all the folder alone is returned.
        assertEquals(RF + "a/b", TestCaseUtils.toAbsoluteResultPath("", "a", "", "b"));
        assertEquals(RF, TestCaseUtils.toAbsoluteResultPath());
        assertEquals("d/n.json", TestCaseUtils.toRelativeResultPath(TestCaseUtils.toAbsoluteResultPath("d", "n.json")));
        // A path outside the result folder comes back unchanged.
        assertEquals("/tmp/n.json", TestCaseUtils.toRelativeResultPath("/tmp/n.json"));
    }

    @Test
    void namesFromJson() {
        String path = "2023-06-30/TestCase34/BestOfTheBest/TestCase34-array-config.json";
        assertEquals("TestCase34", TestCaseUtils.nameFromJson(path));
        // A ".json" name loses its extension; any other file keeps its full name.
        assertEquals("x", TestCaseUtils.nameFromJson("x.json"));
        assertEquals("notes.txt", TestCaseUtils.nameFromJson("a/notes.txt"));
        // The class's simple name and a hyphen are put before the name derived from the path.
        assertEquals("TestCase38-TestCase34", TestCaseUtils.renameFromJson(path, TestCase38.class));
    }
}
