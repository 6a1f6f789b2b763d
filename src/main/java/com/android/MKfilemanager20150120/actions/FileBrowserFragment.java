/*
 * A file browser Fragment that lists the folder GlobalState.targetDirectory and its subfolders in
 * a grid, opens files, and runs copy, move, delete, rename, detail, zip compress and (encrypted)
 * uncompress on either one tapped item or the items checked in batch mode. Taps and key presses
 * choose the items. The shared selection state (selectedPath, GlobalState.selectedPaths,
 * GlobalState.operationMode, GlobalState.multiSelect) is filled first, then handed to dialog
 * listeners and background task classes that are each built around this fragment. The displayed
 * listing lives in the static currentFiles and fileAdapter, so every path that changes the
 * directory replaces currentFiles, pushes it into the adapter and calls notifyDataSetChanged.
 * onCreate must run before onCreateView, because onCreate creates fileOperator and sorter.
 * onCreateView then creates the views, the adapter and the first listing in a fixed order.
 */
package com.android.MKfilemanager20150120.actions;

import android.annotation.SuppressLint;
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
import android.view.MenuInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnCreateContextMenuListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.UI.BottomToolbarBatch;
import com.android.MKfilemanager20150120.UI.BottomToolbarPaste;
import com.android.MKfilemanager20150120.UI.BottomToolbarUncompress;
import com.android.MKfilemanager20150120.UI.MainFragmentActivity;
import com.android.MKfilemanager20150120.adapter.FileGridAdapter;
import com.android.MKfilemanager20150120.adapter.FileListAdapter;
import com.android.MKfilemanager20150120.crypto.CipherUtil;
import com.android.MKfilemanager20150120.crypto.FileHeader;
import com.android.MKfilemanager20150120.thumbnail.DateFormatter;
import com.android.MKfilemanager20150120.thumbnail.DialogHelper;
import com.android.MKfilemanager20150120.thumbnail.FileItem;
import com.android.MKfilemanager20150120.thumbnail.FileOperator;
import com.android.MKfilemanager20150120.thumbnail.FileSizeFormatter;
import com.android.MKfilemanager20150120.thumbnail.FileSorter;
import com.android.MKfilemanager20150120.thumbnail.FileTypes;
import com.android.MKfilemanager20150120.thumbnail.GlobalState;
import com.android.MKfilemanager20150120.thumbnail.Constants;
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
 * Takes the host Activity in its constructor rather than through a no-argument constructor.
 * onCreate later replaces that reference with getActivity().
 */
@SuppressLint("ValidFragment")
public class FileBrowserFragment extends Fragment implements OnCreateContextMenuListener,OnItemClickListener {
	private static final String TAG = "FileMyFavFragment";

	/**
	 * Static, so these flags are shared by every instance. exitBatchMode resets both, and
	 * enterBatchMode resets selectAllChecked.
	 */
	static boolean allSelected = false;
	public static boolean selectAllChecked = false;
	/**
	 * Looked up only when directoryType is "SDCARD_DIRECTORY". Otherwise it stays at whatever
	 * value another instance set, or null.
	 */
	public static BottomToolbarBatch batchToolbar;
	View topToolbar;
	/**
	 * Background reader started by onItemClick for folders with 200 or more entries.
	 * refreshFileList drops the reference once the listing is shown.
	 */
	Thread scanThread;
	public static CheckBox selectCheckBox;
	public static TextView selectNumText;
	private TextView selectAllStyleText;
	private View rootView;
	private ImageButton sortButton;
	private ImageButton batchButton;
	private ImageButton settingsButton;
	private ImageButton backButton;
	private ListView fileInfoList;
	private View filePathBar;
	private TextView filePathText;
	private static String lastSdcardPath;
	/**
	 * Adapter index found by findParentIndex, or -1 when no entry matched. loadDirectory scrolls
	 * to it in list mode.
	 */
	private int savedIndex = -1;
	/**
	 * Holds the labels of whichever dialog was built last: the item menu or the sort dialog.
	 * getMenuAction reads it by position, so it must still hold the item-menu labels when an
	 * item-menu choice is handled.
	 */
	String[] menuLabels = null;
	private FileSorter sorter = null;
	public String tempText = "";
	Dialog sortDialog = null;
	SdcardFileFilter fileFilter = new SdcardFileFilter();
	/**
	 * The adapter actually shown. initAdapter sets it to gridAdapter when viewMode is MODE_GRID.
	 */
	static FileListAdapter fileAdapter = null;
	FileGridAdapter gridAdapter = null;
	private static  GridView gridView = null;
	/**
	 * FileItem list for the folder on screen. openPath, loadDirectory, loadFiles and
	 * saveSortOption replace it, and the adapter is then given the new list.
	 */
	static List currentFiles = new ArrayList();
	/**
	 * Set by findPendingIndex (-1 when nothing matched) and reset to 0 once the list has been
	 * scrolled.
	 */
	private int matchIndex = 0;

	/**
	 * Path of the item last tapped or long-pressed, used for single-item operations when the
	 * adapter is not checkable. findParentIndex may rewrite it with a trailing separator.
	 */
	String selectedPath = null;
	/**
	 * Byte total of GlobalState.selectedPaths, computed in pasteFiles. A paste larger than
	 * Integer.MAX_VALUE is refused because the progress maximum is an int.
	 */
	long totalSize = 0;
	boolean enabled = true;

	/**
	 * Static compress settings. startCompress joins archiveDir and archiveName into the target
	 * path. compressEntry resets archiveDir and showEncryptDialog sets it to the current folder.
	 */
	static String archiveDir = null;
	static String archiveName = null;
	static String encryptPassword = null;
	static Boolean deleteAfterCompress = false;
	int doneCount = 0;
	int deleteIndex = 0;
	List deletedItems = new ArrayList();
	/**
	 * FileItems filled by prepareSelectedItems: the checked items in batch mode, otherwise the
	 * single item at selectedPosition.
	 */
	List selectedFiles = new ArrayList();
	List pendingFiles = new ArrayList();
	/**
	 * Reset at the start of every paste. progressTotal becomes the progress dialog maximum.
	 */
	int progressTotal = 0;
	int copyCount = 0;
	boolean autoScroll = false;
	static AbsListView currentListView = null;
	TextView noRecordText = null;
	FileListAdapter adapterRef = null;
	/**
	 * Starts in grid mode. The MODE_LIST branches only restore the scroll position of
	 * fileInfoList.
	 */
	private int viewMode = FileListAdapter.MODE_GRID;
	BottomToolbarUncompress uncompressToolbar;
	BottomToolbarPaste pasteToolbar;
	View detailView = null;
	final int listLimit = 300;

	/**
	 * Adapter index paired with selectedPath, set by showItemMenu and findParentIndex.
	 */
	int selectedPosition = 0;

	public OnClickListener deleteListener;
	public OnClickListener copyListener;
	public OnClickListener moveListener;
	public OnClickListener moreListener;
	public OnClickListener shareListener;
	public OnClickListener pasteListener;
	public OnClickListener cancelPasteListener;

