/*
 * Counts calendar days between two dates by mapping each date to a day number in UTC and
 * subtracting.
 */
package com.simple.stylish.quick.digit.calculator.helper

import java.util.Calendar
import java.util.TimeZone

object DateDifferenceCalculator {
    private const val DAY_MILLIS = 24 * 60 * 60 * 1000L

    /**
     * Whole days from start to end, negative when end is earlier. Only the calendar dates count,
     * so times of day and daylight-saving changes do not.
     */
    fun daysBetween(start: Calendar, end: Calendar): Int {
        // From 23:00 on one day to 01:00 on the next gives 1, though only two hours pass.
        return (epochDay(end) - epochDay(start)).toInt()
    }

    private fun epochDay(date: Calendar): Long {
        // The date fields are read in the input's own zone but rebuilt in UTC, where every day is
        // exactly DAY_MILLIS long.
        val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        // clear() zeroes the hours, minutes, seconds and milliseconds, so the value is midnight at
        // the start of the date.
        utc.clear()
        utc.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH))
        // Always an exact multiple, so the division does no rounding, even before 1970.
        return utc.timeInMillis / DAY_MILLIS
    }
}
