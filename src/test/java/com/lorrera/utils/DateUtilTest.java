/*
 * Checks that DateUtil parses text to milliseconds, divided here into seconds, and formats seconds
 * back under the same pattern.
 */
package com.lorrera.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** DateUtil's conversions between date text and the server's timestamps in seconds. */
public class DateUtilTest {

    @Test
    public void textAndSecondsConvertBothWays() {
        long start = DateUtil.getStringToDate("2024-02-28", "yyyy-MM-dd") / 1000L;
        long next = DateUtil.getStringToDate("2024-02-29", "yyyy-MM-dd") / 1000L;
        assertEquals(86400, next - start);
        assertEquals("2024-02-29", DateUtil.timestamp2Date(next, "yyyy-MM-dd"));
        long time = DateUtil.getStringToDate("24-03-05 08:30", "yy-MM-dd HH:mm") / 1000L;
        assertEquals("24-03-05 08:30", DateUtil.timestamp2Date(time, "yy-MM-dd HH:mm"));
        // Text that does not match the pattern yields 0 instead of an exception.
        assertEquals(0, DateUtil.getStringToDate("明天", "yyyy-MM-dd"));
    }
}