	EditText passwordEdit = null;
	EditText renameEdit = null;
	EditText fileNameEdit = null;
	CheckBox hidePasswordCheck = null;
	CheckBox deleteSourceCheck = null;
	
	/**
	 * Fixed to "SDCARD_DIRECTORY" here. Every use of the top bar, the checkbox count and
	 * batchToolbar sits behind this test, so another value would leave those views unset and
	 * skipped.
	 */
	String directoryType = "SDCARD_DIRECTORY";
	
	/**
	 * deleteTempFile never deletes this path.
	 */
	String keptPath = null;

	FileOperator fileOperator = null;

	/**
	 * Cleared to null before each copy or move thread starts.
	 */
	String copySource = null;
	String copyTarget = null;
	private DateFormatter dateFormatter = new DateFormatter();
	DialogHelper dialogHelper = new DialogHelper();
	Activity activity;
	/**
	 * Path to highlight after the next listing. openPath and refreshFileList search for it, scroll
	 * to it in list mode, then set it back to null.
	 */
	String pendingPath = null;
	public boolean batchMode = false;

	File secretDir;
	LayoutInflater layoutInflater = null;

	DialogInterface.OnClickListener dismissListener;
	DialogInterface.OnClickListener renameListener;
	DialogInterface.OnClickListener noopListener;
	OnClickListener passwordVisibilityListener;
	DialogInterface.OnClickListener passwordConfirmListener;
	DialogInterface.OnClickListener compressListener;
	public Handler handler;
	DialogInterface.OnClickListener copyConflictListener;
	DialogInterface.OnClickListener moveConflictListener;
	DialogInterface.OnClickListener unzipConflictListener;
	DialogInterface.OnClickListener conflictCancelListener;
	DialogInterface.OnClickListener batchDeleteListener;

	private OnClickListener uncompressListener;
	private OnClickListener cancelUncompressListener;

	/**
	 * Builds every dialog listener and the handler up front. Each one keeps a reference to this
	 * fragment, so they can read and change its fields when fired.
	 */
	public FileBrowserFragment(Activity activity) {
		dismissListener = new DismissDeleteListener(this);
		renameListener = new RenameDialogClickListener(this);
		noopListener = new NoopDialogClickListener(this);
		passwordVisibilityListener = new PasswordVisibilityListener3(this);
		passwordConfirmListener = new PasswordConfirmListener(this);
		compressListener = new CompressDialogClickListener(this);
		handler = new OperationHandler(this);
		copyConflictListener = new CopyClickListener4(this);
		moveConflictListener = new MoveClickListener4(this);
		unzipConflictListener = new DeleteFolderListener(this);
		conflictCancelListener = new ConfirmDeleteListener(this);
		batchDeleteListener = new BatchDeleteListener(this);
		this.activity = activity;
	}

	/**
	 * Finds the views and attaches the click and long-click listeners. It must run after
	 * initAdapter, because bindListView reads fileAdapter. When MainFragmentActivity.isUnlocked is
	 * false, the grid is left without an adapter, and currentListView is pointed at gridView so
	 * later visibility and scroll calls have a target.
	 */
	private void initViews() {
		settingsButton = (ImageButton) rootView
				.findViewById(R.id.button_settings);
		batchButton = (ImageButton) rootView.findViewById(R.id.button_batch);
		sortButton = (ImageButton) rootView.findViewById(R.id.button_sort);

		backButton = (ImageButton) rootView.findViewById(R.id.button_back);

		fileInfoList = (ListView) rootView.findViewById(R.id.fileinfo_listView);
		noRecordText = (TextView) rootView.findViewById(R.id.no_record);
		filePathBar = rootView.findViewById(R.id.filePath_bar);
		filePathText = (TextView) rootView.findViewById(R.id.filePath);

		gridView = (GridView) rootView.findViewById(R.id.gridview);
		gridView.setFastScrollEnabled(true);
		gridView.setOnItemClickListener(this);
		gridView.setOnItemLongClickListener(new BatchLongClickListener(this));
		
		settingsButton.setOnClickListener(new MainToggleClickListener(this));

		batchButton.setOnClickListener(new EditToggleClickListener(this));

		backButton.setOnClickListener(new ActionClickListener2(this));

		sortButton.setOnClickListener(new BottomBarClickListener(this));

		if (MainFragmentActivity.isUnlocked) {
			 bindListView();
		}else {
			currentListView = gridView;
		}
	}

	/**
	 * Finds the three bottom toolbars and wires their buttons. The batch toolbar and the top
	 * select-all bar are only wired for "SDCARD_DIRECTORY". The paste and uncompress toolbars are
	 * always wired.
	 */
	private void initToolbars() {
		if (directoryType.equals("SDCARD_DIRECTORY")) {
			batchToolbar = (BottomToolbarBatch) rootView
					.findViewById(R.id.toolbar_select);
		}
		pasteToolbar =  (BottomToolbarPaste) rootView.findViewById(R.id.toolbar_paste);
		uncompressToolbar =  (BottomToolbarUncompress) rootView.findViewById(R.id.toolbar_uncompress);

		if (directoryType.equals("SDCARD_DIRECTORY")) {
			selectCheckBox = (CheckBox) rootView
					.findViewById(R.id.checkbox_select);
			selectNumText = (TextView) rootView.findViewById(R.id.select_num);
			selectAllStyleText = (TextView) rootView
					.findViewById(R.id.selectall_style);
			topToolbar = rootView.findViewById(R.id.top_toolbar);
			topToolbar.setOnClickListener(new SelectAllClickListener(this));
		}
		// Listeners for the batch toolbar. setOnClickListeners receives them as delete, copy,
		// move, share, more.
		deleteListener = new RefreshClickListener3(this);

		copyListener = new CopyClickListener3(this);

		moveListener = new MoveClickListener3(this);

		moreListener = new ViewClickListener(this);
		shareListener = new ShareClickListener2(this);
	
		if (directoryType.equals("SDCARD_DIRECTORY")) {
			batchToolbar.setOnClickListeners(deleteListener, copyListener,moveListener,shareListener,moreListener);
		}
		// Confirm and cancel buttons of the paste toolbar, shown while a copy or move waits for a
		// destination.
		pasteListener = new CancelBatchClickListener(this);
		cancelPasteListener = new ClearSelectionClickListener(this);
		pasteToolbar.setOnClickListeners(pasteListener, cancelPasteListener);
		
		uncompressListener = new ConfirmClickListener(this);
		cancelUncompressListener = new CancelClickListener(this);
		uncompressToolbar.setOnClickListeners(uncompressListener, cancelUncompressListener);
		
	}

