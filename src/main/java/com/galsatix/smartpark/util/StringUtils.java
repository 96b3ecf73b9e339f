/*
 * Null-safe string checks plus conversion of fen amounts, given as text, into yuan text.
 */
package com.galsatix.smartpark.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class StringUtils {
    public static boolean isEmpty(String s) {
        // Only null and "" count as empty; whitespace does not.
        return s == null || s.length() == 0;
    }

    public static boolean isEquals(String a, String b) {
        // Two nulls are equal, and a null never equals a non-null.
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Fen to yuan with two decimals: "1250" gives "12.50"; empty gives "0.00".
     */
    public static String convertPennyToYuan(String fen) {
        // movePointLeft(2) divides by 100 exactly, and HALF_UP then rounds to two places: "5"
        // gives "0.05" and "12.345" gives "0.12". Non-numeric text throws NumberFormatException.
        return isEmpty(fen) ? "0.00" : new BigDecimal(fen).movePointLeft(2).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Fen to yuan with "元": "500" gives "5.00元".
     */
    public static String convertPenny(String fen) {
        return convertPennyToYuan(fen) + "元";
    }
}
