package com.android.MKfilemanager20150120.thumbnail;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide static state that the pages, tasks and listeners share. One value has one field here:
 * callers that knew a value under another name were pointed at the field below.
 */
public class GlobalState
{
    /** The copy/move action picked for a paste: -1 none, 0 copy, 1 move. */
    public static int operationMode = -1;

    /** The paths picked for the copy, move, compress or share that follows. */
    public static ArrayList selectedPaths = new ArrayList();

    /** Raised while a copy, move or delete runs; a cancel lowers it. */
    public static boolean operationRunning = false;

    /** The sizes of the running operation are counted in KB. */
    public static boolean largeSize = false;

    /** The running operation was started from batch mode, which it leaves when done. */
    public static boolean batchMode = false;

    /** Rows of the lists are checkable (batch mode is on). */
    public static boolean multiSelect = false;

    /** Index of the item being worked on by a running operation, -1 when none. */
    public static int currentIndex = -1;

    /** The secret box's folder; "add to the secret box" moves files here. */
    public static String targetDirectory = "/mnt/sdcard/.secretbox";

    public static boolean hideFileName = false;
    public static boolean showDetailView = false;
    public static boolean showDetailViewAlt = false;

    private static String lastPath = "";

    public static void setLastPath(String path) {
        lastPath = path;
    }

    public static String getLastPath() {
        return lastPath;
    }

    // page 0 (FileListFragment)

    // page 1 and the category screen (FileSortFragment, FileClassActivity)

    // page 2 (FavoriteFragment)

    // page 3 (FileBrowserFragment)
    /** Lowered when a paste starts and when its task ends; nothing reads it. */
    public static boolean operationPending = false;

    // main screen (MainFragmentActivity)
}
