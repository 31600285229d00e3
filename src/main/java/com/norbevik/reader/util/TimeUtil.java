/*
 * Formats a millisecond timestamp with a new SimpleDateFormat on each call, so no formatter is
 * shared between threads; the date follows the device's default time zone.
 */
package com.norbevik.reader.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * Milliseconds since 1970 as "2026-05-28 14:05", or as "2026-05-28" without the time.
     */
    public static String formatDateFromLong(long millis, boolean withTime) {
        String pattern = withTime ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
