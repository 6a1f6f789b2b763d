/*
 * Shows the files of one category (audio, video, apk, documents, archives, records or favorites)
 * and runs file actions on them: open, rename, delete, compress, move, sort and search. onCreate
 * reads the category from the launching intent, builds the action bar and list in initActionBar
 * and the batch toolbars in initToolbar, then refreshList binds the matching GlobalState list to
 * the adapter. A single-item menu (showFileMenu) or batch mode picks the targets. Items flagged
 * hidden are the checked ones, and prepareSelection copies their paths into
 * GlobalState.selectedPaths, which the compress and paste steps read. Compressing, moving and
 * opening zips run in Runnable classes on new threads, and the dialog listeners take this activity
 * so they can read fields the show methods fill.
 */
package com.android.MKfilemanager20150120.UI;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.SearchView;
import android.widget.TextView;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.adapter.FileListAdapter;
import com.android.MKfilemanager20150120.thumbnail.Constants;
import com.android.MKfilemanager20150120.thumbnail.DateFormatter;
import com.android.MKfilemanager20150120.thumbnail.DialogHelper;
import com.android.MKfilemanager20150120.thumbnail.FileItem;
import com.android.MKfilemanager20150120.thumbnail.FileOperator;
import com.android.MKfilemanager20150120.thumbnail.FileSizeFormatter;
import com.android.MKfilemanager20150120.thumbnail.FileSorter;
import com.android.MKfilemanager20150120.thumbnail.GlobalState;
import com.android.MKfilemanager20150120.thumbnail.SdcardFileFilter;
import com.android.MKfilemanager20150120.thumbnail.StringUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("InlinedApi")
public class FileClassActivity extends Activity {

	/**
	 * Public and static, so they can be reached without an activity reference; both are assigned
	 * in initToolbar.
	 */
	public static CheckBox selectAllBox;

	public static TextView selectNumView;

	/**
	 * Category from the launching intent's extra. It is static so the static refreshList can read
	 * it, and refreshList does nothing while it is null.
	 */
	static String category = null;

	/**
	 * Size of the global list last bound to the adapter. refreshList rebinds only when the current
	 * size differs, so onCreate and onDestroy reset it to 0 to force the first bind.
	 */
	private static int lastListSize = 0;

	/**
	 * Created in initActionBar. The adapter and list view are static so refreshList can reach
	 * them.
	 */
	static FileListAdapter adapter = null;

	static ListView listView = null;

	public static boolean batchActive = false;

	/**
	 * Folder the archive is written to. showEncryptDialog sets it from the first selected path,
	 * and startCompress joins it with compressFileName.
	 */
	static String encryptOutputDir = null;
	static String compressFileName = null;
	static String encryptPassword = null;
	static boolean pendingFlag = false;
	static String targetPath = null;
	static Boolean taskRunning = false;

	private View.OnClickListener batchCopyListener;
	private View.OnClickListener batchCutListener;
	private View.OnClickListener batchShareListener;
	private View.OnClickListener batchMoreListener;
	private BottomToolbarBatch batchToolbar;

	/**
	 * The activity itself, set in onCreate and used for dialogs, toasts and system services.
	 */
	Context context;
	private View topToolbar;
	private View.OnClickListener batchDeleteListener;
	private Intent launchIntent = null;
	/**
	 * Result of the latest search. searchFiles replaces it with a new list on each call.
	 */
	List pathList = new ArrayList<String>();
	/**
	 * Adapter items captured when the search opened, so each new query filters the full list
	 * rather than the previous results.
	 */
	private List searchSource = null;
	public String sortKey = "";
	FileOperator fileOperator = null;
	String moveTarget = null;
	/**
	 * True between enterBatchMode and exitBatchMode. showFileMenu ignores taps while it is set.
	 */
	boolean batchMode = false;
	String currentPath = null;
	/**
	 * Adapter index of the item whose menu was opened last; prepareSelectedItems uses it when
	 * batch mode is off.
	 */
	int currentPosition = 0;
	final int handlerDelay = 300;
	String[] menuItems = null;
	private DateFormatter dateFormatter = new DateFormatter();
	EditText renameInput = null;
	private boolean searchOpen = false;
	boolean multiSelect = false;
	List selectedItems = new ArrayList<FileItem>();
	boolean firstLoad = true;
	int pendingIndex = 0;
	/**
	 * Byte total of the selected paths, computed by startPaste before a move.
	 */
	long totalCopySize = 0L;
	private int transferSize = 0;
	int copyProgress = 0;
	DialogHelper dialogHelper = new DialogHelper();
	FileSorter prefs = null;
	/**
	 * Items to drop from the shown list; removePendingItems removes them from the adapter and then
	 * empties this list.
	 */
	List pendingRemovals = new ArrayList<FileItem>();
	String[] compositorItems = null;
	Dialog compositorDialog = null;
	EditText encryptNameInput = null;
	EditText encryptPasswordInput = null;
	private SdcardFileFilter nameGenerator = new SdcardFileFilter();
	CheckBox passwordHideBox = null;
	CheckBox deleteSourceBox = null;
	LayoutInflater inflater = null;
	/**
	 * Each listener takes this activity, so it can read fields such as renameInput, the encrypt
	 * inputs or selectedItems when its button is pressed.
	 */
	DialogInterface.OnClickListener renameConfirmListener = new RenameDialogListener(this);
	View.OnClickListener passwordToggleListener = new PasswordVisibilityListener(this);
	DialogInterface.OnClickListener deleteConfirmListener = new DeleteConfirmListener(this);
	DialogInterface.OnClickListener detailCloseListener = new FileActivityNoopClickListener(this);
	DialogInterface.OnClickListener cancelListener = new FileActivityNoopClickListenerB(this);
	DialogInterface.OnClickListener encryptConfirmListener = new ZipConfirmListener(this);
	public Handler handler = new FileActivityHandler(this);

