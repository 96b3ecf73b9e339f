/*
 * Converts between wall-clock text, epoch milliseconds and elapsed-time text.
 */
package com.galsatix.jsjklibrary.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimeUtils {
    /**
     * "yyyy-MM-dd HH:mm:ss" to epoch milliseconds; 0 when the text is not such a time.
     */
    public static long incomeTime(String time) {
        try {
            // The parse uses the device's default time zone, so the same text gives different
            // millis on differently zoned devices.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Milliseconds to "HH:mm:ss"; the hours go on past 24 (26:03:09).
     */
    public static String changeMinuts2SpecFormat(long milliseconds) {
        // Leftover milliseconds are truncated. For example, 93789000 ms gives 93789 s, which is 26
        // h, 3 min and 9 s, so the result is "26:03:09".
        long seconds = milliseconds / 1000;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
