/*
 * Holds mutable static fields that activities, fragments, tasks and listeners read and write in
 * place of passing values, so every screen sees one shared copy. A copy or cut fills selectedPaths
 * and operationMode, and a later paste on page 0 acts on them. The category screen hands requests
 * to the main screen by raising flags such as returnToListTab and reopenListTab, which the main
 * screen checks when it resumes. No field is reset on its own: each flag keeps its value until
 * some code lowers it, which is why the tests set and clear them by hand.
 */
package com.android.MKfilemanager20150120.thumbnail;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide static state that the pages, tasks and listeners share, one field a value.
 */
public class GlobalState
{
    /** The copy/move action picked for a paste: -1 none, 0 copy, 1 move. */
    public static int operationMode = -1;

    /** The paths picked for the copy, move, compress or share that follows. */
    public static ArrayList<String> selectedPaths = new ArrayList<String>();

    /** Raised while a copy, move or delete runs; a cancel lowers it. */
    public static boolean operationRunning = false;

    /** Lowered when a progress dialog reaches its maximum. */
    public static boolean progressRunning = false;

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

    /**
     * Unlike the other fields this one is private with accessors. It holds the path whose folder
     * page 0 opens when returnToListTab or navigateBack asks for it.
     */
    private static String lastPath = "";

    public static void setLastPath(String path) {
        lastPath = path;
    }

    public static String getLastPath() {
        return lastPath;
    }

    // page 1 and the category screen (FileSortFragment, FileClassActivity)
    /** The scan's category lists, which the category screen shows. */
    public static List audioFiles = new ArrayList();
    public static List videoFiles = new ArrayList();
    public static List apkFiles = new ArrayList();
    public static List documentFiles = new ArrayList();
    public static List zipFiles = new ArrayList();
    public static List recordFiles = new ArrayList();

    public static boolean isScanning = false;
    public static boolean scanDoneToast = true;
    public static boolean categoryActive = false;

    // page 3 (FileBrowserFragment)
    /** Lowered when a paste starts and when its task ends. */
    public static boolean operationPending = false;

    // main screen (MainFragmentActivity)

    /** Set by the category screen: on resume the main screen goes to page 0, which shows the last path's folder. */
    public static boolean returnToListTab = false;

    /** Set by the category screen after a copy or move was picked: on resume page 0 shows the paste toolbar. */
    public static boolean reopenListTab = false;

    /** Page 0 shows the folder of the last path when it resumes. */
    public static boolean navigateBack = false;

    /** Page 0 shows its paste toolbar when it resumes. */
    public static boolean showPasteToolbar = false;

    /** Page 0 opens the download folder when it is selected. */
    public static boolean showDownloadDir = false;

    public static boolean activityDestroyed = false;
}