	/**
	 * Adds up calculateSize for every path. For example, paths of 10 and 20 bytes give 30. An
	 * empty list gives 0. The second slot of mPara is set to -1 once, before the first path, and
	 * is not reset between paths.
	 */
	private long totalSize(List imgPathList) {
		long[] mPara = new long[2];
		mPara[1] = -1L;
		long totalSize = 0L;
		for (int i = 0; i < imgPathList.size(); i++) {
			FileOperator.calculateSize(new File((String) imgPathList.get(i)), mPara);
			// Each path's size is read from mPara[0] after its calculateSize call.
			totalSize += mPara[0];
		}
		return totalSize;
	}

	/**
	 * A null path falls back to the operator's current directory. For example, path "/mnt/sdcard"
	 * and name "a.txt" check "/mnt/sdcard/a.txt".
	 */
	Boolean checkFileExists(String path, String name) {
		if (path == null) {
			path = fileOperator.getCurrentDir();
		}
		Log.i("FileClassActivity", "Current path: " + path);
		File f = new File(path + File.separator + name);
		if (f.exists()) {
			return Boolean.valueOf(true);
		}
		return Boolean.valueOf(false);
	}

	/**
	 * Picks the GlobalState list for the category and rebinds only when its size differs from
	 * lastListSize. For example, if the audio list grows from 5 to 6 it is rebound and 6 is
	 * stored, and a second call with 6 does nothing. A change that keeps the size, such as one
	 * file swapped for another, is not picked up. The favorite category has no branch here.
	 */
	public static void refreshList() {

		if (adapter == null || listView == null || category == null) {
			return;
		}
		if (category.equals(Constants.audioCategory)
				&& (lastListSize != GlobalState.audioFiles.size())) {
			adapter.setItems(GlobalState.audioFiles);
			lastListSize = GlobalState.audioFiles.size();
			listView.setAdapter(adapter);

		} else if (category.equals(Constants.videoCategory)
				&& (lastListSize != GlobalState.videoFiles.size())) {

			adapter.setItems(GlobalState.videoFiles);
			lastListSize = GlobalState.videoFiles.size();
			listView.setAdapter(adapter);
		} else if (category.equals(Constants.apkCategory)
				&& (lastListSize != GlobalState.apkFiles.size())) {

			adapter.setItems(GlobalState.apkFiles);
			lastListSize = GlobalState.apkFiles.size();
			listView.setAdapter(adapter);

		} else if (category.equals(Constants.documentsCategory)
				&& (lastListSize != GlobalState.documentFiles.size())) {

			adapter.setItems(GlobalState.documentFiles);
			lastListSize = GlobalState.documentFiles.size();
			listView.setAdapter(adapter);

		} else if (category.equals(Constants.compressCategory)
				&& (lastListSize != GlobalState.zipFiles.size())) {

			adapter.setItems(GlobalState.zipFiles);
			lastListSize = GlobalState.zipFiles.size();
			listView.setAdapter(adapter);

		} else if (category.equals(Constants.recordCategory)
				&& (lastListSize != GlobalState.recordFiles.size())) {

			adapter.setItems(GlobalState.recordFiles);
			lastListSize = GlobalState.recordFiles.size();
			listView.setAdapter(adapter);

		}
	}

