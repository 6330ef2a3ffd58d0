/*
 * Turns epoch milliseconds into a local-time text stamp using the device's default time zone.
 */
package com.app.config.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {

    /** Local date and time, e.g. "2019-07-03 23:01:06". */
    public static String format(long timeMillis) {
        // A new SimpleDateFormat per call, because that class is not thread-safe. Locale.US keeps
        // the digits Western whatever the device language.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(timeMillis));
    }
}
