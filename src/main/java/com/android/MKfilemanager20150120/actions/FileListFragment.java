/*
 * Shows one storage directory as a list and drives copy, move, delete, rename, compress and
 * uncompress on its entries. Loading goes through loadDirectory, navigateTo or refreshList: each
 * fills currentFiles from FileOperator, hands the list to the adapter, rewrites the path label and
 * records the last path in GlobalState. In batch mode each FileItem's hidden flag serves as its
 * checked mark. Operations copy the marked paths into GlobalState.selectedPaths, then open
 * confirmation dialogs whose listener classes start background tasks, while status messages go to
 * the handler as string resource ids. Many fields are static or live in GlobalState, so they are
 * shared with the listener classes, which reach private methods through the static accessors.
 */
package com.android.MKfilemanager20150120.actions;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.UI.BottomToolbarBatch;
import com.android.MKfilemanager20150120.UI.BottomToolbarPaste;
import com.android.MKfilemanager20150120.UI.BottomToolbarUncompress;
import com.android.MKfilemanager20150120.adapter.FileListAdapter;
import com.android.MKfilemanager20150120.crypto.CipherUtil;
import com.android.MKfilemanager20150120.crypto.FileHeader;
import com.android.MKfilemanager20150120.thumbnail.Constants;
import com.android.MKfilemanager20150120.thumbnail.DateFormatter;
import com.android.MKfilemanager20150120.thumbnail.DialogHelper;
import com.android.MKfilemanager20150120.thumbnail.FileItem;
import com.android.MKfilemanager20150120.thumbnail.FileOperator;
import com.android.MKfilemanager20150120.thumbnail.FileSizeFormatter;
import com.android.MKfilemanager20150120.thumbnail.FileSorter;
import com.android.MKfilemanager20150120.thumbnail.FileTypes;
import com.android.MKfilemanager20150120.thumbnail.GlobalState;
import com.android.MKfilemanager20150120.thumbnail.SdcardFileFilter;
import com.android.MKfilemanager20150120.thumbnail.StringUtils;
import com.android.MKfilemanager20150120.thumbnail.ZipUtils;
import org.apache.tools.zip.ZipFile;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The constructor keeps the given Activity, but onCreate replaces it with getActivity() and builds
 * a new FileOperator. onCreate also sets the current directory to rootPath before any view exists.
 */