	/**
	 * Setting the window's soft input state does not depend on v. A null v or a missing input
	 * service only skips the explicit hide.
	 */
	private void hideKeyboard(View v) {
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && v != null) {
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	/**
	 * Records the tapped item's path and index before anything else, because getActionId and the
	 * later actions read currentPath, currentPosition and menuItems. prepareSelection runs before
	 * the dialog, so selectedPaths already holds this path when an entry is chosen.
	 */
	void showFileMenu(View anchor, int index) {
		if (!batchMode) {
			FileItem item = adapter.getFileItem(index);
			currentPath = item.getPath();
			currentPosition = index;

			if (category.equals(Constants.favoriteCategory)) {

				// type 0 is a directory
				if (item.getType() == 0) {
					menuItems = getResources().getStringArray(
							R.array.favoritedir);
				} else {
					menuItems = getResources().getStringArray(
							R.array.favoritefiles);
				}

			} else if (category.equals(Constants.audioCategory)) {
				menuItems = getResources().getStringArray(
						R.array.sortIsAudio);
			} else {
				menuItems = getResources().getStringArray(R.array.sortElse);
			}

			prepareSelection();
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(item.getName());
			builder.setItems(menuItems, new FileOperationDialogListener(this));
			builder.create().show();
		}
	}

	/**
	 * Deletes a file, or a directory together with its contents.
	 */
	boolean deleteRecursive(File file) {
		boolean deleted = false;
		if (file.exists()) {
			if (file.isDirectory()) {
				boolean childrenDeleted = true;
				try {
					// listFiles can return null, for example for an unreadable folder.
					// files.length then throws; the catch leaves childrenDeleted true, so deleting
					// the folder itself is still tried.
					File[] files = file.listFiles();
					int length = files.length;
					int i = 0;
					childrenDeleted = true;
					while (i < length) {
						boolean childDeleted = deleteRecursive(files[i]);
						i++;
						// Every child is tried even after one fails, and a single failure makes
						// the whole result false.
						childrenDeleted = childDeleted & childrenDeleted;
					}
				} catch (NullPointerException e) {
					Log.e("FileClassActivity", "may be read root file");
				}
				// A folder is removed only after all of its children are, since a non-empty folder
				// cannot be deleted.
				if (childrenDeleted && file.delete()) {
					deleted = true;
				}
			} else {
				deleted = file.delete();
			}
		}
		return deleted;
	}

	/**
	 * An empty argument keeps the saved sort field, and the field is saved before sorting. A
	 * category without a matching global list, such as favorites, shows an empty list.
	 */
	final void applySort(String sortField) {
		String currentSort = prefs.getSortField();
		ArrayList emptyList = new ArrayList<>();
		String newSort = StringUtils.isEmpty(sortField) ? currentSort : sortField;
		prefs.saveSortField(context, newSort);
		List sortedList = category.equals(Constants.audioCategory) ? prefs.sort(GlobalState.audioFiles)
				: category.equals(Constants.videoCategory) ? prefs.sort(GlobalState.videoFiles)
				: category.equals(Constants.apkCategory) ? prefs.sort(GlobalState.apkFiles)
				: category.equals(Constants.documentsCategory) ? prefs.sort(GlobalState.documentFiles)
				: category.equals(Constants.compressCategory) ? prefs.sort(GlobalState.zipFiles)
				: category.equals(Constants.recordCategory) ? prefs.sort(GlobalState.recordFiles)
				: emptyList;
		adapter.setItems(sortedList);
		adapter.notifyDataSetChanged();
	}

	/**
	 * The old name comes from currentPath, not from the parameter, and its extension handling is
	 * decided by getDisplayName. The keyboard is requested 400 ms later through the handler, once
	 * the dialog is on screen. The confirm listener then reads renameInput.
	 */
	final void showRenameDialog(String path) {
		View view = inflater.inflate(R.layout.edit_dialog, null);
		String title = getString(R.string.dialog_rename_file);
		String fileOldName = FileOperator.getDisplayName(currentPath, false);
		renameInput = (EditText) view.findViewById(R.id.file_rename);
		renameInput.setText(fileOldName);
		renameInput.selectAll();
		handler.postDelayed(new ShowKeyboardRunnable(this), 400L);
		DialogHelper.showAlertDialog(context, title, null, view,
				renameConfirmListener, cancelListener);
	}

	/**
	 * Fills the detail layout from the File at path, and hides the count and metrics rows. If the
	 * path is neither a file nor a folder, the size row keeps whatever text the layout gives it.
	 */
	final void showFileDetail(String path) {
		View view = inflater.inflate(R.layout.file_detail, null, false);

		File file = new File(path);

		TextView name = (TextView) view.findViewById(R.id.fileName);
		TextView loaction = (TextView) view.findViewById(R.id.fileLocation);
		TextView size = (TextView) view.findViewById(R.id.fileSize);
		TextView metric = (TextView) view.findViewById(R.id.fileNumber);
		TextView modifydate = (TextView) view.findViewById(R.id.fileModifyDate);
		TextView includeMetrics = (TextView) view
				.findViewById(R.id.fileMetrics);

		includeMetrics.setVisibility(View.GONE);

		String fName = file.getName();
		String nameStrings = getString(R.string.file_detail_name);
		name.setText(nameStrings + ": " + fName);

		String filePath = file.getParent();
		String locationStrings = getString(R.string.file_detail_location);
		loaction.setText(locationStrings + ": " + filePath);

		if (file.isFile()) {
			long fileSize = file.length();
			String fileSizeStrings = getString(R.string.file_detail_size);
			size.setText(fileSizeStrings + ": "
					+ FileSizeFormatter.formatFileSize(fileSize));
		} else if (file.isDirectory()) {
			long directoryCount = 125;
			String directoryCountstrings = getString(R.string.file_detail_size);
			size.setText(directoryCountstrings + ": " + directoryCount);

		}

		metric.setVisibility(View.GONE);

		long fileModifyDate = file.lastModified();
		String fileModifyDateStrings = getString(R.string.file_detail_time);
		modifydate.setText(fileModifyDateStrings + ": "
				+ dateFormatter.formatDate(fileModifyDate, "yyyy-MM-dd HH:mm"));

		String title = getString(R.string.dialog_file_detail);

		DialogHelper.showAlertDialog(context, title, null, view,
				detailCloseListener, null);
	}

	/**
	 * Zip files are handled by OpenFileRunnable on a new thread. Every other file goes to
	 * openOrPromptFile on the calling thread.
	 */
	final void handleFile(String path) {
		if (fileOperator.isZip(path)) {
			new Thread(new OpenFileRunnable(this, path)).start();
		} else {
			fileOperator.openOrPromptFile(path);
		}
	}

	/**
	 * Needs GlobalState.selectedPaths already filled, because suggestFileName and the output
	 * folder both read it. If it is empty, get(0) throws.
	 */
	final void showEncryptDialog() {
		View view = inflater.inflate(R.layout.encrypt_dialog, null);
		encryptNameInput = (EditText) view
				.findViewById(R.id.encrypt_file_name);
		String fileNameDefault = suggestFileName();
		encryptNameInput.setText(fileNameDefault);
		encryptPasswordInput = (EditText) view
				.findViewById(R.id.encrypt_password_edit);
		deleteSourceBox = (CheckBox) view
				.findViewById(R.id.encrypt_delete_src);
		passwordHideBox = (CheckBox) view
				.findViewById(R.id.encrypt_password_hide);
		passwordHideBox.setOnClickListener(passwordToggleListener);
		String title = getString(R.string.encrypt_compress_title);
		DialogHelper.showAlertDialog(context, title, null, view,
				encryptConfirmListener, cancelListener);
		// Set right after showing the dialog, which is still before any button can be pressed.
		// startCompress joins it with compressFileName. The archive goes beside the first file.
		fileOperator.setCurrentDir(GlobalState.selectedPaths.get(0));
		encryptOutputDir = fileOperator.getCurrentDir();
	}

	/**
	 * The order of the five listeners matters to setOnClickListeners, which takes them as delete,
	 * copy, cut, share and more.
	 */
	private void initToolbar() {
		selectAllBox = (CheckBox) findViewById(R.id.checkbox_select);
		topToolbar = findViewById(R.id.top_toolbar);
		selectNumView = (TextView) findViewById(R.id.select_num);
		batchToolbar = (BottomToolbarBatch) findViewById(R.id.toolbar_select);

		topToolbar.setOnClickListener(new SelectAllClickListener(this));

		batchDeleteListener = new ActionClickListener(this);
		batchCopyListener = new ConfirmSelectClickListener(this);
		batchCutListener = new FinishSelectClickListener(this);
		batchShareListener = new ShareClickListener(this);
		batchMoreListener = new MorePopupClickListener(this);

		batchToolbar.setOnClickListeners(batchDeleteListener, batchCopyListener,
				batchCutListener, batchShareListener, batchMoreListener);
	}

	/**
	 * Clears every item's hidden flag, which is the check mark, so no selection carries over into
	 * the next batch session.
	 */
	final void exitBatchMode() {
		for (FileItem item : (List<FileItem>) adapter.items) {
			item.setHidden(false);
		}
		multiSelect = false;
		batchMode = false;
		topToolbar.setVisibility(View.GONE);
		batchToolbar.setVisibility(View.GONE);
		adapter.setCheckable(false);
		batchActive = false;
		selectNumView.setText("");
	}

	/**
	 * Fills the selected paths with the checked files in batch mode, or with
	 * the current file otherwise.
	 */
	final void prepareSelection() {
		// Cleared first so paths from an earlier action never remain mixed in.
		GlobalState.selectedPaths.clear();
		if (adapter.isCheckable()) {
			collectSelectedPaths();
			multiSelect = true;
		} else {
			multiSelect = false;
			GlobalState.selectedPaths.add(currentPath);
		}
	}

	/**
	 * With several paths, the name is the first path's parent folder: "/mnt/sdcard/Music/a.mp3"
	 * gives "Music". If that parent is "/udisk", "/mnt/sdcard" or a mounted "/mnt/sdcard2", a
	 * unique new-folder name is made there instead. With one path, a file loses its extension
	 * ("song.mp3" gives "song") and a folder keeps its name. No paths, or a null first path, give
	 * "default".
	 */
	private String suggestFileName() {
		if (GlobalState.selectedPaths.size() > 1) {
			String firstPath = GlobalState.selectedPaths.get(0);
			if (firstPath != null) {
				File parentFile = new File(firstPath).getParentFile();
				if (!parentFile.getAbsolutePath().equals("/udisk")
						&& !parentFile.getAbsolutePath().equals("/mnt/sdcard")
						&& (!parentFile.getAbsolutePath().equals("/mnt/sdcard2")
								|| !FileOperator.isExternalSdcardMounted(context))) {
					return parentFile.getName();
				}
				// at a storage root a new folder name is generated instead
				return fileOperator.getUniqueName(parentFile.getAbsolutePath(), nameGenerator,
						getString(R.string.default_newFolderName), true);
			}
		} else if (GlobalState.selectedPaths.size() == 1) {
			String path = GlobalState.selectedPaths.get(0);
			File file = new File(path);
			String name = file.getName();
			if (file.isFile()) {
				name = fileOperator.stripExtension(name, false);
			}
			return name;
		}
		return "default";
	}

	/**
	 * Adds checked paths in adapter order, so the first checked row becomes selectedPaths.get(0).
	 */
	private void collectSelectedPaths() {
		int totalSize = adapter.getCount();
		if (totalSize > 0) {
			for (int i = 0; i < totalSize; i++) {
				FileItem item = adapter.getFileItem(i);
				if (item != null && item.isHidden()) {
					GlobalState.selectedPaths.add(item.getPath());
				}
			}
		}
	}

	/**
	 * Shows a toast in two cases: batch mode with nothing checked, or single mode with no current
	 * path. Batch mode forces multiSelect true; in single mode it keeps the value prepareSelection
	 * gave it, and that value chooses the message.
	 */
	final void confirmDelete() {
		if (adapter.isCheckable() && getSelectedCount() <= 0) {
			DialogHelper.showToast(context, R.string.alert_dialog_noSelectFile);
		} else if (!adapter.isCheckable() && currentPath == null) {
			DialogHelper.showToast(context, R.string.alert_dialog_noSelectFile);
		} else {
			if (adapter.isCheckable()) {
				multiSelect = true;
			}
			String message = null;
			if (multiSelect) {
				message = getString(R.string.dialog_banch_confire_deleteFile);
			} else {
				message = getString(R.string.dialog_confire_deleteFile);
			}
			DialogHelper.showAlertDialog(context, null, message, null,
					deleteConfirmListener, cancelListener);
		}
	}

	/**
	 * Same choice as prepareSelection, but it collects FileItem objects into selectedItems instead
	 * of paths.
	 */
	final void prepareSelectedItems() {
		selectedItems.clear();
		if (adapter.isCheckable()) {
			collectSelectedItems();
		} else {
			selectedItems.add(adapter.getFileItem(currentPosition));
		}
	}

	private void collectSelectedItems() {
		int totalSize = adapter.getCount();
		if (totalSize > 0) {
			for (int i = 0; i < totalSize; i++) {
				FileItem item = adapter.getFileItem(i);
				if (item != null && item.isHidden()) {
					selectedItems.add(item);
				}
			}
		}
	}

	/**
	 * Needs encryptOutputDir and compressFileName set beforehand. The progress dialog is shown
	 * before the thread starts, so it is up while the work runs. An empty selectedPaths makes
	 * get(0) throw.
	 */
	final void startCompress() {
		String compressPath = encryptOutputDir + File.separator + compressFileName;
		File compressFile = new File(compressPath);
		new File(GlobalState.selectedPaths.get(0));
		dialogHelper.showProgressDialogRes(context, R.string.dialog_compress_doing);
		new Thread(new CompressFileRunnable(this, compressPath, compressFile)).start();
	}

	/**
	 * Removal uses List.remove(Object), so items no longer in the shown list are simply skipped.
	 */
	final void removePendingItems() {
		int size = pendingRemovals.size();
		List displayList = adapter.getItems();
		for (int i = 0; i < size; i++) {
			displayList.remove(pendingRemovals.get(i));
		}
		pendingRemovals.clear();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Resets the per-run state, then sizes the selection. Only operationMode 1 starts work.
	 * movedList is handed to MoveFilesRunnable, and the progress dialog's maximum is the total in
	 * bytes.
	 */
	final void startPaste() {
		String pasteTarget = GlobalState.targetDirectory;
		ArrayList movedList = new ArrayList<>();
		pendingRemovals.clear();
		copyProgress = 0;
		GlobalState.operationRunning = true;
		totalCopySize = totalSize(GlobalState.selectedPaths);
		Log.i("FileClassActivity", "Copy or move total size : " + totalCopySize);
		// Integer.MAX_VALUE is the limit: the progress dialog and transferSize take an int, so a
		// larger total is refused with a toast and nothing is moved.
		if (totalCopySize > Integer.MAX_VALUE) {
			DialogHelper.showToast(context, R.string.dialog_copy_size_limit);
		} else {
			transferSize = (int) totalCopySize;
			GlobalState.largeSize = false;
			// only a move is started here
			if (1 == GlobalState.operationMode) {
				fileOperator.isSameStorage(pasteTarget, GlobalState.selectedPaths);
				dialogHelper.showProgressDialog(context,
						getResources().getString(R.string.dialog_move_doing), transferSize);
				Constants.featureFlag = true;
				moveTarget = null;
				new Thread(new MoveFilesRunnable(this, movedList)).start();
			}
		}
	}

	/**
	 * Maps the label at index back to a fixed id (1 to 17) by comparing it with string resources,
	 * so ids do not depend on the order of the menu arrays. Unknown labels give -1. The index must
	 * lie within menuItems, which showFileMenu sets.
	 */
	public int getActionId(int index) {
		final String[] sFileMenuItems = menuItems;
		if (sFileMenuItems[index].equals(getResources().getString(
				R.string.item_copy)))
			return 1;
		else if (sFileMenuItems[index].equals(getResources().getString(
				R.string.item_delete)))
			return 2;
		else if (sFileMenuItems[index].equals(getResources().getString(
				R.string.item_move)))
			return 3;
		else if (sFileMenuItems[index].equals(getResources().getString(
				R.string.item_compress)))
			return 4;
		else if (sFileMenuItems[index].equals(getResources().getString(
				R.string.item_uncompress)))
			return 5;
		else if (sFileMenuItems[index].equals(getResources().getString(
				R.string.item_share)))
			return 6;
		else if (sFileMenuItems[index].equals(getResources().getString(
				R.string.item_wallpaper_set)))
			return 7;
		else if (sFileMenuItems[index].equals(getResources().getString(
				R.string.item_rename)))
			return 8;
		else if (sFileMenuItems[index].equals(getResources().getString(
				R.string.item_detail)))
			return 9;
		else if (sFileMenuItems[index].equals(getResources().getString(
				R.string.item_card1_ring)))
			return 10;
		else if (sFileMenuItems[index].equals(getResources().getString(
				R.string.item_card2_ring)))
			return 11;
		else if (sFileMenuItems[index].equals(getResources().getString(
				R.string.item_set_ring)))
			return 12;
		else if (sFileMenuItems[index].equals(getResources().getString(
				R.string.item_send_destktop)))
			return 13;
		else if (sFileMenuItems[index].equals(getResources().getString(
				R.string.head_to_loaction)))
			return 14;
		else if (sFileMenuItems[index].equals(getResources().getString(
				R.string.item_favorite_cancel)))
			return 15;
		else if (sFileMenuItems[index].equals(getResources().getString(
				R.string.item_add_to_secret)))
			return 16;
		else if (sFileMenuItems[index].equals(getResources().getString(
				R.string.item_favorite_add)))
			return 17;
		return -1;

	}

	/**
	 * Stores currentPath as the last path and asks for the list tab before closing.
	 */
	public void returnResult(String path) {
		GlobalState.returnToListTab = true;
		GlobalState.setLastPath(currentPath);
		finish();
	}

	public void setSearchOpen(boolean mIsSearchOpen) {
		searchOpen = mIsSearchOpen;
	}

	/**
	 * The title view is looked up by its framework id name. The category decides the icon and
	 * title, and the list view and adapter are created here, with the adapter also acting as
	 * scroll listener. category must therefore be set before this runs.
	 */
	@SuppressWarnings("deprecation")
	public void initActionBar() {
		getActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.yl_background_list_group_angle));
		TextView actionBarTitle = ((TextView) findViewById(Resources
				.getSystem().getIdentifier("action_bar_title", "id",
						"android")));
		actionBarTitle.setTextColor(Color.BLACK);

		getActionBar().setDisplayHomeAsUpEnabled(true);

		if (category.equals(Constants.audioCategory)) {

			getActionBar().setIcon(R.drawable.music_mkfilemanager);
			setTitle(getString(R.string.audio));
		} else if (category.equals(Constants.videoCategory)) {

			getActionBar().setIcon(R.drawable.vedio_mkfilemanager);
			setTitle(getString(R.string.video));
		} else if (category.equals(Constants.apkCategory)) {

			getActionBar().setIcon(R.drawable.apk_mkfilemanager);
			setTitle(getString(R.string.apkpackge));
		} else if (category.equals(Constants.documentsCategory)) {

			getActionBar().setIcon(R.drawable.doc_mkfilemanager);
			setTitle(getString(R.string.documents));
		} else if (category.equals(Constants.compressCategory)) {

			getActionBar().setIcon(R.drawable.zip_mkfilemanager);
			setTitle(getString(R.string.compresspackage));
		} else if (category.equals(Constants.favoriteCategory)) {

			getActionBar().setIcon(R.drawable.yl_ic_sort_favorite);
			setTitle(getString(R.string.favorite));
		} else if (category.equals(Constants.recordCategory)) {

			getActionBar().setIcon(R.drawable.recorder_mkfilemanager);
			setTitle(getString(R.string.record));
		}

		listView = (ListView) findViewById(R.id.fileinfo_listView);
		adapter = new FileListAdapter(this, FileListAdapter.MODE_LIST, "FILE_SORT");
		listView.setAdapter(adapter);
		listView.setOnScrollListener(adapter);
		adapter.setShowIncludeCount(true);
		adapter.setShowDate(true);

		FileItemClickListener fileItemClickListener = new FileItemClickListener(
				this);
		listView.setOnItemClickListener(fileItemClickListener);
		listView.setOnCreateContextMenuListener(this);
		listView.setOnItemLongClickListener(new FileItemLongClickListener(this));
	}