	/**
	 * Asks for the password of an encrypted archive. passwordEdit and hidePasswordCheck point at
	 * the newly inflated layout so the listeners read this dialog's values.
	 */
	final void showDecryptDialog() {
		View layout = layoutInflater.inflate(R.layout.decrypt_dialog, null);
		passwordEdit = (EditText) layout
				.findViewById(R.id.decrypt_password_edit);
		hidePasswordCheck = (CheckBox) layout
				.findViewById(R.id.decrypt_password_hide);
		hidePasswordCheck
				.setOnClickListener(passwordVisibilityListener);

		String title = getString(R.string.decrypt_uncompress_title);

		// The keyboard task is queued with a 400 ms delay, so it runs only after showAlertDialog
		// below has put the dialog on screen.
		handler.postDelayed(new ShowKeyboardTask3(this), 400);

		DialogHelper.showAlertDialog(activity, title, null, layout,
				passwordConfirmListener, noopListener);
	}

	/**
	 * Proposes a default archive name from GlobalState.selectedPaths. With several items, the name
	 * of their common parent folder is used, e.g. items in /mnt/sdcard/Music give "Music". With
	 * one item, a file name goes through stripExtension and a folder keeps its name. With no
	 * selection the result is "default".
	 */
	private String suggestArchiveName() {
		String suggestName = "default";
		if (GlobalState.selectedPaths.size() > 1) {
			String firstFile = GlobalState.selectedPaths.get(0);
			if (firstFile != null) {
				File firstFileDir = new File(firstFile).getParentFile();

				// When the parent is a storage root, its name would be the mount name, so a unique
				// new-folder name inside that root is generated instead. "/mnt/sdcard2" counts
				// only when the external card is mounted.
				if (firstFileDir.getAbsolutePath().equals("/udisk")
						|| firstFileDir.getAbsolutePath().equals(
								"/mnt/sdcard")
						|| (firstFileDir.getAbsolutePath().equals(
								"/mnt/sdcard2") && FileOperator
									.isExternalSdcardMounted(activity))) {
					suggestName = fileOperator
							.getUniqueName(
									firstFileDir.getAbsolutePath(),
									fileFilter,
									getString(R.string.default_newFolderName),
									true);
				} else {
					suggestName = firstFileDir.getName();
				}
			}
		} else if (GlobalState.selectedPaths.size() == 1) {
			String firstFile = GlobalState.selectedPaths.get(0);
			File fileTemp = new File(firstFile);
			String filename = fileTemp.getName();
			boolean isFile = fileTemp.isFile();

			if (isFile) {
				filename = fileOperator.stripExtension(filename, false);
			}
			suggestName = filename;
		}

		return suggestName;
	}

	/**
	 * Show the dialog for encryption.
	 */
	final void showEncryptDialog() {
		// The suggested name is placed in the name field before the dialog appears, and the user
		// can edit it.
		View layout = layoutInflater.inflate(R.layout.encrypt_dialog, null);
		fileNameEdit = (EditText) layout.findViewById(R.id.encrypt_file_name);

		String suggestName = suggestArchiveName();
		fileNameEdit.setText(suggestName);

		passwordEdit = (EditText) layout
				.findViewById(R.id.encrypt_password_edit);

		deleteSourceCheck = (CheckBox) layout
				.findViewById(R.id.encrypt_delete_src);
		hidePasswordCheck = (CheckBox) layout
				.findViewById(R.id.encrypt_password_hide);
		hidePasswordCheck.setOnClickListener(passwordVisibilityListener);

		String title = getString(R.string.encrypt_compress_title);

		DialogHelper.showAlertDialog(activity, title, null, layout,
				compressListener, noopListener);
		// The archive is written into the folder currently being browsed.
		archiveDir = fileOperator.getCurrentDir();
	}

	/**
	 * Two guards give the "nothing selected" toast. In batch mode it appears when zero items are
	 * checked. In single mode it appears when no item was tapped.
	 */
	final void showDeleteDialog() {
		if (fileAdapter.isCheckable() && countChecked() <= 0) {
			DialogHelper.showToast(activity, R.string.alert_dialog_noSelectFile);
			return;
		}
	

		if (!fileAdapter.isCheckable() && selectedPath == null) {
			DialogHelper.showToast(activity, R.string.alert_dialog_noSelectFile);
			return;
		}
		
		// In single mode, multiSelect keeps its previous value, and that value chooses the
		// singular or plural confirmation text below.
		if(fileAdapter.isCheckable()) {
			GlobalState.multiSelect = true;
		}
		String confirm = GlobalState.multiSelect ?
				getString(R.string.dialog_banch_confire_deleteFile)
				: getString(R.string.dialog_confire_deleteFile);

		DialogHelper.showAlertDialog(activity, null, confirm, null,
				batchDeleteListener, noopListener);
	}

	/**
	 * Rebuilds GlobalState.selectedPaths for the operations that take paths. Batch mode collects
	 * every checked item, and single mode adds selectedPath, which may be null.
	 */
	final void prepareSelection() {
		GlobalState.selectedPaths.clear();
	
		if (fileAdapter.isCheckable()) {
			GlobalState.multiSelect = true;
			collectCheckedPaths();
		} else {
			GlobalState.multiSelect = false;
			GlobalState.selectedPaths.add(selectedPath);
		}
		
	}

	/**
	 * The isHidden flag of a FileItem serves as its checked mark throughout this class.
	 * setAllChecked and the batch-mode methods set and clear that flag.
	 */
	private void collectCheckedPaths() {
		GlobalState.selectedPaths.clear();
		int capacity = fileAdapter.getCount();
		if (capacity > 0) {
			for (int i = 0; i < capacity; i++) {
				FileItem fileItem = fileAdapter.getFileItem(i);
				if (fileItem != null && fileItem.isHidden()) {
					GlobalState.selectedPaths.add(fileItem.getPath());
				}
			}
		}
 
	}


	/**
	 * Only MODE_GRID assigns fileAdapter. In grid mode, folders show their item count and entries
	 * show a date.
	 */
	private void initAdapter() {
		gridAdapter = new FileGridAdapter(activity, FileListAdapter.MODE_GRID);

		if (viewMode == FileListAdapter.MODE_GRID) {
			fileAdapter = gridAdapter;
			fileAdapter.setShowIncludeCount(true);
			fileAdapter.setShowDate(true);
		}		
	}

	/**
	 * Unchecks every item and hides the batch bars. It shows the path bar again and turns the
	 * checkboxes off, then redraws.
	 */
	final void exitBatchMode() {
		for (FileItem file : (List<FileItem>) fileAdapter.items) {
			file.setHidden(false);
		}
		allSelected = false;
		
		if (directoryType.equals("SDCARD_DIRECTORY")) {
			selectAllChecked = false;
			selectNumText.setText(" ");
			topToolbar.setVisibility(View.GONE);
			batchMode = false;
			batchToolbar.setBatchOperateEnable(true);
			batchToolbar.setVisibility(View.GONE);
		}

		GlobalState.multiSelect = false;
		filePathBar.setVisibility(View.VISIBLE);
		fileAdapter.setCheckable(false);
		fileAdapter.notifyDataSetChanged();
	}

	/**
	 * Shows a progress dialog, then runs the compression on a separate thread with the joined
	 * archive path. CompressTask2 receives this fragment and reads its fields from that thread.
	 */
	final void startCompress() {
		final String archivePath = archiveDir + File.separator + archiveName;
		final File archiveFile = new File(archivePath);
		File sourceFile = new File(GlobalState.selectedPaths.get(0));

		dialogHelper.showProgressDialogRes(activity,
				R.string.dialog_compress_doing);

		Thread compressThread = new Thread(new CompressTask2(this,archivePath,archiveFile));
		compressThread.start();
	}

