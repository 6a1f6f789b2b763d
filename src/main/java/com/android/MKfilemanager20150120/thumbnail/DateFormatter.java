/*
 * Formats a millisecond timestamp with a pattern the caller supplies, reusing one SimpleDateFormat
 * and swapping its pattern on each call; any failure, such as a bad or null pattern, returns an
 * empty string.
 */
package com.android.MKfilemanager20150120.thumbnail;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatter {

    private SimpleDateFormat formatter = new SimpleDateFormat();

    public String formatDate(long date, String format) {
        String strformat = "";
        try {
            formatter.applyPattern(format);
            strformat = formatter.format(new Date(date));
        } catch (Exception e) {
        }
        return strformat;
    }
}