	/**
	 * Maps the saved sort key to the row checked first: the seven known keys give rows 0 to 6, and
	 * any other key also gives row 0. The positive button only closes the dialog.
	 */
	public void showSortDialog() {
		int clicked = 0;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		compositorItems = getResources().getStringArray(R.array.compositor);
		builder.setTitle(R.string.menu_compositor);
		String key = prefs.getSortField();
		if (key.equals("sort_by_name_1")) {
		} else if (key.equals("sort_by_name_2")) {
			clicked = 1;
		} else if (key.equals("sort_by_type")) {
			clicked = 2;
		} else if (key.equals("sort_by_date_1")) {
			clicked = 3;
		} else if (key.equals("sort_by_date_2")) {
			clicked = 4;
		} else if (key.equals("sort_by_size_1")) {
			clicked = 5;
		} else if (key.equals("sort_by_size_2")) {
			clicked = 6;
		}

		builder.setSingleChoiceItems(compositorItems, clicked,
				new SortDialogClickListener(this));
		builder.setPositiveButton(R.string.btn_cancel, null);
		compositorDialog = builder.create();
		compositorDialog.show();
	}

	/**
	 * refreshList rebinds only when a list's size changed, so the search results can stay on
	 * screen after this call.
	 */
	public void closeSearchBox(View v) {
		setSearchOpen(false);
		hideKeyboard(v);
		refreshList();
	}

