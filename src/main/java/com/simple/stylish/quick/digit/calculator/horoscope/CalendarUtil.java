/*
 * Provides calendar helpers built on the device clock: the current moment, the same time tomorrow,
 * and the Monday and Sunday of the current week. It also formats dates by pattern. The pattern
 * constants are for formatCalendar, which always uses English month names, while formatMillis
 * applies the fixed date-time pattern in the device locale.
 */
package com.simple.stylish.quick.digit.calculator.horoscope;

import android.support.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CalendarUtil {

    public static final String monthShortFormat = "MMM";
    public static final String monthDotDayYearFormat = "MMM.dd.yyyy";
    public static final String monthDayFormat = "MMM dd";
    public static final String monthDotDayFormat = "MMM.dd";
    public static final String compactDateFormat = "yyyyMMdd";
    public static final String monthFullFormat = "MMMM";
    public static final String dateTimeFormat = "yyyyMMdd HH:mm";

    private static final String tag = "vz-" + CalendarUtil.class.getSimpleName();

    public static Calendar now() {
        return Calendar.getInstance();
    }

    public static Calendar tomorrow() {
        Calendar tomorrow = now();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        return tomorrow;
    }

    /**
     * Weeks run Monday to Sunday here. DAY_OF_WEEK minus one gives Monday 1 through Saturday 6 and
     * Sunday 0, and 0 is moved to 7. On a Wednesday (DAY_OF_WEEK 4) the shift is -3+1 = -2 days,
     * and on a Sunday it is -6. The time of day is kept.
     */
    public static Calendar startOfWeek() {
        Calendar calendar = CalendarUtil.now();
        int todayInWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (todayInWeek == 0) {
            todayInWeek = 7;
        }
        calendar.add(Calendar.DAY_OF_MONTH, -todayInWeek + 1);
        return calendar;
    }


    public static Calendar endOfWeek() {
        Calendar calendar = CalendarUtil.now();
        int todayInWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (todayInWeek == 0) {
            todayInWeek = 7;
        }
        // Uses the same numbering as startOfWeek, so a Wednesday shifts by -3+7 = +4 days and a
        // Sunday by 0.
        calendar.add(Calendar.DAY_OF_MONTH, -todayInWeek + 7);
        return calendar;
    }


    public static String formatCalendar(@NonNull Calendar calendar, @NonNull String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.ENGLISH);
        return sdf.format(calendar.getTime());
    }

    public static String formatMillis(long timeMillis) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateTimeFormat, Locale.getDefault());
        return sdf.format(timeMillis);
    }
}
