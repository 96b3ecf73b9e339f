/*
 * Formats a double to one decimal place, using DecimalFormat's default half-even rounding and the
 * default locale's separator.
 */
package com.galsatix.jsjklibrary.utils;

import java.text.DecimalFormat;

public class DecimalFormatUtils {
    /**
     * One decimal: 1.534 gives "1.5".
     */
    public static String changeOneDecimalPoint(double value) {
        return new DecimalFormat("0.0").format(value);
    }
}