	/**
	 * Clears old check marks before making rows checkable, and broadcasts "FILE_BANCH" with
	 * "BANCHOPERATOR" set to "SORT". If the reflective call fails, the stack trace is printed and
	 * the toolbars are shown anyway.
	 */
	public void enterBatchMode() {
		for (FileItem item : (List<FileItem>) adapter.items) {
			item.setHidden(false);
		}
		batchMode = true;
		Intent intent = new Intent("FILE_BANCH");
		intent.putExtra("BANCHOPERATOR", "SORT");
		context.sendBroadcast(intent);
		adapter.setCheckable(true);
		adapter.notifyDataSetChanged();
		// starts the list's hidden selection action mode, if the platform has it
		try {
			Class listViewClass = Class.forName("android.widget.AbsListView");
			Method method2 = listViewClass
					.getDeclaredMethod("startSelctionActionMode");
			method2.setAccessible(true);
			method2.invoke(listView);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		topToolbar.setVisibility(View.VISIBLE);
		batchToolbar.setVisibility(View.VISIBLE);
	}

	/**
	 * Inflates R.menu.popup anchored to v; FileMenuItemClickListener handles the chosen entry.
	 */
	public void dealMoreByPopupMenu(View v) {
		PopupMenu popup = new PopupMenu(context, v);
		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.popup, popup.getMenu());

		popup.setOnMenuItemClickListener(new FileMenuItemClickListener(this));
		popup.show();
	}

