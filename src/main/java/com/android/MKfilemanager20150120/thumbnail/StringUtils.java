/*
 * Static string checks: file names free of \ / : * ? " < > |, and null-or-whitespace tests used
 * before every FileTypes lookup.
 */
package com.android.MKfilemanager20150120.thumbnail;

import java.util.regex.Pattern;

public class StringUtils {
    public static boolean isValidFileName(String fileName) {
        // Pattern.matches must cover the whole name, so the .* on each side lets a forbidden
        // character anywhere fail it: "a:b" is invalid and "a.b" is valid.
        final String regex = ".*[\\\\/:*?\"<>|]+.*";
        return !Pattern.matches(regex, fileName);
    }

    /**
     * Whether string is null or blank.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * Whether string is not null and not blank.
     */
    public static boolean isNotBlank(String str) {
        return str != null && str.trim().length() > 0;
    }
}