	/**
	 * Same selection rule as prepareSelection, but it collects FileItems into selectedFiles
	 * instead of paths.
	 */
	final void prepareSelectedItems() {
		selectedFiles.clear();
		if (fileAdapter.isCheckable()) {
			collectCheckedItems();
		} else {
			selectedFiles.add(fileAdapter.getFileItem(selectedPosition));
		}
	}

	private void collectCheckedItems() {
		int capacity = fileAdapter.getCount();
		selectedFiles.clear();
		if (capacity > 0) {
			for (int i = 0; i < capacity; i++) {
				FileItem fileItem = fileAdapter.getFileItem(i);
				if (fileItem != null && fileItem.isHidden()) {
					selectedFiles.add(fileItem);
				}
			}
		}
		
	}

	/**
	 * A null customPath means the current folder. For example, pathExists(null, "a.zip") inside
	 * /mnt/sdcard checks /mnt/sdcard/a.zip.
	 */
	Boolean pathExists(String customPath, String name) {
		String curPath = customPath;
		if (curPath == null) {
			curPath = fileOperator.getCurrentDir();
		}
		Log.i(TAG, "Current path: " + curPath);
		File file = new File(curPath + File.separator + name);
		if (file.exists()) {
			return true;
		}

		return false;
	}

	/**
	 * A null password is used for plain zip files, as openFile does. The current folder is the
	 * extraction target.
	 */
	final void startUncompress(final String password) {
		final String currentDirectory = fileOperator.getCurrentDir();

		dialogHelper.showProgressDialogRes(activity,
				R.string.dialog_uncompress_doing);
		Thread uncompressThread = new Thread(new UncompressTask2(this,password,currentDirectory));
		uncompressThread.start();
	}

