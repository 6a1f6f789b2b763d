/*
 * Accepts only paths that FileOperator.isVisiblePath allows and that are under 1023 bytes in the
 * default charset. A path must also not be one of four exact /mnt paths, and it must contain
 * "sdcard", "storage" or "com.android.MKfilemanager". For example, "/mnt/secure/sdcard" still
 * passes, because the exclusions match whole paths only.
 */
package com.android.MKfilemanager20150120.thumbnail;

import java.io.File;
import java.io.FileFilter;

public class SdcardFileFilter implements FileFilter {

    @Override
    public boolean accept(File file) {
        return (FileOperator.isVisiblePath(file.getPath())
                && file.getPath().getBytes().length < 1023
                && !file.getPath().equals("/mnt/asec")
                && !file.getPath().equals("/mnt/modem")
                && !file.getPath().equals("/mnt/obb")
                && !file.getPath().equals("/mnt/secure")
                && (file.getPath().contains("sdcard") || file.getPath().contains("storage") || file
                        .getPath().contains("com.android.MKfilemanager")));
    }

}
