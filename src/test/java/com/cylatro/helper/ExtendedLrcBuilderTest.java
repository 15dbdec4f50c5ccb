/*
 * Parses an LRC text with a byte-order mark, a tag line, a blank line and an untimed line through
 * ExtendedLrcBuilder.getLrcRows. Only the three timed lines are kept, sorted by start time, and a
 * [n] prefix sets the part, with PART_BOTH when it is absent. An empty text gives null.
 */
package com.cylatro.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cylatro.data.LrcExtendedRow;

import org.junit.Test;

import java.util.List;

public class ExtendedLrcBuilderTest {

    @Test
    public void rowsAreTimedSortedAndCarryTheirPart() {
        String lrc = "\uFEFF[ti:Song]\n[00:05.50][2]second\n\n[00:01.2]first\nno time\n[01:00.000][1]last";

        List<LrcExtendedRow> rows = new ExtendedLrcBuilder().getLrcRows(lrc, 0);

        assertEquals(3, rows.size());
        assertEquals("first", rows.get(0).getContent());
        // "[00:01.2]" gives 1200 ms, so the single fraction digit counts tenths: 1 s plus 0.2 s.
        assertEquals(1200, rows.get(0).getStartTime());
        assertEquals(LrcExtendedRow.PART_BOTH, rows.get(0).getPart());
        assertEquals(5500, rows.get(1).getStartTime());
        assertEquals(2, rows.get(1).getPart());
        // "[01:00.000]" gives one minute, 60 × 1000 = 60000 ms.
        assertEquals(60000, rows.get(2).getStartTime());
        assertNull(new ExtendedLrcBuilder().getLrcRows("", 0));
    }
}
