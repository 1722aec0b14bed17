/*
 * Tests RunSpec.parseRuns, which turns a comma list of run numbers, ranges, "avg" and "all" into a
 * ColumnSelection checked against the profiled run count.
 */
package tallatro.xslprofiler.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.text.ParseException;

import org.junit.Test;

public class RunSpecTest {

    /**
     * Boxes the expected run numbers as Integer objects so assertArrayEquals can compare them with
     * getValues.
     */
    private static Object[] runs(int... values) {
        Object[] result = new Object[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = Integer.valueOf(values[i]);
        }
        return result;
    }

    @Test
    public void parsesNumbersRangesAverageAndAll() throws ParseException {
        // The reversed range 5-3 still expands to 3, 4, 5, and the values come back sorted after
        // 1.
        ColumnSelection selection = RunSpec.parseRuns("1,5-3,avg", 5);
        assertArrayEquals(runs(1, 3, 4, 5), selection.getValues());
        assertTrue(selection.isAverage());
        assertFalse(selection.isAll());

        selection = RunSpec.parseRuns("all", 3);
        assertTrue(selection.isAll());
        assertFalse(selection.isAverage());
        assertArrayEquals(runs(1, 2, 3), selection.getValues());
    }

    @Test
    public void rejectsRunsOutsideTheProfiledCount() {
        // 0 lies below the first run and 2-4 ends past run 3, so each list must throw.
        for (String list : new String[] { "4", "0", "2-4" }) {
            try {
                RunSpec.parseRuns(list, 3);
                fail(list);
            } catch (ParseException expected) {
                assertTrue(expected.getMessage().contains("only runs <= 3"));
            }
        }
    }

    @Test
    public void allNeedsEveryRunNotJustAsManyEntries() throws ParseException {
        // Three entries cover only runs 1 and 2, so isAll stays false, while 3 plus 1-2 covers
        // every run.
        assertFalse(RunSpec.parseRuns("1,1,2", 3).isAll());
        assertTrue(RunSpec.parseRuns("3,1-2", 3).isAll());
    }
}