	/**
	 * Opens the per-item action list on a long press. It does nothing in batch mode.
	 */
	void showItemMenu(View v, int position) {
		if (directoryType.equals("SDCARD_DIRECTORY")) {
			if (batchMode) {
				return;
			}
		}

		pasteToolbar.setVisibility(View.GONE);
		uncompressToolbar.setVisibility(View.GONE);
		
		// Any pending paste or uncompress is cancelled: its toolbars are hidden and operationMode
		// is reset to -1.
		GlobalState.operationMode = -1;
		FileItem fileItem = fileAdapter.getFileItem(position);
		selectedPath = fileItem.getPath();
		selectedPosition = position;
		String filePath = fileItem.getPath();

		boolean isZip = fileOperator.isZip(filePath);
		boolean isImage = fileOperator.isImage(filePath);
		boolean isAudio = fileOperator.isAudio(filePath);

		boolean isFile = fileOperator.isExistingFile(filePath);
		boolean isDir = fileOperator.isExistingDir(filePath);

		String[] actionItemNames = null;
		// The first matching kind wins, in the order zip, image, audio, other file, folder. So a
		// zip archive always gets the zip actions.
		if (isZip) {
			actionItemNames = getResources().getStringArray(R.array.isZip);
		} else if (isImage) {
			actionItemNames = getResources().getStringArray(R.array.isImage);
		} else if (isAudio) {
			actionItemNames = getResources().getStringArray(R.array.isAudio);
		} else if (isFile) {
			actionItemNames = getResources().getStringArray(R.array.isFile);
		} else if (isDir) {
			actionItemNames = getResources().getStringArray(R.array.isDir);
		}

		// The last entry of the chosen array is left out of the menu. For example, a 5-entry array
		// gives 4 menu items.
		menuLabels = new String[actionItemNames.length - 1];
		for (int i = 0; i < actionItemNames.length - 1; i++) {
			menuLabels[i] = actionItemNames[i];
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(fileItem.getName());
		builder.setItems(menuLabels,new ContextMenuClickListener(this));

		builder.create().show();
	}

	/**
	 * recurrence to delete folder and file.
	 */
	boolean deleteRecursive(File fileFolder) {
		boolean isDelete = false;
		if (fileFolder.exists()) {
			if (fileFolder.isDirectory()) {
				boolean allFileDelete = true;
				try {
					for (File file : fileFolder.listFiles()) {
						allFileDelete = deleteRecursive(file) & allFileDelete;
					}
				} catch (NullPointerException e) {
					Log.e(TAG, "may be read root file");
				}

				if (allFileDelete) {
					if (fileFolder.delete()) {
						isDelete = true;
					}
				}

			} else {
				isDelete = fileFolder.delete();
			}
		}
		return isDelete;
	}

	/**
	 * Sums sizes in bytes by letting FileOperator.calculateSize fill sizeArr for each path.
	 * sizeArr[0] is read after each call.
	 */
	long computeTotalSize(List<String> SelectedFiles) {
		long total = 0;
		long[] sizeArr = {0, -1 };
		for (int i = 0; i < SelectedFiles.size(); i++) {
			FileOperator.calculateSize(
					new File(SelectedFiles.get(i)), sizeArr);
			total += sizeArr[0];
		}
		return total;
	}

	/**
	 * Sets the window to keep the keyboard hidden. It also closes a keyboard opened for the given
	 * view, if there is one.
	 */
	void hideKeyboard(View view) {
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputMethodManager != null && view != null) {
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Goes one level up, used by the back key. The parent of curPath is listed. For example,
	 * curPath /mnt/sdcard/Music lists /mnt/sdcard. Nothing happens when the current folder has no
	 * parent.
	 */
	private void loadDirectory(String curPath, FileFilter filter) {
		if (!StringUtils.isEmpty(curPath)) {
			FileListAdapter.imageLoader.clearCache();
			currentListView.setFastScrollEnabled(true);

			String mLastDir = fileOperator.getCurrentDir();
			File mUpFolder = new File(mLastDir);
			String mUpFolderPath = mUpFolder.getParent();
			GlobalState.setLastPath(fileOperator.getCurrentDir());
			if (mUpFolderPath != null) {

				File temp = new File(curPath);
				String path = temp.getParent();
				List fileList = fileOperator.listFilteredFiles(path, filter);

				// When the parent cannot be listed, the listing falls back to the storage root
				// that curPath lies under.
				if (null == fileList) {
					if (curPath.startsWith("/sdcard")
							|| curPath.startsWith("/mnt/sdcard")) {
						path = "/mnt/sdcard";
						fileList = fileOperator.listFilteredFiles(path, filter);
					}

					else if (curPath.startsWith("/udisk")) {
						path = "/udisk";
						fileList = fileOperator.listFilteredFiles(path, filter);
					}
				}

				currentFiles = fileOperator.toFileItems(fileList);
				fileAdapter.setItems(currentFiles);

				// Only the displayed text is rewritten. For example, /mnt/sdcard/Music is shown as
				// /sdcard/Music.
				if (path.startsWith("/mnt")) {
					if (path.startsWith("/mnt/sdcard2")
							&& FileOperator.isExternalSdcardMounted(activity)) {
						path = path.replaceFirst("/mnt/sdcard/external_sd",
								"/external_sd");
					} else {
						path = path.replaceFirst("/mnt/sdcard", "/sdcard");
					}

				}
				updatePathText(path);
				// Finds the entry for the folder just left, so list mode can scroll back to it.
				findParentIndex(curPath);
				fileAdapter.notifyDataSetChanged();
				if (viewMode == FileListAdapter.MODE_LIST) {
					fileInfoList.setSelectionFromTop(savedIndex, 1);				
				}
	
			}
		}
		
	}

	/**
	 * Adds up FileOperator.countFiles for each item's path.
	 */
	int countAllFiles(List items) {
		int count = 0;
		for (int i = 0; i < items.size(); i++) {
			String path = ((FileItem) items.get(i)).getPath();
			count += FileOperator.countFiles(new File(path));
		}
		return count;
	}

	/**
	 * Runs the pending copy (operationMode 0) or move (operationMode 1) of
	 * GlobalState.selectedPaths into the current folder. Passing confirmed=true skips the checks
	 * that the user has already overridden.
	 */
	void pasteFiles(boolean confirmed) {
		String curPath = fileOperator.getCurrentDir();
		// Destination paths of 1010 or more bytes in the default charset are refused before any
		// work starts.
		if (curPath.getBytes().length >= 1010) {
			DialogHelper.showToast(activity, R.string.dialog_length_limit);
			return;
		}

		if (!confirmed) {
			// a folder cannot be pasted into itself or one of its subfolders
			for (String path : GlobalState.selectedPaths) {
				// The appended separator keeps a sibling from matching. Pasting /mnt/sdcard/A into
				// /mnt/sdcard/A/B is refused, but pasting it into /mnt/sdcard/AB is allowed.
				if (curPath.equalsIgnoreCase(path)
						|| curPath.startsWith(path + File.separator)) {
					DialogHelper.showToast(activity,
							R.string.alert_dialog_parseSubDirectory);
					GlobalState.selectedPaths.clear();
					GlobalState.operationMode = -1;
					return;
				}
			}
		}

		ArrayList resultList = new ArrayList();
		doneCount = 0;
		progressTotal = 0;
		copyCount = 0;
		GlobalState.operationRunning = true;
		totalSize = computeTotalSize(GlobalState.selectedPaths);
		Log.i(TAG, "Copy or move total size : " + totalSize);
		// 2147483647 is Integer.MAX_VALUE. Anything larger would not fit the int progress maximum
		// below.
		if (totalSize > 2147483647L) {
			DialogHelper.showToast(activity, R.string.dialog_copy_size_limit);
			return;
		}
		progressTotal = (int) totalSize;
		GlobalState.operationPending = false;

		// operationMode: 0 = copy, 1 = move
		if (GlobalState.operationMode == 0) {
			// A name clash is reported through the handler, not copied. When the clash comes from
			// pasting into the items' own parent folder, the selection is also dropped.
			if (fileOperator.containsName(curPath, GlobalState.selectedPaths)) {
				if (fileOperator.containsParent(curPath, GlobalState.selectedPaths)) {
					handler.sendMessage(handler
							.obtainMessage(R.string.dialog_same_folder_copy_oy_move));
					GlobalState.selectedPaths.clear();
					GlobalState.operationMode = -1;
				} else {
					handler.sendMessage(handler
							.obtainMessage(R.string.alert_dialog_sameFile_copy));
				}
			} else {
				dialogHelper.showProgressDialog(activity,
						getResources().getString(R.string.dialog_copy_doing), progressTotal);
				copySource = null;
				copyTarget = null;
				new Thread(new CopyTask2(this, curPath, resultList)).start();
			}
		} else if (1 == GlobalState.operationMode) {
			// For a move, the name-clash checks apply only when the user has not already
			// confirmed.
			if (fileOperator.containsName(curPath, GlobalState.selectedPaths) && !confirmed) {
				if (fileOperator.containsParent(curPath, GlobalState.selectedPaths) && !confirmed) {
					handler.sendMessage(handler
							.obtainMessage(R.string.dialog_same_folder_copy_oy_move));
					GlobalState.selectedPaths.clear();
					GlobalState.operationMode = -1;
				} else {
					handler.sendMessage(handler
							.obtainMessage(R.string.alert_dialog_sameFile_move));
				}
			} else {
				// When the move stays on the same storage and is not confirmed, progress counts
				// items. Otherwise it counts bytes.
				boolean sameStorage = fileOperator.isSameStorage(curPath, GlobalState.selectedPaths);
				if (sameStorage && !confirmed) {
					dialogHelper.showProgressDialog(activity,
							getResources().getString(R.string.dialog_move_doing),
							GlobalState.selectedPaths.size());
				} else {
					dialogHelper.showProgressDialog(activity,
							getResources().getString(R.string.dialog_move_doing), progressTotal);
				}
				Constants.featureFlag = true;
				copySource = null;
				copyTarget = null;
				new Thread(new MoveTask3(this, confirmed, curPath, sameStorage, resultList)).start();
			}
		}
	}

	/**
	 * Checks or unchecks every item and redraws. It returns the total item count, which equals the
	 * checked count when flag is true.
	 */
	int setAllChecked(boolean flag) {
		List items = fileAdapter.items;
		for (FileItem file : (List<FileItem>) items) {
			file.setHidden(flag);
		}
		fileAdapter.notifyDataSetChanged();
		return items.size();
	}

	/**
	 * Builds and shows the properties dialog for one path. Name, location and modification date
	 * are always filled. Size is shown for files, entry count for folders, and pixel size for
	 * decodable images.
	 */
	void showFileDetail(String filePath) {
		detailView = layoutInflater.inflate(R.layout.file_detail, null, false);
		String extension;

		File file = new File(filePath);
		TextView fileName = (TextView) detailView.findViewById(R.id.fileName);
		TextView fileLocation = (TextView) detailView
				.findViewById(R.id.fileLocation);
		TextView fileSize = (TextView) detailView.findViewById(R.id.fileSize);
		TextView fileNumber = (TextView) detailView
				.findViewById(R.id.fileNumber);
		TextView fileModifyDate = (TextView) detailView
				.findViewById(R.id.fileModifyDate);
		TextView fileMetrics = (TextView) detailView
				.findViewById(R.id.fileMetrics);

		extension = FileTypes.getExtension(filePath);
		if (FileTypes.isImage(extension)) {
			// With inJustDecodeBounds, only the image header is read, so outHeight and outWidth
			// are filled without loading pixels. An image 1920 wide and 1080 high shows
			// "1080*1920". An image that cannot be decoded hides the row.
			BitmapFactory.Options bmpFactoryOpt = new BitmapFactory.Options();
			bmpFactoryOpt.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filePath, bmpFactoryOpt);
			bmpFactoryOpt.inJustDecodeBounds = true;
			int bitHeight = bmpFactoryOpt.outHeight;
			int bitWidth = bmpFactoryOpt.outWidth;

			if (bitHeight > 0 && bitWidth > 0) {
				fileMetrics.setVisibility(View.VISIBLE);
				fileMetrics.setText(getString(R.string.file_metrics)
						+ ": "
						+ String.valueOf(bitHeight)
						+ "*"
						+ String.valueOf(bitWidth));
			} else {
				fileMetrics.setVisibility(View.GONE);
			}
		} else {
			fileMetrics.setVisibility(View.GONE);
		}

		fileName.setText(getString(R.string.file_detail_name) + ": " + file.getName());

		String parentPath = file.getParent();
		// The root folder path is replaced by a readable label, so locations are shown relative to
		// it.
		parentPath = parentPath.replace(
				GlobalState.targetDirectory,
				getResources().getString(
						R.string.dialog_secret_file_list));
		fileLocation.setText(getString(R.string.file_detail_location) + ": " + parentPath);

		if (file.isFile()) {
			fileSize.setText(getString(R.string.file_detail_size) + ": "
					+ FileSizeFormatter.formatFileSize(file.length()));
			fileNumber.setVisibility(View.GONE);
		} else if (file.isDirectory()) {
			// Counts only the entries that pass SdcardFileFilter. An unreadable folder shows 0.
			// The folder's total size is worked out on a separate thread by FileSizeTask2.
			int numberOfFile = 0;
			try {
				SdcardFileFilter filter = new SdcardFileFilter();
				File[] fileNumberArray = file.listFiles(filter);
				numberOfFile = fileNumberArray.length;
			} catch (NullPointerException e) {
				Log.e(TAG, "may be read root file");
				numberOfFile = 0;
			}
			fileNumber.setText(getString(R.string.file_detail_number)
					+ ": " + numberOfFile);

			Thread fileSizeThread = new Thread(
					new FileSizeTask2(this,file));
			fileSizeThread.start();
		}

		fileModifyDate.setText(getString(R.string.file_detail_time)
				+ ": "
				+ dateFormatter.formatDate(file.lastModified(),
						"yyyy-MM-dd HH:mm"));

		DialogHelper.showAlertDialog(activity,
				getString(R.string.dialog_file_detail), null, detailView,
				dismissListener, null);
	}

	// rename the file
	void showRenameDialog(String curPath) {
		// Prefills the rename field with the current display name of selectedPath. The text is
		// selected, so typing replaces it.
		View layout = layoutInflater.inflate(R.layout.edit_dialog, null);

		String oldFilename = FileOperator
				.getDisplayName(selectedPath, false);

		renameEdit = (EditText) layout.findViewById(R.id.file_rename);
		renameEdit.setText(oldFilename);
		renameEdit.selectAll();

		handler.postDelayed(new ShowKeyboardTask2(this), 400);

		DialogHelper.showAlertDialog(activity,
				getString(R.string.dialog_rename_file), null, layout,
				renameListener, noopListener);
	}

	/**
	 * Handles a tap on an archive. A file whose CipherUtil header is enabled is treated as
	 * encrypted: if any name listed in the header already exists beside the archive, a clash
	 * message is sent, otherwise the password dialog opens. Any other file is opened as a zip and
	 * checked for clashes against the current folder.
	 */
	void openFile(String filePath) {
		String currentDirectory = fileOperator.getCurrentDir();
		lastSdcardPath = "/mnt/sdcard";
		String sFilePath = null;
		boolean isExist = false;
		File file = new File(filePath);
		FileHeader fileHeader = CipherUtil.readHeader(file);

		if (fileHeader != null && fileHeader.getEnabled()) {
			List fileList = fileHeader.getFileNames();
			if (fileList != null && fileList.size() > 0){
				Log.i(TAG, "fileList.size(): " + fileList.size());
				Iterator<String> Iterator = fileList.iterator();
				while (Iterator.hasNext()) {
					String next = Iterator.next();
					sFilePath = file.getParent() + File.separator + next;
					Log.i(TAG, "sFilePath: " + sFilePath);
					if (sFilePath != null) {
						File filetemp = new File(sFilePath);
						if (filetemp != null && filetemp.exists()) {
							isExist = true;
							break;
						}
					}
				}
				
			} else {
				Log.i(TAG, "fileList is null or the size is 0.");
			}

			if (isExist) {
				handler.sendMessage(handler
						.obtainMessage(R.string.alert_dialog_sameFile_unzip));
			} else {
				showDecryptDialog();
			}
		} else {
			ZipFile newArchive = null;
			try {
				// Entry names are decoded as GBK. A file that cannot be opened as a zip produces
				// the uncompress-failed message and stops.
				newArchive = new ZipFile(filePath, "GBK");
			} catch (IOException e) {
				e.printStackTrace();
				handler.sendMessage(handler
						.obtainMessage(R.string.dialog_uncompress_failed));
				return;
			}
			boolean exists = false;
			try {
				exists = ZipUtils.containsExistingFile(newArchive,
						currentDirectory);
			} catch (Exception e) {
				e.printStackTrace();
				exists = false;
			}

			if (exists) {
				handler.sendMessage(handler
						.obtainMessage(R.string.alert_dialog_sameFile_unzip));
			} else {
				startUncompress(null);
			}
		}

	}

	/**
	 * Deletes the file at path unless path is null or equals keptPath.
	 */
	final void deleteTempFile(String path) {
		if ((path != null) && (!path.equals(keptPath))) {
			File f = new File(path);
			if (f != null) {
				Log.e(TAG, "delete!!!");
				f.delete();
			}
		}

	}

	private void openOrPrompt(String curPath) {
		
		fileOperator.openOrPromptFile(curPath);
	}

	/**
	 * An empty argument saves the current sort field again. Either way, the displayed list is
	 * re-sorted and shown.
	 */
	final void saveSortOption(String sortFiller) {
		String currentSort = sorter.getSortField();
		List tmp = new ArrayList();
		if (!StringUtils.isEmpty(sortFiller)) {
			sorter.saveSortField(activity, sortFiller);
		} else {
			sorter.saveSortField(activity, currentSort);
		}
		tmp = sorter.sort(currentFiles);
		currentFiles = tmp;
		fileAdapter.setItems(currentFiles);
		fileAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Static, so it relies on the static fileAdapter and gridView that an instance has already
	 * set. The adapter also serves as the grid's scroll listener. The grid is made visible only
	 * when there is something to show.
	 */
	public static void bindListView() {
		fileAdapter.setItems(currentFiles);
		gridView.setAdapter(fileAdapter);
		gridView.setOnScrollListener(fileAdapter);
		fileAdapter.notifyDataSetChanged();
		if (currentFiles.size() > 0) {
			gridView.setVisibility(View.VISIBLE);
		}
		Log.e("fmdebug","--------mCurrentData------"+currentFiles.size()+","+fileAdapter.getCount()+","+(gridView.getVisibility() == View.VISIBLE));
	}
	

	/**
	 * Entry point for compressing. It clears the archive folder and fills the selection, then
	 * stops with a toast if nothing is checked in batch mode, before opening the name and password
	 * dialog.
	 */
	public void compressEntry() {
		Log.i(TAG, "Enter compressFilesEntry()");
		archiveDir = null;
		prepareSelection();
		if (fileAdapter.isCheckable() && countChecked() <= 0) {
			DialogHelper.showToast(activity,
					R.string.alert_dialog_noSelectFile);
			return;
		}
		showEncryptDialog();
	}

	// count the number of checked actions
	public int countChecked() {
		// Counts items whose isHidden flag is set.
		int checkedNum = 0;
		for (FileItem file : (List<FileItem>) fileAdapter.items) {
			if (file.isHidden()) {
				checkedNum++;
			}
		}
		return checkedNum;

	}

	// Find the index of the pending file in the list
	public void findPendingIndex() {
		int count = 0;
		matchIndex = -1;
		File wait = new File(pendingPath);
		String name = wait.getName();

		List items = fileAdapter.getItems();
		for (count = 0; count < items.size(); count++) {
			String list = ((FileItem) items.get(count)).getName();
			if (wait.isDirectory() && list.equals(name)) {
				matchIndex = count;
				break;
			}

			if (list.startsWith(name)) {
				matchIndex = count;
				break;
			}
		}
	}

	/**
	 * Single-choice sort dialog. The stored sort key is mapped to indices 0 to 6, which assume the
	 * compositor array lists its labels in this order. An unknown key selects 0.
	 */
	public void showSortDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		menuLabels = getResources().getStringArray(R.array.compositor);
		builder.setTitle(R.string.menu_compositor);

		String sortField = sorter.getSortField();
		int sortIndex = 0;
		if (sortField.equals("sort_by_name_1")) {
			sortIndex = 0;
		} else if (sortField.equals("sort_by_name_2")) {
			sortIndex = 1;
		} else if (sortField.equals("sort_by_type")) {
			sortIndex = 2;
		} else if (sortField.equals("sort_by_date_1")) {
			sortIndex = 3;
		} else if (sortField.equals("sort_by_date_2")) {
			sortIndex = 4;
		} else if (sortField.equals("sort_by_size_1")) {
			sortIndex = 5;
		} else if (sortField.equals("sort_by_size_2")) {
			sortIndex = 6;
		}
		builder.setSingleChoiceItems(menuLabels, sortIndex,
				new SortDialogClickListener(this));
		// This button is labelled cancel and only closes the dialog. The choice itself is handled
		// by SortDialogClickListener.
		builder.setPositiveButton(R.string.btn_cancel, null);
		sortDialog = builder.create();
		sortDialog.show();

	}

	/**
	 * Switches to checkbox mode with nothing checked, cancelling any pending paste. It then
	 * broadcasts "FILE_BANCH", naming SDCARD or UDISK after the current folder's root. For other
	 * roots, nothing is sent.
	 */
	public void enterBatchMode() {
		GlobalState.operationMode = -1;
		pasteToolbar.setVisibility(View.GONE);
		
		for (FileItem file : (List<FileItem>) fileAdapter.items) {
			file.setHidden(false);
		}
		fileAdapter.setCheckable(true);
		fileAdapter.notifyDataSetChanged();
		
		if (directoryType.equals("SDCARD_DIRECTORY")) {
			topToolbar.setVisibility(View.VISIBLE);
			selectCheckBox.setChecked(false);
			selectAllChecked = false;
			batchMode = true;
			batchToolbar.setVisibility(View.VISIBLE);
			batchToolbar.shareButton.setEnabled(true);
		}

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
	
	/**
	 * Shows currentFiles after they were loaded elsewhere (see loadFiles). It repeats openPath's
	 * steps after listing, then closes the progress dialog and forgets scanThread.
	 */
	public void refreshFileList() {
		fileAdapter.setItems(currentFiles);
		String currentPath = fileOperator.getCurrentDir();
		currentListView.setVisibility(View.VISIBLE);
		noRecordText.setVisibility(View.GONE);
		if (currentFiles.size() <= 0) {
			currentListView.setFastScrollEnabled(false);
		} else {
			currentListView.setFastScrollEnabled(true);
		}
		if (currentPath != null && currentPath.startsWith("/mnt")) {
			currentPath.replaceFirst("/mnt/sdcard", "/sdcard");
		}
		if (pendingPath != null) {
			findPendingIndex();
		}
		fileAdapter.notifyDataSetChanged();
		// Only list mode scrolls to the pending entry. autoScroll instead jumps to the top.
		if (pendingPath != null && viewMode == FileListAdapter.MODE_LIST) {
			fileInfoList.setSelectionFromTop(matchIndex, 1);
		}
		pendingPath = null;
		matchIndex = 0;
		if (autoScroll) {
			currentListView.setSelection(0);
		}
		autoScroll = false;
		dialogHelper.dismissProgressDialog();
		if (scanThread != null) {
			scanThread = null;
		}
		GlobalState.setLastPath(fileOperator.getCurrentDir());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Order matters: the toolbars and the adapter must exist before initViews binds the grid,
		// and openPath needs currentListView and noRecordText from initViews.
		rootView = inflater.inflate(R.layout.fragment_tab4, container, false);
		
		initToolbars();
		initAdapter();
		initViews();
		
		openPath(GlobalState.targetDirectory,fileFilter);
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Replaces the constructor's activity with the attached one. The root folder is created,
		// and given its permissions through chmodRecursive, if it is missing.
		activity = getActivity();
		layoutInflater = LayoutInflater.from(activity);
		fileOperator = new FileOperator(activity);

		secretDir = new File(GlobalState.targetDirectory);
		if (!secretDir.exists()) {
			secretDir.mkdir();
			fileOperator.chmodRecursive(secretDir);
		}

		sorter = new FileSorter(activity);
	}

	/**
	 * Back leaves batch mode first. If not in batch mode, it closes the activity at the root
	 * folder, or goes one folder up anywhere else. Menu toggles batch mode. Other keys are passed
	 * to the activity's onKeyUp.
	 */
	public void handleKey(int keyCode, KeyEvent event) {
		String mWorkingPath = fileOperator.getCurrentDir();
		if (KeyEvent.KEYCODE_BACK == keyCode) {

			if (batchMode) {
				exitBatchMode();
			} else if (mWorkingPath.equals(GlobalState.targetDirectory)) {
				getActivity().finish();
			} else {
				loadDirectory(mWorkingPath, fileFilter);
			}

		} else if (KeyEvent.KEYCODE_MENU == keyCode) {
			if (batchMode == false) {
				enterBatchMode();
			} else {
				exitBatchMode();
			}
		} else {
			getActivity().onKeyUp(keyCode, event);
		}
	}

	public void showPopupMenu(View view) {

		final PopupMenu popup = new PopupMenu(activity, view);

		final MenuInflater inflater = popup.getMenuInflater();

		inflater.inflate(R.menu.secpopup, popup.getMenu());

		popup.setOnMenuItemClickListener(new PopupMenuItemClickListener(this));

		popup.show();
	}

	/**
	 * Only replaces currentFiles without touching the views. refreshFileList is what puts them on
	 * screen.
	 */
	public void loadFiles(String path) {
		List files = fileOperator.listFilteredFiles(path, fileFilter);
		currentFiles = fileOperator.toFileItems(files);
	}

	/**
	 * Opens curPath. A folder is listed and shown. An existing file goes to openOrPromptFile. A
	 * path that does not exist, or an empty path, does nothing.
	 */
	public void openPath(String curPath, FileFilter filter) {
		if (!StringUtils.isEmpty(curPath)) {
			currentListView.setVisibility(View.VISIBLE);
			noRecordText.setVisibility(View.GONE);
			if (fileOperator.isExistingDir(curPath)) {
				List files = fileOperator.listFilteredFiles(curPath, filter);
				currentFiles = fileOperator.toFileItems(files);
				fileAdapter.setItems(currentFiles);
				if (files.size() <= 0) {
					currentListView.setFastScrollEnabled(false);
				} else {
					currentListView.setFastScrollEnabled(true);
				}
				
				// The folder is recorded as the last path before the path bar is updated.
				GlobalState.setLastPath(curPath);
				updatePathText(curPath);
				if (pendingPath != null) {
					findPendingIndex();
				}
				fileAdapter.notifyDataSetChanged();
				if (pendingPath != null && viewMode == FileListAdapter.MODE_LIST) {
					fileInfoList.setSelectionFromTop(matchIndex, 1);
				}
				pendingPath = null;
				matchIndex = 0;
				if (autoScroll) {
					currentListView.setSelection(0);
				}
				autoScroll = false;
			} else {
				File itemFile = new File(curPath);
				if (itemFile.exists()) {
					openOrPrompt(curPath);
				}
			}
			
		}
	}

	/**
	 * Maps the chosen item-menu label back to an action code from 1 to 15. Favourite add and
	 * cancel both give 14, and an unknown label gives -1. It compares text, so it depends on
	 * menuLabels still holding the item-menu labels.
	 */
	public int getMenuAction(int position) {
		if (menuLabels[position].equals(getResources().getString(
				R.string.item_copy))) {
			return 1;
		} else if (menuLabels[position].equals(getResources().getString(
				R.string.item_delete))) {
			return 2;
		} else if (menuLabels[position].equals(getResources().getString(
				R.string.item_move))) {
			return 3;
		} else if (menuLabels[position].equals(getResources().getString(
				R.string.item_compress))) {
			return 4;
		} else if (menuLabels[position].equals(getResources().getString(
				R.string.item_uncompress))) {
			return 5;
		} else if (menuLabels[position].equals(getResources().getString(
				R.string.item_share))) {
			return 6;
		} else if (menuLabels[position].equals(getResources().getString(
				R.string.item_wallpaper_set))) {
			return 7;
		} else if (menuLabels[position].equals(getResources().getString(
				R.string.item_rename))) {
			return 8;
		} else if (menuLabels[position].equals(getResources().getString(
				R.string.item_detail))) {
			return 9;
		} else if (menuLabels[position].equals(getResources().getString(
				R.string.item_card1_ring))) {
			return 10;
		} else if (menuLabels[position].equals(getResources().getString(
				R.string.item_card2_ring))) {
			return 11;
		} else if (menuLabels[position].equals(getResources().getString(
				R.string.item_set_ring))) {
			return 12;
		} else if (menuLabels[position].equals(getResources().getString(
				R.string.item_send_destktop))) {
			return 13;
		} else if (menuLabels[position].equals(getResources().getString(
				R.string.item_favorite_add))
				|| menuLabels[position].equals(getResources().getString(
						R.string.item_favorite_cancel))) {
			return 14;
		} else if (menuLabels[position].equals(getResources().getString(
				R.string.item_add_to_secret))) {
			return 15;
		}
		return -1;
	}

	/**
	 * Finds the listed entry that contains selectedPath, or path when selectedPath is blank. A
	 * separator is appended to both sides so /a/b does not match /a/bc. For example, items
	 * /mnt/sdcard/DCIM and /mnt/sdcard/Music with path /mnt/sdcard/Music give savedIndex 1.
	 */
	public void findParentIndex(String path) {
		savedIndex = -1;
		List items = fileAdapter.getItems();
		if (StringUtils.isNotBlank(selectedPath)) {
			path = selectedPath + File.separator;
		} else {
			path = path + File.separator;
		}
		for (int i = 0; i < items.size(); i++) {
			String name = ((FileItem) items.get(i)).getPath() + File.separator;
			if (path.startsWith(name)) {
				savedIndex = i;
				selectedPosition = i;
				selectedPath = path;
				break;
			}
		}
	}

	/**
	 * Shows path with the root folder prefix replaced by its readable label.
	 */
	public void updatePathText(String path) {
		path = path.replace(GlobalState.targetDirectory, getResources()
				.getString(R.string.dialog_secret_file_list));
		filePathText.setText(path);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * In batch mode a tap flips the item's checkbox, using the list layout's id first and then the
	 * grid's. Otherwise a folder with fewer than 200 entries opens at once and scrolls to the top.
	 * A larger folder is read on scanThread behind a progress dialog, and a tap while that scan is
	 * running interrupts it instead. A file is passed to openPath, which opens it.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {	
		List items = fileAdapter.getItems();
		if (items == null || items.isEmpty()) {
			return;
		}
		
		FileItem fileItem = fileAdapter.getFileItem(position);
		String curPath = fileOperator.getCurrentDir();
		String filePath = fileItem.getPath();
		File file = new File(filePath);

		if (fileAdapter.isCheckable()) {
			CheckBox changeCheckBox = (CheckBox) v.findViewById(R.id.file_checkbox);
			if(changeCheckBox ==null){
				changeCheckBox = (CheckBox) v.findViewById(R.id.grid_checkbox);
			}
			changeCheckBox.setChecked(changeCheckBox.isChecked() ? false : true);
		}else{
			selectedPath = filePath;
			if (!fileAdapter.isCheckable()) {
				if (file.isDirectory()) {
					File[] files = file.listFiles(fileFilter);					

					// listFiles returns null when the folder cannot be read, so a toast is shown
					// instead of opening it.
					if (files == null) {
						DialogHelper.showToast(activity,
								getString(R.string.dialog_dir_cannot_read));
						return;
					}
					if (files.length < 200) {
						autoScroll = true;
						openPath(selectedPath, fileFilter);
						v.setSelected(false);
						currentListView.setSelected(true);
						GlobalState.setLastPath(fileOperator
								.getCurrentDir());
					} else {
						if (scanThread != null && scanThread.isAlive()) {
							scanThread.interrupt();
						} else {
							dialogHelper.dismissProgressDialog();
							dialogHelper.showProgressDialogRes(activity,
									R.string.scan_file_toast);
							scanThread = new Thread(new ReadFinishTask(
									this));
							scanThread.start();
						}
					}
				} else {
					autoScroll = true;
					openPath(selectedPath, fileFilter);
					v.setSelected(false);
					currentListView.setSelected(true);
				}
			}
		}
	}
	
}
