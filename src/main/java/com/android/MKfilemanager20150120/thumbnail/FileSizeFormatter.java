/*
 * Turns a byte count into text using the largest unit among GB, MB and KB that fits at least once,
 * and plain bytes otherwise.
 */
package com.android.MKfilemanager20150120.thumbnail;

public class FileSizeFormatter {

    // format file size.
    public static String formatFileSize(long filesize) {
        int GB_TO_BYTE = 1024 * 1024 * 1024;
        int MB_TO_BYTE = 1024 * 1024;
        int KB_TO_BYTE = 1024;
        double result = 0;
        String sizestr = "0 B";
        if (filesize == 0) {
            return sizestr;
        }
        if (filesize / GB_TO_BYTE >= 1) {
            result = NumberUtils.divideAndRound(filesize, (double) GB_TO_BYTE, 2);
            sizestr = " GB";
        } else if (filesize / MB_TO_BYTE >= 1) {
            result = NumberUtils.divideAndRound(filesize, (double) MB_TO_BYTE, 2);
            sizestr = " MB";
        } else if (filesize / KB_TO_BYTE >= 1) {
            result = NumberUtils.divideAndRound(filesize, (double) KB_TO_BYTE, 2);
            sizestr = " KB";
        } else {
            // Below 1024, and for negative counts, the value becomes a double, so 512 prints as
            // "512.0 B", unlike the literal "0 B" returned for zero.
            result = filesize;
            sizestr = " B";
        }

        return result + sizestr;
    }

}