	/**
	 * Counts items flagged hidden, the batch-mode check mark, across all adapter items.
	 */
	public int getSelectedCount() {
		int selectedCount = 0;
		for (FileItem item : (List<FileItem>) adapter.items) {
			if (item.isHidden()) {
				selectedCount++;
			}
		}
		return selectedCount;
	}

	/**
	 * Puts the shown files whose names contain the text (any case) into pathList, which the
	 * handler then shows. The list shown when the search opened stays the one searched.
	 */
	final void searchFiles(String text) {
		if (!searchOpen) {
			searchSource = adapter.getItems();
			setSearchOpen(true);
		}
		pathList = new ArrayList<FileItem>();
		for (FileItem item : (List<FileItem>) searchSource) {
			// Case-insensitive substring match: "MP" matches "song.mp3", and empty text matches
			// every item.
			if (item.getName().toLowerCase().contains(text.toLowerCase())) {
				pathList.add(item);
			}
		}
		// The string resource id serves as the message code, so the handler can tell that the
		// search has finished.
		handler.sendMessage(handler.obtainMessage(R.string.dialog_search_ending));
	}

	public boolean isSearchOpen() {
		return searchOpen;
	}

	/**
	 * Order matters here. category must be read before initActionBar, which branches on it.
	 * refreshList must come after initActionBar, because it returns early until the adapter and
	 * list view exist.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_class);

		context = this;
		lastListSize = 0;

		prefs = new FileSorter(context);
		sortKey = prefs.getSortField();
		inflater = LayoutInflater.from(this);

		launchIntent = getIntent();
		category = launchIntent.getStringExtra(Constants.sortKey);

		fileOperator = new FileOperator(context);

		GlobalState.categoryActive = true;

		initActionBar();

		initToolbar();

		refreshList();
	}

	/**
	 * Item ids 3 to 6 are set, but onOptionsItemSelected matches items by title rather than by id.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem menuItem = null;
		menuItem = menu.add(0, 3, 0, getString(R.string.menu_batch));
		menuItem.setIcon(R.drawable.ic_menu_moreoverflow);
		menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		menuItem = menu.add(0, 4, 0, getString(R.string.menu_refresh));
		menuItem.setIcon(R.drawable.ic_popup_sync_1);
		menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		menuItem = menu.add(0, 5, 0, getString(R.string.menu_compositor));

		menuItem.setIcon(R.drawable.ic_menu_selectall_holo_light);
		menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		SearchView searchView = new SearchView(this);
		SearchQueryListener searchListener = new SearchQueryListener(this, searchView);
		searchView.setOnQueryTextListener(searchListener);
		searchView.setOnCloseListener(searchListener);
		menuItem = menu.add(0, 6, 0, getString(R.string.menu_search));
		menuItem.setActionView(searchView);
		menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		return true;
	}

	/**
	 * Resetting lastListSize makes the next instance bind its list on the first refreshList call.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		GlobalState.categoryActive = false;

		lastListSize = 0;
	}

	/**
	 * Back is consumed while search is open, and in batch mode it leaves batch mode; otherwise the
	 * default handling runs. Menu toggles batch mode and still passes the key on.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			fileOperator.getCurrentDir();
			if (!isSearchOpen()) {
				if (batchMode) {
					exitBatchMode();
					return true;
				}
			} else {
				return true;
			}
		}

		else if (KeyEvent.KEYCODE_MENU == keyCode) {
			if (batchMode) {
				exitBatchMode();
			} else {
				enterBatchMode();
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * An item titled with one of the category names closes the activity, and refresh rebinds the
	 * list. Both are ignored while search is open. Always reports the item as handled.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getTitle().equals(getString(R.string.audio))
				|| item.getTitle().equals(getString(R.string.video))
				|| item.getTitle().equals(getString(R.string.apkpackge))
				|| item.getTitle().equals(getString(R.string.documents))
				|| item.getTitle().equals(getString(R.string.compresspackage))
				|| item.getTitle().equals(getString(R.string.record))) {

			if (searchOpen)
				return true;

			finish();
		}
		if (item.getTitle().equals(getString(R.string.menu_refresh))) {
			if (searchOpen)
				return true;

			refreshList();
		}
		if (item.getTitle().equals(getString(R.string.menu_batch))) {
			if (batchMode) {
				exitBatchMode();
			} else {
				enterBatchMode();
			}
		}
		if (item.getTitle().equals(getString(R.string.menu_list))) {
		}
		if (item.getTitle().equals(getString(R.string.menu_compositor))) {
			showSortDialog();
		}
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
