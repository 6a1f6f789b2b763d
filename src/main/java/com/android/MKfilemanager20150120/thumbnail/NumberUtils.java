/*
 * Divides through BigDecimal so a value such as 1536 / 1024 comes out as exactly 1.5 before it is
 * turned back into a double.
 */
package com.android.MKfilemanager20150120.thumbnail;

import java.math.BigDecimal;

/**
 * Number helpers for the size texts.
 */
public class NumberUtils {

    /** value / divisor, rounded half up to the given number of decimal places. */
    public static double divideAndRound(long value, double divisor, int scale) {
        return new BigDecimal(value).divide(new BigDecimal(divisor), scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
