/*
 * Checks that DateDifferenceCalculator.INSTANCE.daysBetween counts calendar days from the first
 * date to the second, signed, with the clock time ignored. day builds a calendar in a zone with
 * daylight-saving changes. It clears every field first, so no seconds or milliseconds from the
 * current time remain.
 */
package com.simple.stylish.quick.digit.calculator.helper;

import org.junit.Test;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

public class DateDifferenceCalculatorTest {

    private static Calendar day(int y, int m, int d, int hour) {
        Calendar c = new GregorianCalendar(TimeZone.getTimeZone("Europe/Berlin"));
        c.clear();
        // Months are passed 1-based and converted to Calendar's 0-based months.
        c.set(y, m - 1, d, hour, 0);
        return c;
    }

    private static int between(Calendar a, Calendar b) {
        return DateDifferenceCalculator.INSTANCE.daysBetween(a, b);
    }

    @Test
    public void countsWholeCalendarDays() {
        assertEquals(1, between(day(2024, 1, 31, 0), day(2024, 2, 1, 0)));      // month end
        assertEquals(2, between(day(2024, 2, 28, 0), day(2024, 3, 1, 0)));      // leap day
        assertEquals(1, between(day(2023, 12, 31, 23), day(2024, 1, 1, 0)));    // year end, one hour apart
        assertEquals(366, between(day(2024, 1, 1, 0), day(2025, 1, 1, 0)));
        assertEquals(1, between(day(2024, 3, 31, 0), day(2024, 4, 1, 0)));      // 23-hour day (DST starts)
        assertEquals(1, between(day(2024, 10, 27, 0), day(2024, 10, 28, 0)));   // 25-hour day (DST ends)
        assertEquals(-14, between(day(2024, 3, 15, 0), day(2024, 3, 1, 0)));    // end earlier
        // Two times on the same date, twelve hours apart, count as zero days.
        assertEquals(0, between(day(2024, 3, 1, 8), day(2024, 3, 1, 20)));
    }
}