public class FileListFragment extends Fragment implements
        View.OnCreateContextMenuListener, AdapterView.OnItemClickListener {

    private ListView fileListView = null;
    TextView noRecordView = null;
    private TextView filePathView = null;
    private View filePathBar = null;
    Activity activity = null;
    /**
     * Static, so every instance and the listener classes share one toolbar. It is looked up only
     * when directoryType is "SDCARD_DIRECTORY", and otherwise stays at whatever an earlier
     * instance set.
     */
    public static BottomToolbarBatch batchToolbar;
    final int scanLimit = 300;
    Dialog dialog = null;
    static String currentPath = null;
    static boolean allSeleted = false;
    static  Boolean enabledFlag = false;
    String[] options = null;
    public static TextView selectNumView;
    public boolean batchSelectAll = false;
    public static boolean selectAllChecked = false;
    private TextView selectAllStyleText;
    public static CheckBox selectAllCheckBox;
    View topToolbar;
    BottomToolbarPaste pasteToolbar;
    BottomToolbarUncompress uncompressToolbar;
    EditText fileNameEdit = null;
    EditText passwordEdit = null;
    EditText renameEdit = null;
    /**
     * Path whose entry the list should scroll to on the next load. loadDirectory and refreshList
     * use it only when it is non-null and reset it to null afterwards.
     */
    String pendingPath = null;
    private String tempPath = null;
    /**
     * copiedBytes, totalBytes and totalSize are zeroed at the start of every copyOrMove.
     * totalBytes is the int form of totalSize and becomes the progress-dialog maximum.
     */
    int copiedBytes = 0;
    int totalBytes = 0;
    long totalSize = 0;
    private boolean firstLoad = true;
    CheckBox hidePasswordCheck = null;
    CheckBox deleteSourceCheck = null;
    /**
     * initFileAdapter makes fileListAdapter the same object as defaultAdapter in list mode.
     * Because of that, saveSortOption, which updates only defaultAdapter, changes what the list
     * shows.
     */
    FileListAdapter fileListAdapter = null;
    FileListAdapter defaultAdapter = null;
    public String pendingName = "";
    /**
     * Index of the entry to scroll to after navigateTo. updateSelectionFor resets it to -1 and
     * sets it only when a matching entry is found.
     */
    private int selectedIndex = -1;
    private int foundIndex = 0;
    AbsListView activeListView = null;
    /**
     * Path that deleteTempFile refuses to delete. Both copy and move set it to null just before
     * their task thread starts.
     */
    String pendingTarget = null;
    /**
     * Raw list of FileItem objects for the directory on screen. listFiles and the loaders replace
     * it, and saveSortOption replaces it with a sorted copy.
     */
    List currentFiles = new ArrayList();
    /**
     * One-shot flag: when set, the next loadDirectory or refreshList jumps to the top of the list,
     * then clears the flag.
     */
    boolean resetScroll = false;
    SdcardFileFilter fileFilter = new SdcardFileFilter();
    /**
     * Only MODE_LIST is handled. The adapter and the scroll-to-selection steps are applied only
     * when this equals MODE_LIST.
     */
    private int viewType = FileListAdapter.MODE_LIST;
    /**
     * Top of the navigable tree. Pressing back while the current directory equals "/mnt" finishes
     * the activity instead of moving up.
     */
    private String rootPath = "/mnt";
    private static String sdcardPath ;
    String selectedPath = null;
    FileOperator fileOperator = null;
    int selectedPosition = 0;
    /**
     * Always "SDCARD_DIRECTORY" here. It gates the lookup and use of the batch toolbar, the
     * select-all bar and the count view.
     */
    String directoryType ="SDCARD_DIRECTORY";
    public boolean batchMode = false;
    /**
     * archiveDir, archiveName, encryptPassword and deleteAfterCompress are static, so the values
     * chosen in the encrypt dialog stay visible to the compress listener and task classes.
     */
    static String archiveDir = null;
    static String archiveName = null;
    static String encryptPassword = "";
    static boolean deleteAfterCompress = false;
    List selectedItems = new ArrayList();
    List pendingItems = new ArrayList();
    View detailView = null;
    private DateFormatter dateFormat = new DateFormatter();
    int processedCount = 0;
    LayoutInflater layoutInflater = null;
    DialogHelper dialogHelper = new DialogHelper();
    /**
     * Receives messages whose what field is a string resource id, for example the same-file and
     * uncompress-failed notices. It also runs the delayed keyboard tasks.
     */
    public Handler handler = new FileOperationHandler(this);
    private ImageButton batchButton;
    private ImageButton sortButton;
    private ImageButton backButton;
    private View rootView;
    /**
     * The background directory scan started for large folders. refreshList drops the reference,
     * and onItemClick interrupts it if a second click arrives while it is still alive.
     */
    private Thread scanThread;
    /**
     * Each dialog listener is built once at field initialisation with this fragment and then
     * reused by every dialog that needs it.
     */
    DialogInterface.OnClickListener copyConfirmListener = new CopyConfirmListener(
            this);
    DialogInterface.OnClickListener moveConfirmListener = new MoveConfirmListener(
            this);
    DialogInterface.OnClickListener refreshClickListener = new RefreshClickListener(
            this);
    DialogInterface.OnClickListener fileDeleteListener = new FileDeleteListener(
            this);
    View.OnClickListener passwordVisibilityListener = new PasswordVisibilityListener(
            this);
    DialogInterface.OnClickListener inputConfirmListener = new InputConfirmListener(
            this);
    DialogInterface.OnClickListener noOpClickListener = new NoOpClickListener(
            this);
    DialogInterface.OnClickListener deleteClickListener = new DeleteClickListener(
            this);
    DialogInterface.OnClickListener zipDialogListener = new ZipDialogListener(
            this);
    DialogInterface.OnClickListener noopDialogListener = new NoopDialogListener(
            this);
    DialogInterface.OnClickListener renameClickListener = new RenameClickListener2(
            this);
    /**
     * These stay null until initToolbars assigns them. They are public so the toolbar views can
     * receive them.
     */
    public View.OnClickListener deleteListener = null;
    public View.OnClickListener copyListener = null;
    public View.OnClickListener cutListener = null;
    public View.OnClickListener shareListener = null;
    public View.OnClickListener moreListener = null;
    public View.OnClickListener pasteListener = null;
    public View.OnClickListener cancelListener = null;
    private View.OnClickListener uncompressListener = null;
    private View.OnClickListener cancelUncompressListener = null;
    private FileSorter sorter;

    /**
     * Only the Activity reference is kept here; onCreate rebuilds both the Activity reference and
     * the FileOperator from the attached activity.
     */
    public FileListFragment(Activity act) {
        activity = act;
        fileOperator = new FileOperator(activity);
    }

    /**
     * Needs rootView to be inflated already, so onCreateView calls it right after inflation.
     */
    private void initToolbars() {
        if (directoryType.equals("SDCARD_DIRECTORY")) {
            batchToolbar = (BottomToolbarBatch) rootView
                    .findViewById(R.id.toolbar_select);
        }
        pasteToolbar = (BottomToolbarPaste) rootView
                .findViewById(R.id.toolbar_paste);
        uncompressToolbar = (BottomToolbarUncompress) rootView
                .findViewById(R.id.toolbar_uncompress);
        // The select-all checkbox, the count view and the top toolbar exist only for the sdcard
        // directory type, like the batch toolbar.
        if (directoryType.equals("SDCARD_DIRECTORY")) {
            selectAllCheckBox = (CheckBox) rootView
                    .findViewById(R.id.checkbox_select);
            selectNumView = (TextView) rootView.findViewById(R.id.select_num);
            selectAllStyleText = (TextView) rootView
                    .findViewById(R.id.selectall_style);
            topToolbar = rootView.findViewById(R.id.top_toolbar);
            topToolbar
                    .setOnClickListener(new SelectAllClickListener2(this));
        }
        deleteListener = new ActionClickListener3(this);
        copyListener = new CopyClickListener5(this);
        cutListener = new PasteClickListener(this);
        shareListener = new ShareClickListener3(this);
        moreListener = new ViewDelegateClickListener(this);
        // The guard matches the lookup above; for another directory type batchToolbar is not
        // looked up here and gets no listeners.
        if (directoryType.equals("SDCARD_DIRECTORY")) {
            batchToolbar.setOnClickListeners(deleteListener, copyListener,
                    cutListener, shareListener, moreListener);
        }
        pasteListener = new CancelSelectionClickListener(this);
        cancelListener = new ClearSelectionClickListener2(this);
        // The paste and uncompress toolbars are wired for every directory type, unlike the batch
        // toolbar.
        pasteToolbar.setOnClickListeners(pasteListener, cancelListener);
        uncompressListener = new DeleteConfirmClickListener(this);
        cancelUncompressListener = new DismissDialogClickListener(this);
        uncompressToolbar.setOnClickListeners(uncompressListener,
                cancelUncompressListener);
    }

    final void deleteSelected() {
        // In batch mode at least one marked item is required. In single-item mode a selectedPath
        // set by the item menu or a click is required.
        if (fileListAdapter.isCheckable() && countSelected() <= 0) {
            DialogHelper.showToast(activity, R.string.alert_dialog_noSelectFile);
        } else if (!fileListAdapter.isCheckable() && selectedPath == null) {
            DialogHelper.showToast(activity, R.string.alert_dialog_noSelectFile);
        } else {
            // multiSelect is only forced true here. In single-item mode it keeps its earlier
            // value, and that value picks the confirmation text below.
            if (fileListAdapter.isCheckable()) {
                GlobalState.multiSelect = true;
            }
            String message;

            if (GlobalState.multiSelect) {
                message = getString(R.string.dialog_banch_confire_deleteFile);
            } else {
                message = getString(R.string.dialog_confire_deleteFile);
            }
            // A positive answer goes to deleteClickListener; a negative answer goes to the no-op
            // listener.
            DialogHelper.showAlertDialog(activity, null, message, null,
                    deleteClickListener, noOpClickListener);
        }
    }

    private void initFileAdapter() {
        // defaultAdapter is always created. fileListAdapter is assigned only in list mode, which
        // is the default viewType. onCreate calls this before onCreateView, so initListViews finds
        // the adapter already set.
        this.defaultAdapter = new FileListAdapter(
                activity, FileListAdapter.MODE_LIST,
                "SDCARD_DIRECTORY");
        if (viewType == FileListAdapter.MODE_LIST) {
            this.fileListAdapter = this.defaultAdapter;
            fileListAdapter.setShowIncludeCount(true);
            fileListAdapter.setShowDate(true);
        }
    }

    private void initListViews() {
        batchButton = (ImageButton) rootView
                .findViewById(R.id.button_batch);
        sortButton = (ImageButton) rootView.findViewById(R.id.button_sort);
        backButton = (ImageButton) rootView.findViewById(R.id.button_back);
        fileListView = (ListView) rootView.findViewById(R.id.fileinfo_listView);
        noRecordView = (TextView) rootView.findViewById(R.id.no_record);
        filePathBar = rootView.findViewById(R.id.filePath_bar);
        filePathView = (TextView) rootView.findViewById(R.id.filePath);
        fileListView.setOnItemClickListener(this);
        fileListView.setOnItemLongClickListener(new BatchLongClickListener2(this));
        fileListView.setAdapter(fileListAdapter);
        // The adapter also acts as the scroll listener for the list.
        fileListView.setOnScrollListener(fileListAdapter);
        // activeListView is the view that later visibility, fast-scroll and selection calls act
        // on. Here it is the single list view.
        activeListView = fileListView;
        batchButton.setOnClickListener(new ToggleBatchClickListener(this));
        sortButton.setOnClickListener(new ReloadClickListener(this));
        backButton.setOnClickListener(new ModeClickListener(this));
    }

    final void compressFiles() {
        // archiveDir is the directory recorded by showEncryptDialog, and archiveName is set
        // elsewhere before this runs. The archive is written on a background thread while the
        // progress dialog stays up.
        final String destPath = archiveDir + File.separator + archiveName;
        final File file = new File(destPath);
        final File srcFile = new File((String) GlobalState.selectedPaths.get(0));
        dialogHelper.showProgressDialogRes(activity,
                R.string.dialog_compress_doing);

        // CompressTask receives the full destination path and its File. The progress dialog above
        // stays open while the thread works.
        new Thread(new CompressTask(this, destPath, file)).start();
    }

    final void showDecryptDialog() {
        View decryptView = layoutInflater.inflate(R.layout.decrypt_dialog,
                null);
        passwordEdit = (EditText) decryptView
                .findViewById(R.id.decrypt_password_edit);
        hidePasswordCheck = (CheckBox) decryptView
                .findViewById(R.id.decrypt_password_hide);
        // The checkbox shares the visibility listener with the encrypt dialog, which reads
        // whichever hidePasswordCheck and passwordEdit are currently stored.
        hidePasswordCheck.setOnClickListener(passwordVisibilityListener);
        String title = getString(R.string.decrypt_uncompress_title);
        // The keyboard task is posted to run 400 ms later, after showAlertDialog below has opened
        // the dialog.
        handler.postDelayed(new ShowKeyboardTask(this), 400L);
        // Confirm goes to inputConfirmListener. passwordEdit is kept in a field so the typed
        // password is still reachable after this method returns.
        DialogHelper.showAlertDialog(activity, title, null, decryptView,
                inputConfirmListener, noOpClickListener);
    }

    final void clearClipboard() {
        // Rebuilds GlobalState.selectedPaths from scratch. In batch mode it takes every marked
        // item; otherwise it takes the single selectedPath, whatever its current value.
        GlobalState.selectedPaths.clear();
        if (fileListAdapter.isCheckable()) {
            GlobalState.multiSelect = true;
            collectClipboardPaths();
        } else {
            GlobalState.multiSelect = false;
            GlobalState.selectedPaths.add(selectedPath);
        }
    }

    final void prepareSelection() {
        selectedItems.clear();
        // In batch mode selectedItems gets every marked item. Otherwise it gets the one FileItem
        // at selectedPosition, which showItemMenu or updateSelectionFor recorded.
        if (fileListAdapter.isCheckable()) {
            collectSelectedItems();
        } else {
            FileItem item = fileListAdapter.getFileItem(selectedPosition);
            selectedItems.add(item);
        }
    }

    private void collectSelectedItems() {
        int itemCount = fileListAdapter.getCount();
        // The list is cleared before filling, so repeated calls never duplicate entries. Null
        // items are skipped, and an empty adapter leaves the list empty.
        selectedItems.clear();
        if (itemCount > 0) {
            for (int i = 0; i < itemCount; i++) {
                FileItem item = fileListAdapter
                        .getFileItem(i);
                if ((item != null) && (item.isHidden())) {
                    selectedItems.add(item);
                }
            }
        }
    }

    final void showEncryptDialog() {
        View encryptView = layoutInflater.inflate(R.layout.encrypt_dialog,
                null);
        fileNameEdit = (EditText) encryptView
                .findViewById(R.id.encrypt_file_name);
       // The suggestion is taken from GlobalState.selectedPaths, so that list must be filled
       // first; compressFilesEntry calls clearClipboard just before this.
       String fileName = suggestArchiveName();
        fileNameEdit.setText(fileName);
        passwordEdit = (EditText) encryptView
                .findViewById(R.id.encrypt_password_edit);
        deleteSourceCheck = (CheckBox) encryptView
                .findViewById(R.id.encrypt_delete_src);
        hidePasswordCheck = (CheckBox) encryptView
                .findViewById(R.id.encrypt_password_hide);
        hidePasswordCheck.setOnClickListener(passwordVisibilityListener);
        String title = getString(R.string.encrypt_compress_title);
        // The dialog returns at once, so archiveDir below records the directory open when the
        // dialog appears, before the user confirms.
        DialogHelper.showAlertDialog(activity, title, null, encryptView,
                zipDialogListener, noOpClickListener);
        archiveDir = fileOperator.getCurrentDir();
    }

    private void collectClipboardPaths() {
        // Same scan as collectSelectedItems, but it stores the paths of the marked items in the
        // shared clipboard list instead of the items themselves.
        GlobalState.selectedPaths.clear();
        int itemCount = fileListAdapter.getCount();
        if (itemCount > 0) {
            for (int i = 0; i < itemCount; i++) {
                FileItem item = fileListAdapter
                        .getFileItem(i);
                if ((item != null) && (item.isHidden())) {
                    GlobalState.selectedPaths.add(item.getPath());
                }
            }
        }
    }


    private String suggestArchiveName() {
        // For several paths the archive is named after the folder holding the first one. For
        // example, "/mnt/sdcard/photos/a.jpg" gives "photos". If that folder is a storage root, a
        // unique default new-folder name inside it is used instead.
        if (GlobalState.selectedPaths.size() > 1) {
            String fullPath = (String) GlobalState.selectedPaths.get(0);
            if (fullPath!=null) {
               File fullFile = new File(fullPath);
               File parent = fullFile.getParentFile();
               // "/mnt/sdcard2" counts as a root only while the external card is mounted. When the
               // card is not mounted, its folder name is used like any other.
               if (!parent.getAbsolutePath().equals("/udisk")
                       && !parent.getAbsolutePath().equals("/mnt/sdcard")
                       && (!parent.getAbsolutePath().equals("/mnt/sdcard2") || !FileOperator.isExternalSdcardMounted(activity))) {
               return parent.getName();
               } else {
                return fileOperator.getUniqueName(parent.getAbsolutePath(),
                        fileFilter,
                        getString(R.string.default_newFolderName), true);
               }
            }
        } else if (GlobalState.selectedPaths.size() == 1) {
            // For a single selection a file's name goes through stripExtension, while a directory
            // keeps its full name. An empty selection, or a null first path among several, falls
            // through to "default".
            String filePath = (String) GlobalState.selectedPaths.get(0);
            File outFile = new File(filePath);
            String fileName = outFile.getName();
            if (outFile.isFile()) {
                fileName = fileOperator.stripExtension(fileName, false);
            }
            return fileName;
        }
        return "default";
    }

    final void exitBatchMode() {
            List fileItems = fileListAdapter.items;
            // Clears the mark on every item, so the next batch session starts with nothing
            // selected.
            Iterator iterator = fileItems.iterator();
        while(iterator.hasNext()) {
           FileItem fileItem = (FileItem) iterator.next();
            fileItem.setHidden(false);
        }
         allSeleted = false;
         GlobalState.selectedPaths.clear();
        // Only the sdcard type owns the select-all bar and the batch toolbar; the toolbar's
        // operations are re-enabled before it is hidden.
        if (directoryType.equals("SDCARD_DIRECTORY")) {
            selectAllChecked = false;
            selectNumView.setText(" ");
            topToolbar.setVisibility(View.GONE);
            batchMode = false;
           batchToolbar.setBatchOperateEnable(true);
           batchToolbar.setVisibility(View.GONE);
        }
         GlobalState.multiSelect = false;
       // The path bar comes back, and the adapter stops drawing checkboxes after the redraw below.
       filePathBar.setVisibility(View.VISIBLE);
        fileListAdapter.setCheckable(false);
         fileListAdapter.notifyDataSetChanged();
    }


    // Accessors for the listener and task classes of this package.
    static int setAllSelected(final FileListFragment fragment, boolean selection) {
        return fragment.setAllSelected(selection);
    }

    static long computeTotalSize(final FileListFragment fragment, List paths) {
        return fragment.computeTotalSize(paths);
    }

    long computeTotalSize(List paths) {
        // calculateSize fills a two-slot array. Slot 1 is set to -1 before the loop, and slot 0 is
        // read after each call as that path's size. If slot 0 holds 100 and then 250, the result
        // is 350.
        long totalBytes = 0L;
        long[] newList = new long[2];
        newList[1] = -1L;
        for (int i = 0; i < paths.size(); i++) {
            FileOperator.calculateSize(new File((String) paths.get(i)), newList);
            long fileSize = newList[0];
            totalBytes += fileSize;
        }
        return totalBytes;
    }


    static Boolean fileExists(final FileListFragment fragment, String path, String name) {
        return fragment.fileExists(path, name);
    }

    Boolean fileExists(String newPath, String newFileStr) {
        String parentPath = newPath;
        // A null directory means the current directory. For example, (null, "a.txt") checks
        // "<current dir>/a.txt".
        if (parentPath == null) {
            parentPath = fileOperator.getCurrentDir();
        }
        Log.i("FileListFragment", "Current path: " + parentPath);
        File newFile = new File(parentPath + File.separator + newFileStr);
        return newFile.exists() ? true : false;

    }


    private void showItemMenu(View view, int position) {

        // Does nothing in sdcard batch mode, where a long click is meant to mark items instead.
        // Otherwise it clears the paste and uncompress toolbars and any pending operation mode.
        if(!directoryType.equals("SDCARD_DIRECTORY") || !batchMode){
            pasteToolbar.setVisibility(View.GONE);
            uncompressToolbar.setVisibility(View.GONE);
            GlobalState.operationMode = -1;
            FileItem selectedItem = fileListAdapter
                    .getFileItem(position);
            String selectedFullPath = selectedItem.getPath();
            // selectedPath and selectedPosition record the entry that the chosen menu action will
            // act on.
            selectedPath = selectedFullPath;
            selectedPosition = position;
            selectedFullPath = selectedItem.getPath();
            boolean isZipFile = fileOperator.isZip(selectedFullPath);
            boolean isImg = fileOperator.isImage(selectedFullPath);
            boolean isAudio = fileOperator.isAudio(selectedFullPath);
            boolean isFile = fileOperator.isExistingFile(selectedFullPath);
            boolean isDir = fileOperator.isExistingDir(selectedFullPath);

            String[] menuOptions = null;

            // The first matching kind wins, in this order: zip, then image, then audio, then any
            // other file, then directory. An image inside a zip check that succeeds gets the zip
            // menu.
            if (isZipFile) {
                menuOptions = getResources().getStringArray(R.array.isZip);
            } else if (isImg) {
                menuOptions = getResources().getStringArray(R.array.isImage);

            } else if (isAudio) {
                menuOptions = getResources().getStringArray(R.array.isAudio);
            } else if (isFile) {
                menuOptions = getResources().getStringArray(R.array.isFile);
            } else if (isDir) {
                menuOptions = getResources().getStringArray(R.array.isDir);

            }

            // The favourite toggle is always option 0. Its text depends on whether the path is
            // already a favourite, and menuItemIndex maps both texts to 14.
            String favoriteOption = FileOperator.isFavorite(selectedFullPath,
                    activity) ? getString(R.string.item_favorite_cancel)
                    : getString(R.string.item_favorite_add);

            // The options array is kept in a field because menuItemIndex later turns the clicked
            // position back into an action code by comparing texts.
            options = new String[1 + menuOptions.length];
            options[0] = favoriteOption;
            for (int i = 0; i < menuOptions.length; i++) {
                options[i + 1] = menuOptions[i];
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(selectedItem.getName());
            builder.setItems(options, new OperationClickListener(this));
            AlertDialog alert = builder.create();

            alert.show();
        }
    }

    static void hideKeyboard(final FileListFragment fragment, View view) {
        fragment.hideKeyboard(view);
    }

    static void showItemMenu(final FileListFragment fragment, View view, int position) {
        fragment.showItemMenu(view, position);
    }

    static boolean deleteRecursive(final FileListFragment fragment, File file) {
        return fragment.deleteRecursive(file);
    }

    boolean deleteRecursive(File file) {
        // Depth-first: children are deleted before their directory. A path that does not exist
        // returns false.
        boolean result = false;
        if (file.exists()) {
            if (file.isDirectory()) {
               boolean success = true;
               File[] files;
                try {
                   files = file.listFiles();
                    for (File f : files) {
                        // The &= keeps going after a failure, so every deletable child is removed,
                        // but a single failure leaves the parent directory in place.
                        success &= deleteRecursive(f);
                    }
                } catch (NullPointerException e) {
                    Log.e("FileListFragment", "may be read root file");
                }
               if (success && file.delete()) {
                    result = true;
               } else
                    result = false;
            } else {
               result = file.delete();
            }
         }
       return result;
    }

    static int countItems(final FileListFragment fragment, List selections) {
        return fragment.countItems(selections);
    }

    int countItems(List selections) {
        int totalCount = 0;
        // Each element must be a FileItem. The result is the sum of FileOperator.countFiles over
        // their paths.
        for (int index = 0; index < selections.size(); index++) {
           String fullPath = ((FileItem) selections.get(index)).getPath();
           File file = new File(fullPath);
            totalCount += FileOperator.countFiles(file);
        }
        return totalCount;
    }

    void hideKeyboard(View inputField) {
        // The window is switched to always-hidden input first. The explicit hide call runs only
        // when a view is given, because it needs that view's window token.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        final InputMethodManager inputManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            if(inputField != null)
                inputManager.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
        }
    }



    static void copyOrMove(final FileListFragment fragment, boolean checkForSubdir) {
        fragment.copyOrMove(checkForSubdir);
    }

    private void navigateTo(String path, FileFilter filter) {
        // Moves up one level: the parent of the given path is listed and the entry for the path
        // itself is highlighted. An empty path does nothing.
        if (!StringUtils.isEmpty(path)) {
            FileListAdapter.imageLoader.clearCache();
          activeListView.setFastScrollEnabled(true);

            File currentFile;
            currentFile = new File(fileOperator.getCurrentDir());
            String parentPath = currentFile.getParent();
             // The last path is recorded from the directory open before the move, not the one
             // being listed.
             GlobalState.setLastPath(fileOperator.getCurrentDir());
            // Nothing changes when the current directory has no parent, as for "/".
            if (parentPath != null) {
                if (!parentPath.equals("")
                        && !parentPath.equals("/udisk")
                        && !parentPath.equals("/sdcard")
                        && !parentPath.equals("/mnt/sdcard")) {
                    parentPath.equals("/mnt/sdcard2");
                }

                List fileList = null;
                File navigateFile = new File(path);
                String fatherPath = navigateFile.getParent();
                // If listing the parent fails, paths under "/sdcard" or "/mnt/sdcard" fall back to
                // "/mnt/sdcard" and paths under "/udisk" fall back to "/udisk". Any other path
                // keeps the null list.
                fileList = fileOperator.listFilteredFiles(fatherPath, filter);
                if (fileList == null) {
                    if (path.startsWith("/sdcard")
                            || path.startsWith("/mnt/sdcard")) {
                        fatherPath = "/mnt/sdcard";
                        fileList = fileOperator.listFilteredFiles(
                                "/mnt/sdcard", filter);
                    } else if (path.startsWith("/udisk")) {
                        fatherPath = "/udisk";
                        fileList = fileOperator.listFilteredFiles(
                                "/udisk", filter);
                    }
                }
                currentFiles = fileOperator.toFileItems(fileList);
                fileListAdapter.setItems(currentFiles);
                updatePathLabel(fatherPath);
                // Highlights the folder just left. For example, leaving "/mnt/sdcard/DCIM" lists
                // "/mnt/sdcard", the label reads "/sdcard" and the DCIM entry gets selectedIndex.
                // A non-blank selectedPath takes priority over the path given.
                updateSelectionFor(path);
                fileListAdapter.notifyDataSetChanged();
                if (viewType == FileListAdapter.MODE_LIST) {
                    fileListView.setSelectionFromTop(selectedIndex, 1);
                }
            }
        }
    }

    int setAllSelected(boolean selection) {
        List fileItems = fileListAdapter.items;
        // The loop body is empty: the update clause sets each item's hidden flag, which is its
        // batch mark. The return value is the item count, which callers can show as the selected
        // number.
        for (Iterator fileItem = fileItems.iterator(); fileItem.hasNext(); ((FileItem) fileItem.next()).setHidden(selection))
            ;
        fileListAdapter.notifyDataSetChanged();
        return fileItems.size();
    }

    static void unzipOrOpen(final FileListFragment fragment, String zipFile) {
        fragment.unzipOrOpen(zipFile);
    }

    static void saveSortOption(final FileListFragment fragment, String sortField) {
        fragment.saveSortOption(sortField);
    }

    void copyOrMove(boolean checkForSubdir) {
        // The destination is always the directory currently open, so the user navigates there
        // first and then pastes.
        String destination = fileOperator.getCurrentDir();
        byte[] byteArray = destination.getBytes();

        // The limit applies to the path's length in bytes in the platform's default charset, not
        // to its character count.
        if (byteArray.length >= 1010) {
                    DialogHelper.showToast(activity, R.string.dialog_length_limit);
        } else {
            // When checkForSubdir is false, pasting into a source or below it is refused. For
            // example, source "/mnt/sdcard/a" blocks "/mnt/sdcard/a/b" but not "/mnt/sdcard/ab",
            // because the separator is appended before the prefix test.
            if (!checkForSubdir) {
                Iterator iterator = GlobalState.selectedPaths.iterator();
                while (iterator.hasNext()) {
                    String path = (String) iterator.next();
                    if (destination.equalsIgnoreCase(path)
                            || destination.startsWith(path + File.separator)) {
                        DialogHelper.showToast(activity,
                                R.string.alert_dialog_parseSubDirectory);
                        GlobalState.selectedPaths.clear();
                        GlobalState.operationMode = -1;
                        return;
                    }
                }
        }
            final List list = new ArrayList();
            copiedBytes = 0;
            totalBytes = 0;
            processedCount = 0;
            GlobalState.operationRunning = true;
            // The size is the sum over all selected paths and is computed on the calling thread
            // before any progress is shown.
            totalSize = computeTotalSize(GlobalState.selectedPaths);
            Log.i("FileListFragment", "Copy or move total size : " + totalSize);
            // 2147483647 is Integer.MAX_VALUE. Anything larger is refused, so the int cast below
            // cannot overflow.
            if (totalSize > 2147483647L) {
                DialogHelper.showToast(activity,
                        R.string.dialog_copy_size_limit);
            } else {
                totalBytes = (int) totalSize;
                    Constants.featureFlag = false;
                // Mode 0 leads to the copy task and mode 1 to the move task. Any other mode starts
                // nothing.
                if (GlobalState.operationMode == 0) {
                    // On a name clash with the destination, a source already inside it gets the
                    // same-folder notice and the selection is dropped. Other clashes get the
                    // same-file notice and the selection is kept.
                    if (fileOperator.containsName(destination,
                            GlobalState.selectedPaths)) {
                        if (fileOperator.containsParent(destination,
                                GlobalState.selectedPaths)) {
                            handler.sendMessage(handler.obtainMessage(R.string.dialog_same_folder_copy_oy_move));
                            GlobalState.selectedPaths.clear();
                            GlobalState.operationMode = -1;
                        } else {
                            handler.sendMessage(handler
                                    .obtainMessage(R.string.alert_dialog_sameFile_copy));
                        }
                } else {
                        dialogHelper.showProgressDialog(activity, getResources()
                                .getString(R.string.dialog_copy_doing), totalBytes);
                        pendingTarget = null;
                        new Thread(new BatchCopyTask(this, destination, list)).start();
                   }
                }
                else if (1 == GlobalState.operationMode) {
                    // Moves skip the clash check when checkForSubdir is true.
                    if (fileOperator.containsName(destination,
                            GlobalState.selectedPaths) && !checkForSubdir) {
                        if (fileOperator.containsParent(destination,
                                GlobalState.selectedPaths)) {
                            handler.sendMessage(handler.obtainMessage(R.string.dialog_same_folder_copy_oy_move));
                            GlobalState.selectedPaths.clear();
                            GlobalState.operationMode = -1;
                        } else {
                            handler.sendMessage(handler.obtainMessage(R.string.alert_dialog_sameFile_move));
                        }
                    } else {
                        // Crossing storage, or a move with checkForSubdir set, measures progress
                        // in bytes. A move within the same storage measures it in path count
                        // instead.
                        boolean sameFs = fileOperator.isSameStorage(destination,
                                GlobalState.selectedPaths);
                        if (!sameFs || checkForSubdir) {
                            dialogHelper.showProgressDialog(activity,
                                    getResources().getString(
                                            R.string.dialog_move_doing),
                                    totalBytes);
                        } else {
                            dialogHelper.showProgressDialog(activity,
                                    getResources().getString(
                                            R.string.dialog_move_doing),
                                    GlobalState.selectedPaths.size());
                        }
                        Constants.featureFlag = true;
                        pendingTarget = null;
                        new Thread(new MoveTask(this, checkForSubdir,
                                destination, sameFs, list)).start();
                    }
                }
            }
        }
    }

    // Stores the given sort field (or the current one when empty) and re-sorts the list.
    private void saveSortOption(String sortKey) {
        // An empty sort key re-applies the stored field, so calling this with "" only re-sorts the
        // current list.
        String field = sorter.getSortField();
        new ArrayList();
        String sortField = StringUtils.isEmpty(sortKey) ? field : sortKey;
        sorter.saveSortField(activity, sortField);
        currentFiles = sorter.sort(currentFiles);
        // Only defaultAdapter is updated; in list mode it is the adapter the list shows.
        defaultAdapter.setItems(currentFiles);
        defaultAdapter.notifyDataSetChanged();
    }

    private void openFileAt(String path) {
        fileOperator.openOrPromptFile(path);
    }


    /**
     * For encrypted archives, a clash means any listed name already exists in the target folder;
     * otherwise the password dialog opens. For plain zips, the entries are checked against the
     * current directory. A zip that cannot be opened reports failure. An exception during the
     * clash check counts as no clash, and extraction starts.
     */
    private void unzipOrOpen(String zipFile) {
        String pathExist = fileOperator.getCurrentDir();
        // Looks for clashes in the directory currently open, which is also where startUncompress
        // will extract.
        sdcardPath = "/mnt/sdcard";
        boolean fileExist = false;
        File file = new File(zipFile);
        // A readable header with the enabled flag marks an encrypted archive, whose stored name
        // list is checked for clashes.
        FileHeader header = CipherUtil.readHeader(file);
        if (null != header && header.getEnabled()) {
            List fileList = header.getFileNames();
            if (null != fileList && fileList.size() > 0) {
                Log.i("FileListFragment", "fileList.size(): " + fileList.size());
                for(Iterator iter = fileList.iterator(); iter.hasNext();){
                    String sFileName = (String)iter.next();
                    // Each stored name is resolved against the current directory. The first one
                    // that already exists stops the loop.
                    String sFilePath = pathExist + File.separator + sFileName;
                    Log.i("FileListFragment", "sFilePath: " + sFilePath);
                    if (null != sFilePath) {
                        File fUnzipFile = new File(sFilePath);
                        if (null != fUnzipFile && fUnzipFile.exists()) {
                            fileExist = true;
                            break;
                        }
                    }
                }
            } else {
                Log.i("FileListFragment", "fileList is null or the size is 0.");
            }
            if(fileExist){
                handler.sendMessage(handler
                        .obtainMessage(R.string.alert_dialog_sameFile_unzip));
            } else {
                showDecryptDialog();
            }
        } else {
            ZipFile za;
            try {
                // The archive is opened with GBK as the entry-name encoding for the clash check.
                za = new ZipFile(zipFile, "GBK");
            } catch (IOException e) {
                e.printStackTrace();
                handler.sendMessage(handler.obtainMessage(R.string.dialog_uncompress_failed));
                return;
            }
            boolean isPlaintextExist = false;
            try {
                isPlaintextExist = ZipUtils.containsExistingFile(za, pathExist);
            } catch (Exception e) {
                e.printStackTrace();
                isPlaintextExist = false;
            }
            if (isPlaintextExist) {
                handler.sendMessage(handler
                        .obtainMessage(R.string.alert_dialog_sameFile_unzip));
            } else {
                // A null password starts plain extraction.
                startUncompress(null);
            }
        }
    }

    /**
     * Never deletes the path held in pendingTarget. Null is ignored.
     */
    final void deleteTempFile(String lastPath) {
        if (lastPath != null && !lastPath.equals(pendingTarget)) {
            File tempFile = new File(lastPath);
            if (tempFile != null) {
                Log.e("FileListFragment", "delete!!!");
                tempFile.delete();
            }
        }
    }


    /**
     * The value of getCurrentDir() at call time is what UncompressTask receives as destDir.
     */
    final void startUncompress(String password) {
        final String destDir = this.fileOperator.getCurrentDir();
        dialogHelper.showProgressDialogRes(activity,
                R.string.dialog_uncompress_doing);
        // The password is null for plain archives, as unzipOrOpen passes it. The progress dialog
        // is already open when the thread starts.
        new Thread(new UncompressTask(this, password, destDir)).start();
    }


    final void showFileDetail(String detailPath) {
        detailView = layoutInflater.inflate(R.layout.file_detail, null, false);
        File detailFile = new File(detailPath);
        TextView filename = (TextView) detailView.findViewById(R.id.fileName);
        TextView location = (TextView) detailView
                .findViewById(R.id.fileLocation);
        TextView size = (TextView) detailView.findViewById(R.id.fileSize);
        TextView number = (TextView) detailView.findViewById(R.id.fileNumber);
        TextView date = (TextView) detailView
                .findViewById(R.id.fileModifyDate);
        TextView imgMetrics = (TextView) detailView
                .findViewById(R.id.fileMetrics);
        // The image check goes by file extension only.
        boolean isImg = FileTypes.isImage(FileTypes.getExtension(detailPath));
        if (isImg) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode reads the width and height without loading the pixels. For
            // example, a 1920-wide, 1080-high picture shows "1080*1920", height first.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(detailPath, options);
            options.inJustDecodeBounds = true;
            int height = options.outHeight;
            int width = options.outWidth;
            // A file that is not a decodable image leaves the bounds at zero or below, so the size
            // line is hidden.
            if(height > 0 && width > 0){
            imgMetrics.setVisibility(View.VISIBLE);
            imgMetrics.setText(getString(R.string.file_metrics) + ": "
                    + String.valueOf(height) + "*" + String.valueOf(width));
            }
            else {
                imgMetrics.setVisibility(View.GONE);
            }
        } else {
            imgMetrics.setVisibility(View.GONE);
        }
        filename.setText(getString(R.string.file_detail_name) + ": "
                + detailFile.getName());
        location.setText(getString(R.string.file_detail_location) + ": "
                + detailFile.getParent());
        // A file shows its formatted length. A directory shows how many entries SdcardFileFilter
        // accepts, and 0 when listFiles returns null.
        if (detailFile.isFile()) {
            size.setText(getString(R.string.file_detail_size) + ": "
                    + FileSizeFormatter
                            .formatFileSize(detailFile.length()));
            number.setVisibility(View.GONE);
        } else if (detailFile.isDirectory()) {
            Thread sizeTask;
            int fileNumber;
            try {
                fileNumber = detailFile.listFiles(new SdcardFileFilter()).length;
             } catch (NullPointerException e) {
                Log.e("FileListFragment", "may be read root file");
                fileNumber = 0;
             }
           number.setText(getString(R.string.file_detail_number) + ": "
                    + fileNumber);
      // The directory's total size is worked out on a separate thread by FileSizeTask, which
      // receives this fragment and the directory, so the dialog opens without waiting.
      sizeTask = new Thread(new FileSizeTask(this, detailFile));
     sizeTask.start();
       }
       date.setText(getString(R.string.file_detail_time)
                + ": "
               + dateFormat.formatDate(
                       detailFile.lastModified(), "yyyy-MM-dd HH:mm"));
        DialogHelper.showAlertDialog(activity,
                getString(R.string.dialog_file_detail), null, detailView,
                noopDialogListener, null);
    }

    final void showRenameDialog(String fileName) {
        final View renameView = layoutInflater.inflate(
                R.layout.edit_dialog, null);
        // The text comes from selectedPath, not from the fileName argument. selectAll makes the
        // first keystroke replace the whole name.
        String originName = FileOperator.getDisplayName(this.selectedPath,
                false);
        renameEdit = ((EditText) renameView
                .findViewById(R.id.file_rename));
        renameEdit.setText(originName);
        renameEdit.selectAll();
        handler.postDelayed(new ShowSearchKeyboardTask(this), 400L);
        DialogHelper.showAlertDialog(activity,
                getString(R.string.dialog_rename_file), null, renameView,
                renameClickListener, noOpClickListener);
    }


    public void showSortDialog() {
        AlertDialog.Builder SortMenu = new AlertDialog.Builder(activity);
        // This overwrites the options field that the item menu also uses, so menuItemIndex only
        // makes sense while the item menu is the last one opened.
        options = getResources().getStringArray(R.array.compositor);
        SortMenu.setTitle(R.string.menu_compositor);
        String field = sorter.getSortField();
        int checkedItem = 0;
        // The field names map to positions 0 to 6, which must match the order of
        // R.array.compositor. An unknown field checks position 0.
        if (field.equals("sort_by_name_1")) {
            checkedItem = 0;
        } else if (field.equals("sort_by_name_2")) {
            checkedItem = 1;
        } else if (field.equals("sort_by_type")) {
            checkedItem = 2;
        } else if (field.equals("sort_by_date_1")) {
            checkedItem = 3;
        } else if (field.equals("sort_by_date_2")) {
            checkedItem = 4;
        } else if (field.equals("sort_by_size_1")) {
            checkedItem = 5;
        } else if (field.equals("sort_by_size_2")) {
            checkedItem = 6;
        }

        SortMenu.setSingleChoiceItems(options, checkedItem,
                new SortOptionListener(this));
        // The only button closes the dialog; a choice goes to SortOptionListener.
        SortMenu.setPositiveButton(R.string.btn_cancel, null);
        dialog = SortMenu.create();
        dialog.show();
    }

    public void findSelectionPosition() {
        foundIndex = -1;
        // Requires pendingPath to be non-null, which both callers check. foundIndex stays -1 when
        // nothing matches.
        File lastFile = new File(pendingPath);
        String name = lastFile.getName();
       List fileItems = fileListAdapter.getItems();
           for (int i = 0; i < fileItems.size(); i++) {
                String currentName = ((FileItem) fileItems.get(i)).getName();
               // A directory needs an exact name match. Otherwise the first name that starts with
               // the last path segment wins; for "/mnt/sdcard/report" with items "readme" and
               // "report.txt" the index is 1.
               if (lastFile.isDirectory() && currentName.equals(name)) {
                    foundIndex = i;
                    break;
               }
               if (currentName.startsWith(name)) {
                    foundIndex = i;
                   break;
               }
       }
     }

    public void refreshList() {
        // Shows whatever currentFiles already holds, for example a list filled by listFiles, and
        // does no disk access itself.
        fileListAdapter.setItems(currentFiles);
        String currentPath = fileOperator.getCurrentDir();
        activeListView.setVisibility(View.VISIBLE);
        noRecordView.setVisibility(View.GONE);
        if (currentFiles.size() <= 0) {
            activeListView.setFastScrollEnabled(false);
        } else {
            activeListView.setFastScrollEnabled(true);
        }
        updatePathLabel(currentPath);

        if (null != pendingPath) {
            findSelectionPosition();
        }
        this.fileListAdapter.notifyDataSetChanged();
       if (null != pendingPath && viewType == FileListAdapter.MODE_LIST) {
            fileListView.setSelectionFromTop(foundIndex, 1);
        }
       pendingPath = null;
       foundIndex = 0;

        if (resetScroll == true) {
            activeListView.setSelection(0);
         }
        resetScroll = false;
        // Closes the progress dialog that onItemClick opens for large folders and clears the
        // finished scan's thread reference.
        dialogHelper.dismissProgressDialog();
      if (null != scanThread) {
            scanThread = null;
         }
       GlobalState.setLastPath(fileOperator.getCurrentDir());
    }

    public void compressFilesEntry() {
        Log.i("FileListFragment", "Enter compressFilesEntry()");
        // archiveDir is cleared first, and showEncryptDialog records the directory again.
        archiveDir = null;
        // Fills GlobalState.selectedPaths before the name suggestion in showEncryptDialog reads
        // it.
        clearClipboard();
        if (fileListAdapter.isCheckable() && countSelected() <= 0) {
            DialogHelper.showToast(activity, R.string.alert_dialog_noSelectFile);
        } else {
            showEncryptDialog();
        }
    }

    public boolean isBatchSelectAll() {
        return batchSelectAll;
    }


    public void enterBatchMode() {
             // Any pending paste is cancelled and the paste toolbar hidden, and every item starts
             // unmarked.
             GlobalState.operationMode = -1;
             pasteToolbar.setVisibility(View.GONE);
             List fileItems = fileListAdapter.items;
            Iterator iterator = fileItems.iterator();
             while(iterator.hasNext()) {
                 FileItem fileItem = (FileItem) iterator.next();
                fileItem.setHidden(false);
            }
            fileListAdapter.setCheckable(true);
             fileListAdapter.notifyDataSetChanged();

                if (directoryType.equals("SDCARD_DIRECTORY")) {
                    topToolbar.setVisibility(View.VISIBLE);
                    selectAllCheckBox.setChecked(false);
                    selectAllChecked = false;
                    batchMode = true;
                    batchToolbar.setVisibility(View.VISIBLE);
                    batchToolbar.shareButton.setEnabled(true);
                }

            // A "FILE_BANCH" broadcast carries "SDCARD" or "UDISK" according to the current path
            // prefix; other locations send no broadcast.
            String currentPath = fileOperator.getCurrentDir();
            if (currentPath.startsWith("/mnt/sdcard")) {
                Intent intent = new Intent("FILE_BANCH");
                intent.putExtra("BANCHOPERATOR", "SDCARD");
              activity.sendBroadcast(intent);
          } else if (currentPath.startsWith("/udisk")) {
                  Intent intent = new Intent("FILE_BANCH");
                   intent.putExtra("BANCHOPERATOR", "UDISK");
                 activity.sendBroadcast(intent);
             }
         }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.file_list, container, false);
        // Toolbars are looked up before the list is wired. Both steps need the rootView inflated
        // above, and initListViews needs the adapter built in onCreate.
        initToolbars();
        initListViews();
        // A pending jump (navigateBack) is loaded by onResume() right after; loading here first
        // would overwrite the last path that the jump is going to.
        if (!GlobalState.navigateBack) {
            loadDirectory(fileOperator.getCurrentDir(), fileFilter);
        }
        return rootView;
    }

    public void handleKeyUp(int keyCode, KeyEvent event) {
        Log.i("FileListFragment", "onKeyUp()");

        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Back leaves batch mode if it is on. At "/mnt" it finishes the activity. Anywhere
            // else it moves up one level through navigateTo.
            String currentPath = fileOperator.getCurrentDir();

                if (batchMode) {
                exitBatchMode();
            } else if (directoryType.equals("SDCARD_DIRECTORY") && batchMode
                    && fileListAdapter.isCheckable()) {
                    activeListView.setVisibility(View.VISIBLE);
                    noRecordView.setVisibility(View.GONE);
                    loadDirectory(fileOperator.getCurrentDir(), fileFilter);
            } else if (currentPath.equals("/mnt")) {
                GlobalState.operationMode = -1;
                getActivity().finish();
            }
            else {
                navigateTo(currentPath, fileFilter);
            }
        } else if (KeyEvent.KEYCODE_MENU == keyCode) {
            // The menu key toggles batch mode. All other keys are forwarded to the activity.
            if (!batchMode) {
                enterBatchMode();
            } else {
                exitBatchMode();
            }
        } else {
            getActivity().onKeyUp(keyCode, event);
        }
    }

    public void showPopupMenu(View anchor) {
        PopupMenu popupMenu = new PopupMenu(activity, anchor);
        popupMenu.getMenuInflater().inflate(R.menu.popup, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new MenuItemClickListener(this));

        popupMenu.show();

    }

    public void listFiles(String path) {
        // Only fills currentFiles. refreshList is the step that shows the result.
        List list = fileOperator.listFilteredFiles(path, fileFilter);
        currentFiles = fileOperator.toFileItems(list);

    }

    public void loadDirectory(String newPath, FileFilter newFileFilter) {
        // An empty path is ignored. An existing directory is listed, an existing file is opened,
        // and any other path does nothing.
        if (!StringUtils.isEmpty(newPath)) {
            activeListView.setVisibility(View.VISIBLE);
            noRecordView.setVisibility(View.GONE);
            if (fileOperator.isExistingDir(newPath)) {
                List list = fileOperator.listFilteredFiles(newPath,
                        newFileFilter);
               currentFiles = fileOperator.toFileItems(list);
                fileListAdapter.setItems(currentFiles);
                // Fast scroll is turned off for an empty folder and turned on otherwise.
                if (list.size() <= 0) {
                    activeListView.setFastScrollEnabled(false);
                } else {
                    activeListView.setFastScrollEnabled(true);

                }
                // The last path is recorded before the label and selection are updated, so it
                // matches the folder just listed.
                GlobalState.setLastPath(newPath);
                updatePathLabel(newPath);
                if (null != pendingPath) {
                   findSelectionPosition();
                }
                fileListAdapter.notifyDataSetChanged();
                if (null != pendingPath && viewType == FileListAdapter.MODE_LIST) {
                    fileListView.setSelectionFromTop(foundIndex, 1);
               }
                pendingPath = null;
                foundIndex = 0;
                if (resetScroll == true) {
                   activeListView.setSelection(0);
                }
                resetScroll = false;
            } else {
                File pathFile = new File(newPath);
                if (pathFile.exists()) {
                    openFileAt(newPath);
                }
            }
        }
    }

    public int menuItemIndex(int whichItem) {
        int index = -1;
        // Turns a clicked position back into a fixed action code by comparing the label text;
        // labels that match none give -1. For example, the favourite entry at position 0 gives 14
        // whether it reads add or cancel.
        if (options[whichItem].equals(getResources().getString(
                R.string.item_copy)))
            index = 1;
        else if (options[whichItem].equals(getResources().getString(
                R.string.item_delete)))
            index = 2;
        else if (options[whichItem].equals(getResources().getString(
                R.string.item_move)))
            index = 3;
        else if (options[whichItem].equals(getResources().getString(
                R.string.item_compress)))
            index = 4;
        else if (options[whichItem].equals(getResources().getString(
                R.string.item_uncompress)))
            index = 5;
        else if (options[whichItem].equals(getResources().getString(
                R.string.item_share)))
            index = 6;
        else if (options[whichItem].equals(getResources().getString(
                R.string.item_wallpaper_set)))
            index = 7;
        else if (options[whichItem].equals(getResources().getString(
                R.string.item_rename)))
            index = 8;
        else if (options[whichItem].equals(getResources().getString(
                R.string.item_detail)))
            index = 9;
        else if (options[whichItem].equals(getResources().getString(
                R.string.item_card1_ring)))
            index = 10;
        else if (options[whichItem].equals(getResources().getString(
                R.string.item_card2_ring)))
            index = 11;
        else if (options[whichItem].equals(getResources().getString(
                R.string.item_set_ring)))
            index = 12;
        else if (options[whichItem].equals(getResources().getString(
                R.string.item_send_destktop)))
            index = 13;
        else if (options[whichItem].equals(getResources().getString(
                R.string.item_favorite_add))
                || options[whichItem].equals(getResources().getString(
                        R.string.item_favorite_cancel)))
            index = 14;
        else if (options[whichItem].equals(getResources().getString(
                R.string.item_add_to_secret)))
            index = 15;
        return index;
    }

    public void updatePathLabel(String newPath) {
        if (newPath.equals("/mnt")) {
            newPath = getString(R.string.root_directory);
        }
        // Paths under "/mnt" are shown in short form. For example, "/mnt/sdcard/Music" becomes
        // "/sdcard/Music", and with no external card mounted "/mnt/sdcard2/x" becomes
        // "/sdcard2/x".
        if (newPath.startsWith("/mnt")) {
            if (newPath.startsWith("/mnt/sdcard2")
                    && FileOperator.isExternalSdcardMounted(activity)) {
                    newPath = newPath.replaceFirst(
                        "/mnt/sdcard/external_sd",
                       "/external_sd");
            } else {
               newPath = newPath.replaceFirst("/mnt/sdcard",
                        "/sdcard");
            }
      }
         filePathView.setText(newPath);
     }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the constructor's references with the attached activity. The list starts at
        // rootPath, "/mnt".
        activity = getActivity();
        layoutInflater = LayoutInflater.from(activity);
        initFileAdapter();
        fileOperator = new FileOperator(activity);
        sorter = new FileSorter(activity);
        fileOperator.setCurrentDir(rootPath);
    }

    public void updateSelectionFor(String currentFullPath) {
        final List fileItems = fileListAdapter.getItems();
        // Both sides get a trailing separator, so a match happens only at a whole path component.
        // For example, "/mnt/sdcard/DCIM/Camera/" matches "/mnt/sdcard/DCIM/" but not
        // "/mnt/sdcard/DC/".
        String name = currentFullPath + File.separator;
        if (StringUtils.isNotBlank(selectedPath)) {
            name = selectedPath + File.separator;
        }
        this.selectedIndex = -1;
        for (int i = 0; i < fileItems.size(); i++) {
            String pathFlag = ((FileItem) fileItems.get(i)).getPath()
                    + File.separator;
            if (name.startsWith(pathFlag)) {
                this.selectedIndex = i;
                 selectedPosition = i;
                // On a match, selectedPath keeps the trailing separator that was appended above.
                selectedPath = name;
                break;
             }
         }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Both flags are one-shot and are cleared once handled. A pending paste toolbar takes
        // priority over the back jump, which loads the parent of the last recorded path.
        if (GlobalState.showPasteToolbar) {
            pasteToolbar.setVisibility(View.VISIBLE);
            GlobalState.showPasteToolbar = false;
        } else if (GlobalState.navigateBack) {
            loadDirectory(new File(GlobalState.getLastPath()).getParent(),
                    fileFilter);
            GlobalState.navigateBack = false;
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        String currentPath = null;
        List fileItems = fileListAdapter.getItems();
        // Clicks on an empty list are ignored.
        if (fileItems == null || fileItems.isEmpty()) {
            return;
        }
        FileItem fileItem = fileListAdapter.getFileItem(position);
        currentPath = fileOperator.getCurrentDir();
        String itemPath = fileItem.getPath();
        File file = new File(itemPath);
        if(fileListAdapter.isCheckable()){
            // In batch mode a click toggles the row's checkbox; the grid checkbox id is tried when
            // the list id is not found in the row.
            CheckBox checkBox = (CheckBox)view.findViewById(R.id.file_checkbox);
            if(null == checkBox){
                checkBox = (CheckBox)view.findViewById(R.id.grid_checkbox);
            }
                checkBox.setChecked(!checkBox.isChecked());
            }else{
                // selectedPath is updated only outside batch mode, so an open item menu or rename
                // acts on the last plainly clicked entry.
                selectedPath = itemPath;
            if (file.isDirectory() && !fileListAdapter.isCheckable()) {
                // A directory with fewer than 200 readable entries loads at once. Larger ones are
                // read by ReadFileTask on a thread behind a progress dialog, and an unreadable one
                // shows a toast.
                File files[] = file.listFiles(fileFilter);
                if(files == null){
                    DialogHelper.showToast(activity,
                            getString(R.string.dialog_dir_cannot_read));
                }else if (files.length < 200) {
                    resetScroll = true;
                    loadDirectory(selectedPath, this.fileFilter);
                    view.setSelected(false);
                    activeListView.setSelected(true);
                    GlobalState.setLastPath(fileOperator.getCurrentDir());
                } else {
                    // A click while the scan is still running only interrupts it; a further click
                    // then starts a new scan.
                    if (null != scanThread && scanThread.isAlive()) {
                        scanThread.interrupt();
                    } else {
                        dialogHelper.dismissProgressDialog();
                         dialogHelper.showProgressDialogRes(activity,
                                R.string.scan_file_toast);
                         scanThread = new Thread(new ReadFileTask(this));
                         scanThread.start();
                    }
                }
            } else if (!fileListAdapter.isCheckable()) {
                // Files also go through loadDirectory, which opens them because they are not
                // directories.
                resetScroll = true;
                loadDirectory(selectedPath, fileFilter);
                view.setSelected(false);
                activeListView.setSelected(true);
            }
        }
     }

    public int countSelected() {
        int selected = 0;
        // Counts items whose hidden flag is set, which is the batch mark that setAllSelected and
        // the collectors use.
        List fileItems = fileListAdapter.items;
        for (Iterator iterator = fileItems.iterator(); iterator.hasNext();) {
            if (((FileItem) iterator.next()).isHidden()) {
                selected++;
            }
       }
        return selected;
     }

}
