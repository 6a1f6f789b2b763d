/*
 * Holds shared strings used as category names, preference and intent keys, fixed paths and a class
 * name, plus one boolean flag. Every field is public, static and not final, so any class can read
 * or reassign it at runtime. A reassignment is then seen by every reader that comes after it.
 */
package com.android.MKfilemanager20150120.thumbnail;

import java.util.LinkedList;

public class Constants
{
    public static String pictureCategory = "picture";
    public static String pictureFileCategory = "picFile";
    public static String moreFileCategory = "moreFile";
    public static String moreCategory = "more";

    /**
     * Starts false and changes only when some other class assigns it directly.
     */
    public static boolean featureFlag = false;

    public static String tabPrefKey = "filebrowser_tab";

    public static String fromQuickSearchKey = "from_quicksearch";

    public static String searchTextKey = "search_text";

    /**
     * A sysfs path under /sys/block; this class only stores the string and reads nothing from it.
     */
    public static String sdcardSizePath = "/sys/block/mmcblk0/size";

    public static String localDirectoryKey = "LOCAL_DIRECTORY";

    public static String sdcardDirectoryKey = "SDCARD_DIRECTORY";

    public static String externalSdcardKey = "external_sdcard";

    public static String internalSdcardKey = "interanl_sdcard";

    public static String sortFilePathKey = "sort_filepath";

    public static String sortOperateListKey = "sort_operate_list";

    public static String sortKey = "sort";

    public static String audioCategory = "audio";

    public static String videoCategory = "video";

    public static String apkCategory = "apkpackge";

    public static String documentsCategory = "documents";

    public static String compressCategory = "compresspackage";

    public static String favoriteCategory = "favorite";

    public static String safeboxCategory = "safebox";

    public static String recordCategory = "record";

    public static String downloadFilePathKey = "download_filepath";

    private static LinkedList cachedList = null;

    public static String hiddenFileKey = "hidden_file";

    public static String ftpServerControlClass = "com.yulong.android.filebrowser.FtpServerControl";

}
