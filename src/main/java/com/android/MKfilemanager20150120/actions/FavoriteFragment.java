/*
 * Shows the user's favorite files and folders, lets them browse into a favorited folder, and runs
 * file actions on one picked row or on many checked rows. Listings go from FileOperator into
 * currentFiles, then into FileListAdapter, and the path label also marks whether the favorites
 * list or a folder is on screen. Before copy, move, delete, compress or share, the chosen paths
 * are gathered into the shared GlobalState.selectedPaths, and long jobs start on worker threads.
 * Dialog and toolbar listeners are separate classes that hold this fragment and read or write its
 * package fields, such as selectedPath and the dialog EditText fields. onCreate must run before
 * onCreateView, which builds the toolbars, the adapter and the views in that order.
 */
package com.android.MKfilemanager20150120.actions;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.UI.BottomToolbarBatch;
import com.android.MKfilemanager20150120.UI.BottomToolbarPaste;
import com.android.MKfilemanager20150120.UI.MainFragmentActivity;
import com.android.MKfilemanager20150120.adapter.FileListAdapter;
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

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressLint("ValidFragment")
public class FavoriteFragment extends Fragment implements
		View.OnCreateContextMenuListener, AdapterView.OnItemClickListener{
	/**
	 * Static, so the listener classes and the compress task see the same values; startCompress
	 * joins archiveDir and archiveName into the target archive path.
	 */
	static String archiveName = null;
	static String archiveDir = null;

	/**
	 * Public statics that initToolbars fills from the layout, so other classes can update the
	 * selection count, the select-all box and the batch toolbar.
	 */
	public static TextView selectNumText;
	public static CheckBox selectCheckBox;
	public static BottomToolbarBatch batchToolbar;

	View topToolbar;

	static String encryptPassword = null;
	public static boolean selectChecked = false;
	static boolean batchSelecting = false;
	static Boolean deleteAfterCompress = false;

	public View.OnClickListener batchDeleteListener;
	public View.OnClickListener batchCopyListener;
	public View.OnClickListener batchMoveListener;
	public View.OnClickListener batchShareListener;
	public View.OnClickListener batchMoreListener;

	BottomToolbarPaste pasteToolbar;

	LayoutInflater layoutInflater = null;
	private boolean initialized = false;

	private Thread scanThread;

	private View rootView;

	public View.OnClickListener pasteConfirmListener;

	public View.OnClickListener pasteCancelListener;

	FileOperator fileHelper = null;
	private FileSorter sortHelper = null;

	private ImageButton batchButton;
	private TextView selectAllStyleText;
	private ImageButton sortButton;
	private ImageButton backButton;

	private int viewType = FileListAdapter.MODE_LIST;
	FileListAdapter fileAdapter = null;

	/**
	 * FileItem rows now shown; the list and sort paths replace it and then push it to the adapter.
	 */
	List currentFiles = new ArrayList();

	SdcardFileFilter fileFilter = new SdcardFileFilter();

	/**
	 * While true, showItemMenu returns at once and no long-press menu opens.
	 */
	boolean clickLocked = false;

	/**
	 * Row index and path of the last tapped or long-pressed row; they are the single-item target
	 * when the adapter is not checkable.
	 */
	int selectedPosition = 0;
	List selectedFiles = new ArrayList();

	public boolean batchMode = false;
	
	Activity activity;

	/**
	 * initToolbars, exitBatchMode and enterBatchMode compare this key against the same literal to
	 * decide whether to touch the top toolbar and the batch toolbar.
	 */
	String sdcardDirKey = "SDCARD_DIRECTORY"; // 获取内部SD卡路径的key
	
	private TextView pathText = null;

	/**
	 * Path whose row should be scrolled into view after the next listing; openPath and refreshList
	 * consume it and reset it to null.
	 */
	String pendingPath = null;

	private int pendingIndex = 0;
	/**
	 * selectedIndex holds the row found by findParentIndex, and -1 means no match; keptPath is the
	 * one path deleteTempFile never removes.
	 */
	boolean autoScroll = true;
	private int selectedIndex = -1;
	String keptPath = null;
	String selectedPath = null;
	/**
	 * When set, the next openPath or refreshList jumps the list back to row 0 and then clears the
	 * flag.
	 */
	boolean resetScroll = false;
	private ListView fileListView = null;

	AbsListView fileList = null;

	TextView noRecordText = null;

	/**
	 * Progress counters for copy and move; copyTotalSize is the int form of copyTotalBytes that
	 * the progress dialog accepts.
	 */
	int copyDoneCount = 0;

	int copyTotalSize = 0;
	long copyTotalBytes = 0;

	String copySourcePath = null;
	String copyTargetPath = null;

	int copyIndex = 0;

	/**
	 * Every dialog and handler listener is built here around this instance; the context argument
	 * is replaced later in onCreate().
	 */
	public FavoriteFragment(Activity context) {
		this.deleteConfirmListener = new DeleteConfirmListener(this);
		this.encryptConfirmListener = new ZipNameDialogListener(this);
		this.detailListener = new NoOpDialogListener(this);
		this.handler = new FragmentHandler(this);
		this.copyConfirmListener = new CopyClickListener2(this);
		this.moveConfirmListener = new MoveClickListener2(this);
		this.cancelListener = new IgnoreClickListener(this);
		this.renameConfirmListener = new RenameClickListener(this);
		this.folderCreateListener = new DeleteFileListener(this);
		this.mkdirListener = new DialogDismissListener(this);
		this.passwordToggleListener = new PasswordVisibilityListener2(this);
		this.decryptConfirmListener = new TextInputConfirmListener(this);
		this.activity = context;
	}

	/**
	 * In list mode each row also shows how many entries it contains and its date.
	 */
	private void initAdapter() {
		fileAdapter = new FileListAdapter(activity,
				FileListAdapter.MODE_LIST, "SDCARD_DIRECTORY");
		if (viewType == FileListAdapter.MODE_LIST) {
			fileAdapter.setShowIncludeCount(true);
			fileAdapter.setShowDate(true);
		}
	}

	/**
	 * 初始化界面
	 */

	private void initViews() {
		// Binds the header buttons, the list and the empty-state text, then fills the list from
		// the favorites, so fileAdapter must already exist.
		batchButton = (ImageButton) rootView.findViewById(R.id.button_batch);
		sortButton = (ImageButton) rootView.findViewById(R.id.button_sort);
		backButton = (ImageButton) rootView.findViewById(R.id.button_back);

		fileListView = (ListView) rootView.findViewById(R.id.fileinfo_listView);
		noRecordText = (TextView) rootView.findViewById(R.id.no_record);
		pathText = (TextView) rootView.findViewById(R.id.filePath);

		fileListView.setOnItemClickListener(this);

		fileListView.setOnItemLongClickListener(new ItemLongClickListener(this));

		fileList = fileListView;

		fileList.setVisibility(View.VISIBLE);

		loadFavorites();
		fileList = fileListView;

		batchButton.setOnClickListener(new ToggleClickListener(this));
		sortButton.setOnClickListener(new ActionClickListener(this));
		backButton.setOnClickListener(new ShowModeClickListener(this));
	}

	/**
	 * Fills GlobalState.selectedPaths for the action about to run. In checkable mode it takes
	 * every marked row and sets batchSelected; otherwise it takes only selectedPath. The list is
	 * cleared first, so no path is carried over from an earlier action.
	 */
	final void collectSelection() {
		GlobalState.selectedPaths.clear();
		if (fileAdapter.isCheckable()) {
			collectBatchPaths();
			batchSelected = true;
		} else {
			batchSelected = false;
			GlobalState.selectedPaths.add(this.selectedPath);
		}
	}

	/**
	 * Sums the byte size of the selected paths and refuses totals above Integer.MAX_VALUE, because
	 * the progress dialog takes an int. For example, 3 GB is 3221225472 bytes, which exceeds
	 * 2147483647, so only a toast appears. When operationMode is 1, it shows the move progress
	 * dialog and starts MoveFilesRunnable with an empty list for files that already exist. For any
	 * other mode, nothing more happens after the size check.
	 */
	final void startMoveOperation() {
		String targetDir = GlobalState.targetDirectory;
		ArrayList existingFiles = new ArrayList();
		this.copyDoneCount = 0;
		this.copyIndex = 0;
		GlobalState.operationRunning = true;
		
		copyTotalBytes = this.computeTotalSize(GlobalState.selectedPaths);
		Log.i("FileMyFavFragment", "Copy or move total size : " + copyTotalBytes);
		
		if (copyTotalBytes > 2147483647L)
	      {
	        DialogHelper.showToast(activity, R.string.dialog_copy_size_limit);
	        return;
	      }
		// The cast is exact here because the check above limits the total to the int range.
		copyTotalSize = (int)copyTotalBytes;
		
		GlobalState.largeSize = false;
		if (1 == GlobalState.operationMode) {
			fileHelper.isSameStorage(targetDir, GlobalState.selectedPaths);
			dialogUtil.showProgressDialog(activity, getResources().getString(R.string.dialog_move_doing), copyTotalSize);
		      Constants.featureFlag = true;
		      copySourcePath = null;
		      copyTargetPath = null;
		      new Thread(new MoveFilesRunnable(this, existingFiles)).start();
		      return;
		}
	};

	/**
	 * The paste toolbar's paste: the picked paths go into the current folder through the
	 * handler's same-file prompts, or straight through their OK listeners when no name clashes.
	 */
	final void pasteFiles() {
		String curPath = fileHelper.getCurrentDir();
		// Before any folder was opened there is no folder to paste into.
		if (curPath == null) {
			return;
		}
		for (String path : GlobalState.selectedPaths) {
			// a folder cannot be pasted into itself or one of its subfolders
			if (curPath.equalsIgnoreCase(path) || curPath.startsWith(path + File.separator)) {
				DialogHelper.showToast(activity, R.string.alert_dialog_parseSubDirectory);
				GlobalState.selectedPaths.clear();
				return;
			}
		}
		// When a picked path already sits in this folder, the same-folder prompt shows and the
		// selection is dropped. A clash of names only raises the copy or move prompt and keeps
		// selectedPaths for that prompt's listeners.
		if (fileHelper.containsParent(curPath, GlobalState.selectedPaths)) {
			handler.sendMessage(handler.obtainMessage(R.string.dialog_same_folder_copy_oy_move));
			GlobalState.selectedPaths.clear();
		} else if (fileHelper.containsName(curPath, GlobalState.selectedPaths)) {
			handler.sendMessage(handler.obtainMessage(GlobalState.operationMode == 0
					? R.string.alert_dialog_sameFile_copy : R.string.alert_dialog_sameFile_move));
		} else if (GlobalState.operationMode == 0) {
			// No dialog exists on this path, so the OK listener runs directly with a null dialog
			// and button 0.
			copyConfirmListener.onClick(null, 0);
		} else {
			moveConfirmListener.onClick(null, 0);
		}
	}

	/**
	 * Refuses to ask when nothing is chosen: in checkable mode no row is marked, or in single mode
	 * no row was picked. The wording is the batch one when rows are checkable or when
	 * batchSelected was already set by collectSelection.
	 */
	final void confirmDelete() {
		String operateMsg = null;
		if (fileAdapter.isCheckable() && countChecked() <= 0) {
			DialogHelper.showToast(activity, R.string.alert_dialog_noSelectFile);
			return;
		}
		if (!fileAdapter.isCheckable() && selectedPath == null) {
			DialogHelper.showToast(activity, R.string.alert_dialog_noSelectFile);
			return;
		} else {
			if (fileAdapter.isCheckable()) {
				batchSelected = true;
			}
			if (batchSelected) {
				operateMsg = getString(R.string.dialog_banch_confire_deleteFile);
			} else {
				operateMsg = getString(R.string.dialog_confire_deleteFile);
			}
			DialogHelper.showAlertDialog(activity, null, operateMsg, null,
					this.deleteConfirmListener, this.cancelListener);
		}

	}

	/**
	 * Fills selectedFiles with FileItem objects: every marked row in checkable mode, otherwise
	 * only the row at selectedPosition.
	 */
	final void updateSelectedList() {
		selectedFiles.clear();
		if (fileAdapter.isCheckable()) {
			collectCheckedFiles();
		} else {
			selectedFiles.add(fileAdapter
					.getFileItem(selectedPosition));
		}
	}

	/**
	 * The adapter's hidden flag serves as the checked mark, so the rows with isHidden() true are
	 * the ones the user ticked.
	 */
	private void collectCheckedFiles() {
		FileItem fileItem;
		int count = fileAdapter.getCount();
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				fileItem = fileAdapter.getFileItem(i);
				if (fileItem != null) {
					if (fileItem.isHidden()) {
						selectedFiles.add(fileItem);
					}
				}
			}
		}
	}

	/**
	 * Clears every row mark and the shared selection, hides the top toolbar and the batch toolbar,
	 * and re-enables batch operations. It then makes rows plain again and redraws them.
	 */
	final void exitBatchMode() {
		for (FileItem fi : (List<FileItem>) fileAdapter.items) {
			fi.setHidden(false);
		}
		batchSelecting = false;
		GlobalState.selectedPaths.clear();
			if (sdcardDirKey.equals("SDCARD_DIRECTORY")) {
				selectChecked = false;
				selectNumText.setText(" "); 
				topToolbar.setVisibility(View.GONE);
				batchMode = false;
				batchToolbar.setBatchOperateEnable(true);
				batchToolbar.setVisibility(View.GONE);
			}
			
			GlobalState.multiSelect = false;
			fileAdapter.setCheckable(false);
			fileAdapter.notifyDataSetChanged();
	}

	/**
	 * Looks up the toolbars in rootView and wires the batch toolbar's five buttons and the paste
	 * toolbar's two buttons to listener objects that hold this fragment.
	 */
	private void initToolbars() {
		if (sdcardDirKey.equals("SDCARD_DIRECTORY")) {
			batchToolbar = (BottomToolbarBatch) rootView.findViewById(R.id.toolbar_select);
		}
		pasteToolbar = (BottomToolbarPaste) rootView
				.findViewById(R.id.toolbar_paste);

		if (sdcardDirKey.equals("SDCARD_DIRECTORY")) {
			selectCheckBox = (CheckBox) rootView.findViewById(R.id.checkbox_select);
			selectNumText = (TextView) rootView.findViewById(R.id.select_num);
			selectAllStyleText = (TextView) rootView.findViewById(R.id.selectall_style);
			topToolbar = rootView.findViewById(R.id.top_toolbar);
			topToolbar.setOnClickListener(new SelectAllToggleListener(this));
		}

		this.batchDeleteListener = new RefreshClickListener2(this);
		this.batchCopyListener = new CopyClickListener(this);
		this.batchMoveListener = new MoveClickListener(this);
		this.batchShareListener = new ShareClickListener(this);
		this.batchMoreListener = new ViewDelegateListener(this);
		
		if (sdcardDirKey.equals("SDCARD_DIRECTORY"))
			this.batchToolbar.setOnClickListeners(this.batchDeleteListener, this.batchCopyListener, this.batchMoveListener,
					this.batchShareListener, this.batchMoreListener);
		

		this.pasteConfirmListener = new CancelBatchListener(this);
		this.pasteCancelListener = new ClearSelectionListener(this);
		this.pasteToolbar.setOnClickListeners(this.pasteConfirmListener,
				this.pasteCancelListener);
	}

	/**
	 * Builds the compress dialog and stores its name field, password field and two checkboxes in
	 * fields, because encryptConfirmListener reads them after OK. The name field starts with
	 * suggestArchiveName(). archiveDir is the current folder when the dialog opens.
	 */
	final void showEncryptDialog() {
		String title = null;
		View encryptView = layoutInflater.inflate(R.layout.encrypt_dialog, null);
		fileNameEdit = (EditText) encryptView.findViewById(R.id.encrypt_file_name);
		String defaultName = suggestArchiveName();
		fileNameEdit.setText(defaultName);
		passwordEdit = (EditText) encryptView.findViewById(R.id.encrypt_password_edit);
		deleteSourceCheck = (CheckBox) encryptView.findViewById(R.id.encrypt_delete_src);
		hidePasswordCheck = (CheckBox) encryptView.findViewById(R.id.encrypt_password_hide);
		hidePasswordCheck.setOnClickListener(this.passwordToggleListener);

		title = getString(R.string.encrypt_compress_title);
		DialogHelper.showAlertDialog(activity, title, null, encryptView,
				this.encryptConfirmListener, this.cancelListener);

		archiveDir = fileHelper.getCurrentDir();
	}

	/**
	 * With several selected paths, the archive is named after their shared parent folder. For
	 * example, /mnt/sdcard/Music/a.mp3 and b.mp3 give Music. A storage root such as /mnt/sdcard or
	 * /udisk instead gets a unique name built from the default new-folder name. One selected file
	 * has its name passed through stripExtension. With no selection the name is "default".
	 */
	private String suggestArchiveName() {
		String name = "default";
		if (GlobalState.selectedPaths.size() > 1) {
			String firstFile = (String) GlobalState.selectedPaths.get(0);
			if (firstFile != null) {
				File parentDir = new File(firstFile).getParentFile();
				if (parentDir.getAbsolutePath().equals("/udisk")
						|| parentDir.getAbsolutePath().equals("/mnt/sdcard")
						|| (parentDir.getAbsolutePath().equals("/mnt/sdcard2") && (FileOperator.isExternalSdcardMounted(this.activity)))) {
					name = fileHelper.getUniqueName(parentDir.getAbsolutePath(), this.fileFilter, getString(R.string.default_newFolderName), true);
					return name;
				}
				name = parentDir.getName();
				return name;
			}
		} else if (GlobalState.selectedPaths.size() == 1) {
			String singleSelected = (String) GlobalState.selectedPaths.get(0);
			File sourceFile = new File(singleSelected);
			name = sourceFile.getName();
			if (sourceFile.isFile()) {
				name = fileHelper.stripExtension(name, false);
			}
		}
		return name;
	}

	/**
	 * Needs at least one entry in GlobalState.selectedPaths and archiveName already set. The
	 * progress dialog is shown before ZipCompressTask starts on its own thread.
	 */
	final void startCompress() {
		String targetFile = this.archiveDir + File.separator + archiveName;
		File target = new File(targetFile);
		File firstFile = new File((String) GlobalState.selectedPaths.get(0));
		dialogUtil.showProgressDialogRes(activity, R.string.dialog_compress_doing);
		new Thread(new ZipCompressTask(this, targetFile, target)).start();
	}

	/**
	 * Same scan as collectCheckedFiles, but it appends the paths of marked rows to
	 * GlobalState.selectedPaths.
	 */
	private void collectBatchPaths() {
		FileItem fileItem;
		int count = fileAdapter.getCount();
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				fileItem = fileAdapter.getFileItem(i);
				if (fileItem != null) {
					if (fileItem.isHidden()) {
						GlobalState.selectedPaths.add(fileItem.getPath());
					}
				}
			}
		}
	}

	/**
	 * Stores the password field and the hide checkbox in fields for decryptConfirmListener and
	 * passwordToggleListener.
	 */
	final void showDecryptDialog() {
		String title = null;
		View uncompressView = this.layoutInflater.inflate(R.layout.decrypt_dialog,
				null);
		passwordEdit = (EditText) uncompressView.findViewById(R.id.decrypt_password_edit);

		hidePasswordCheck = (CheckBox) uncompressView.findViewById(R.id.decrypt_password_hide);

		hidePasswordCheck.setOnClickListener(this.passwordToggleListener);

		title = this.getString(R.string.decrypt_uncompress_title);
		// Runs 400 ms later, by which time the dialog below has been shown.
		handler.postDelayed(new ShowKeyboardRunnable2(this), 400L);
		DialogHelper.showAlertDialog(this.activity, title, null,
				uncompressView, this.decryptConfirmListener,
				this.cancelListener);
	}

	/**
	 * Adds size[0] after each calculateSize call on every path. size[1] is set to -1 before the
	 * loop. The sum is a long, so totals above the int range survive until startMoveOperation
	 * checks them.
	 */
	long computeTotalSize(List files) {
		long totalSize = 0L;
	    long[] size = new long[2];
	    size[1] = -1L;
	    for (int i = 0; i < files.size(); i++)
	    {
	    	File targetFile = new File((String)files.get(i));
	    	FileOperator.calculateSize(targetFile, size);
	    	totalSize += size[0];
	    }
	    return totalSize;
	}

	/**
	 * A null dir falls back to the current folder. The file name is appended with the platform
	 * separator and checked on disk.
	 */
	Boolean pathExists(String dir, String filename) {
		if (dir == null) {
			dir = fileHelper.getCurrentDir();
		}
		Log.i("FileMyFavFragment", "Current path: " + dir);
		File check = new File(dir + File.separator + filename);
		if (check.exists())
			return true;
		else
			return false;
	}

	/**
	 * Records the row as the single-item target and chooses the menu labels by kind: type 0 gets
	 * the folder array, then image, then audio, then everything else. collectSelection runs before
	 * the dialog shows, so the chosen action finds its paths ready.
	 */
	void showItemMenu(View v, int position) {
		if (clickLocked) {
			return;
		}
		FileItem item = fileAdapter.getFileItem(position);
		selectedPath = item.getPath();
		selectedPosition = position;
		String extension = FileTypes.getExtension(item.getName());
		if (item.getType() == 0) {
			menuItems = getResources().getStringArray(R.array.favIsDir);
		} else if (FileTypes.isImage(extension)) {
			menuItems = getResources().getStringArray(R.array.favIsImage);
		} else if (FileTypes.isMusic(extension)) {
			menuItems = getResources().getStringArray(R.array.favIsAudio);
		} else{
			menuItems = getResources().getStringArray(R.array.favElse);
		} 
		collectSelection();
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(item.getName());
		builder.setItems(menuItems, new MenuItemClickListener2(this));
		builder.create().show();
	}

	/**
	 * Deletes children depth-first, then the folder itself. The non-short-circuit & keeps trying
	 * every child after one fails, but any failure stops the parent from being deleted. When
	 * listFiles returns null the loop throws, the exception is logged, and the empty-folder delete
	 * is still attempted. A missing file gives false.
	 */
	boolean deleteRecursive(File file) {
		boolean result = false;
		if (file.exists()) {
			if (file.isDirectory()) {
				boolean successful = true;
				try {
					for (File f : file.listFiles()) {
						successful = deleteRecursive(f) & successful;
					}
				} catch (NullPointerException e) {
					Log.e("FileMyFavFragment", "may be read root file");
				}
				if (successful) {
					if (file.delete()) {
						result = true;
					}
				}
			} else {
				result = file.delete();
			}
		}
		return result;
	}

	/**
	 * Sets the window's soft-input mode to always hidden and, when both the manager and view
	 * exist, hides the keyboard attached to that view's window.
	 */
	void hideKeyboard(View view) {
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputManager != null && view != null) {
			inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Lists the parent of targetPath, which moves one level up in the browser. If the listing is
	 * null, it retries the storage root: /mnt/sdcard for paths under /sdcard or /mnt/sdcard, or
	 * /udisk. The label shows the /sdcard form, so /mnt/sdcard/DCIM is shown as /sdcard/DCIM.
	 * Nothing loads when the current folder has no parent.
	 */
	private void loadDirectory(String targetPath, FileFilter filter) {
		if (!StringUtils.isEmpty(targetPath)) {
                // Cached thumbnails from the previous folder are dropped before the new rows load.
                FileListAdapter.imageLoader.clearCache();

			fileList.setFastScrollEnabled(true);

			String curPath = fileHelper.getCurrentDir();

			String parent = (new File(curPath)).getParent();

			GlobalState.setLastPath(fileHelper.getCurrentDir());

			if (parent != null) {
				String paserPath = (new File(targetPath)).getParent();
				List fileList = fileHelper.listFilteredFiles(paserPath,
						filter);
				if (fileList == null) {
					if (targetPath.startsWith("/sdcard")
							|| targetPath.startsWith("/mnt/sdcard")) {
						paserPath = "/mnt/sdcard";
						fileList = fileHelper
								.listFilteredFiles(paserPath, filter);
					} else if (targetPath.startsWith("/udisk")) {
						paserPath = "/udisk";
						fileList = fileHelper
								.listFilteredFiles(paserPath, filter);
					}
				}

				currentFiles = fileHelper.toFileItems(fileList);
				fileAdapter.setItems(currentFiles);

				if (paserPath
						.startsWith("/mnt")) {
					if (paserPath.startsWith("/mnt/sdcard2")
							&& FileOperator.isExternalSdcardMounted(activity)) {
						paserPath = paserPath.replaceFirst("/mnt/sdcard/external_sd",
								"/external_sd");
					} else {
						paserPath = paserPath.replaceFirst("/mnt/sdcard",
								"/sdcard");
					}
				}
				pathText.setText(paserPath);

				// Finds the row of the folder just left so the list can scroll back to it.
				findParentIndex(targetPath);

				fileAdapter.notifyDataSetChanged();
				if (viewType == FileListAdapter.MODE_LIST)
					fileListView.setSelectionFromTop(selectedIndex, 1);
			}
		}
	}

	/**
	 * Marks or clears every row and returns the row count, which callers can use as the number now
	 * selected.
	 */
	int setAllChecked(boolean checked) {
		List items = fileAdapter.items;
		for (Iterator localIterator = items.iterator(); localIterator
				.hasNext();) {
			FileItem fi = (FileItem) localIterator.next();
			fi.setHidden(checked);
		}
		fileAdapter.notifyDataSetChanged();
		return items.size();
	}

	/**
	 * Builds the detail dialog from the file on disk. A file's size comes from length(), and a
	 * folder's from the recursive calculateSize result in size[0]. The count row and metrics row
	 * are hidden, and the date uses the pattern yyyy-MM-dd HH:mm.
	 */
	void showFileDetail(String path) {
		View detailView = this.layoutInflater.inflate(
				R.layout.file_detail, null, false);
		File targetFile = new File(path);
		TextView nameTextView = (TextView) detailView.findViewById(R.id.fileName);
		TextView locTextView = (TextView) detailView
				.findViewById(R.id.fileLocation);
		TextView sizeTextView = (TextView) detailView
				.findViewById(R.id.fileSize);
		TextView fileNumberTextView = (TextView) detailView
				.findViewById(R.id.fileNumber);
		TextView timeTextView = (TextView) detailView
				.findViewById(R.id.fileModifyDate);
		TextView descTextView = (TextView) detailView
				.findViewById(R.id.fileMetrics);
		descTextView.setVisibility(View.GONE);
		nameTextView
				.setText(getString(R.string.file_detail_name) + ": " + targetFile.getName());
		locTextView.setText(getString(R.string.file_detail_location) + ": "
				+ targetFile.getParent());
		if (targetFile.isFile()) {
			sizeTextView.setText(getString(R.string.file_detail_size) + ": "
					+ FileSizeFormatter.formatFileSize(targetFile.length()));
		} else if (targetFile.isDirectory()) {
			long[] size = new long[2];
			FileOperator.calculateSize(targetFile, size);
			sizeTextView.setText(getString(R.string.file_detail_size) + ": " 
					+ FileSizeFormatter.formatFileSize(size[0]));
		}
		fileNumberTextView.setVisibility(View.GONE);
		timeTextView.setText(getString(R.string.file_detail_time) + ": " 
				+ dateFormatter.formatDate(targetFile.lastModified(),
						"yyyy-MM-dd HH:mm"));
		DialogHelper.showAlertDialog(activity, getString(R.string.dialog_file_detail),
				null, detailView, this.detailListener, null);
	}

	/**
	 * The edit field is prefilled from selectedPath, not from fileName, and all of its text is
	 * selected so typing replaces it. renameEdit is a field because renameConfirmListener reads
	 * it.
	 */
	void showRenameDialog(String fileName) {
		View renameView = this.layoutInflater.inflate(R.layout.edit_dialog, null);
		String msg = FileOperator.getDisplayName(selectedPath, false);
		this.renameEdit = (EditText) renameView.findViewById(R.id.file_rename);
		this.renameEdit.setText(msg);
		this.renameEdit.selectAll();
		this.handler.postDelayed(new ShowKeyboardRunnable(this), 400L);
		DialogHelper.showAlertDialog(activity,
				getString(R.string.dialog_rename_file), null, renameView,
				this.renameConfirmListener, this.cancelListener);
	}

	private void openFile(String path) {
		this.fileHelper.openOrPromptFile(path);
	}

	/**
	 * An empty sortKey keeps the stored field. The chosen field is saved, then currentFiles is
	 * re-sorted by sortHelper and pushed to the adapter.
	 */
	final void saveSortOption(String sortKey) {
		String sortField = sortHelper.getSortField();
		List localList = new ArrayList();
		String sort = sortField;
		if (!StringUtils.isEmpty(sortKey))
			sort = sortKey;
		sortHelper.saveSortField(activity, sort);
		currentFiles = sortHelper.sort(currentFiles);
		fileAdapter.setItems(currentFiles);
		fileAdapter.notifyDataSetChanged();
	}

	/**
	 * Extracts into the current folder on a worker thread, with the password passed to UnzipTask,
	 * after the progress dialog is up.
	 */
	final void startUncompress(String password) {
		String filePath = this.fileHelper.getCurrentDir();
		dialogUtil.showProgressDialogRes(activity, R.string.dialog_uncompress_doing);
		new Thread(new UnzipTask(this, password, filePath)).start();
	}

	/**
	 * Removes a file unless it is the path kept in keptPath. A null path is ignored.
	 */
	final void deleteTempFile(String path) {
		if ((path != null) && (!path.equals(keptPath))) {
			File tempFile = new File(path);
			if (tempFile != null) {
				Log.e("FileMyFavFragment", "delete!!!");
				tempFile.delete();
			}
		}
	}

	/**
	 * Counts rows whose hidden flag is set, which is the checked mark in batch mode.
	 */
	public int countChecked() {
		int count = 0;
		Iterator localIterator = fileAdapter.items.iterator();
		while (localIterator.hasNext()) {
			FileItem fi = (FileItem) localIterator.next();
			if (fi.isHidden()) {
				count++;
			}
		}
		return count; 
	}

	/**
	 * Rebuilds the list from FileOperator.getFavoriteFiles and also reattaches the adapter and its
	 * scroll listener to the ListView.
	 */
	public void loadFavorites() {
		currentFiles = fileHelper.toFileItems(FileOperator.getFavoriteFiles(this.activity));
		fileAdapter.setItems(currentFiles);
		fileListView.setAdapter(this.fileAdapter);
		fileListView.setOnScrollListener((AbsListView.OnScrollListener) fileAdapter);
		// handleKey tells the favorites list apart by this "收藏列表" prefix, so keep it in step with
		// onResume().
		pathText.setText("收藏列表  (" + currentFiles.size() + "项"
				+ ")");
	}

	/**
	 * Resets GlobalState.operationMode to -1 and hides the paste toolbar. All marks are cleared
	 * before rows become checkable.
	 */
	public void enterBatchMode() {
		GlobalState.operationMode = -1;
		pasteToolbar.setVisibility(View.GONE);
		List items = fileAdapter.items;
		for (Iterator localIterator = items.iterator(); localIterator.hasNext();) {
			FileItem fi = (FileItem) localIterator.next();
			fi.setHidden(false);
		}
		fileAdapter.setCheckable(true);
		fileAdapter.notifyDataSetChanged();
		if (sdcardDirKey.equals("SDCARD_DIRECTORY")) {
			topToolbar.setVisibility(View.VISIBLE);
			selectCheckBox.setChecked(false);
			selectChecked = false;
			batchMode = true;
			batchToolbar.setVisibility(View.VISIBLE);
			batchToolbar.shareButton.setEnabled(true);
		}
		return;
	}

	/**
	 * Maps the stored sort field to a radio index from 0 to 6 in the compositor array's order. Any
	 * other stored value falls back to 0. The single button only closes the dialog, and the choice
	 * is handled by SortOptionDialogListener.
	 */
	public void showSortDialog() {
		int sortFlag = 0;
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		sortOptions = getResources().getStringArray(R.array.compositor);
		builder.setTitle(R.string.menu_compositor);

		String sortField = this.sortHelper.getSortField();
		if (sortField.equals("sort_by_name_1")) {
			sortFlag = 0;
		} else if (sortField.equals("sort_by_name_2")) {
			sortFlag = 1;
		} else if (sortField.equals("sort_by_type")) {
			sortFlag = 2;
		} else if (sortField.equals("sort_by_date_1")) {
			sortFlag = 3;
		} else if (sortField.equals("sort_by_date_2")) {
			sortFlag = 4;
		} else if (sortField.equals("sort_by_size_1")) {
			sortFlag = 5;
		} else if (sortField.equals("sort_by_size_2")) {
			sortFlag = 6;
		} 
		builder.setSingleChoiceItems(sortOptions, sortFlag,
				new SortOptionDialogListener(this));

		builder.setPositiveButton(R.string.btn_cancel, null);

		this.sortDialog = builder.create();
		this.sortDialog.show();
	}

	/**
	 * Searches the adapter rows by the last name segment of pendingPath. If pendingPath is a
	 * folder, an exact name match wins; otherwise the first row whose name starts with that
	 * segment is used, so /x/photo can match photo.jpg. With no match pendingIndex stays -1.
	 */
	public void findPendingIndex() {
	    this.pendingIndex = -1;
	    File file = new File(this.pendingPath);
	    String name = file.getName();
	    List items = this.fileAdapter.getItems();
	    for (int i = 0; i < items.size(); i++) {
	      String itemName = ((FileItem)items.get(i)).getName();
	      if ((file.isDirectory()) && (itemName.equals(name))) {
	        this.pendingIndex = i;
	        break;
	      }
	      if (itemName.startsWith(name)) {
	        this.pendingIndex = i;
	        break;
	      }
	    }
	}

	/**
	 * Shows currentFiles after a background scan. It rewrites the label to the /sdcard form,
	 * scrolls to pendingPath's row if one is pending, closes the progress dialog and forgets
	 * scanThread. pendingPath and pendingIndex are reset afterwards so a later refresh does not
	 * scroll again.
	 */
	public void refreshList() {
	    this.fileAdapter.setItems(this.currentFiles);
	    String currentDir = this.fileHelper.getCurrentDir();
	    this.fileList.setVisibility(View.VISIBLE);
	    this.noRecordText.setVisibility(View.GONE);
	    if (this.currentFiles.size() <= 0)
	      this.fileList.setFastScrollEnabled(false);
	    else {
	      this.fileList.setFastScrollEnabled(true);
	    }
	    if ((currentDir != null) && (currentDir.startsWith("/mnt"))) {
	      currentDir = currentDir.replaceFirst("/mnt/sdcard", "/sdcard");
	    }
	    this.pathText.setText(currentDir);

	    if (this.pendingPath != null) {
	      findPendingIndex();
	    }
	    this.fileAdapter.notifyDataSetChanged();
	    if ((this.pendingPath != null) && (this.viewType == FileListAdapter.MODE_LIST)) {
	      this.fileListView.setSelectionFromTop(this.pendingIndex, 1);
	    }
	    this.pendingPath = null;
	    this.pendingIndex = 0;
	    if (this.resetScroll) {
	      this.fileList.setSelection(0);
	    }
	    this.resetScroll = false;
	    this.dialogUtil.dismissProgressDialog();
	    if (this.scanThread != null) {
	      this.scanThread = null;
	    }
	    GlobalState.setLastPath(this.fileHelper
	        .getCurrentDir());
	}

	/**
	 * Order matters: initToolbars sets the static toolbars, initAdapter creates fileAdapter, and
	 * initViews then loads favorites into it, which also needs fileHelper from onCreate().
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstance) {
		rootView = inflater.inflate(R.layout.fragment_tab3, container, false);
		
		initToolbars();
		initAdapter();
		initViews();
		initialized = true;

		return rootView;
	}

	/**
	 * Back and Menu are handled here; other keys go to the activity.
	 */
	public void handleKey(int keyCode, KeyEvent event) {
		// The favorites-list prefix on the label marks the top level. There Back finishes the
		// activity; in a folder it either reloads favorites or moves to the parent through
		// loadDirectory.
		String currentDir = fileHelper.getCurrentDir();
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (this.batchMode) {
				exitBatchMode();
			} else if ((currentDir != null)
					&& (!pathText.getText().toString()
							.startsWith("收藏列表"))) {
				if (FileOperator.isFavorite(currentDir, this.activity)) {
					loadFavorites();
				} else {
					loadDirectory(currentDir, fileFilter);
				}
			} else {
				getActivity().finish();
			}
		} else if (KeyEvent.KEYCODE_MENU == keyCode) {
			if (!this.batchMode) {
				enterBatchMode();
			} else {
				exitBatchMode();
			}
		} else {
			getActivity().onKeyUp(keyCode, event);
		}
	}
	
	/**
	 * The popup's item choices go to PopupMenuItemListener, which holds this fragment.
	 */
	public void showFavoriteMenu(View v) {
		PopupMenu popup = new PopupMenu(activity, v);
	    MenuInflater inflater = popup.getMenuInflater();
	    inflater.inflate(R.menu.favpopup, popup.getMenu());
	    popup.setOnMenuItemClickListener(new PopupMenuItemListener(this));
	    popup.show();
	}
	
	/**
	 * Saves selectedPath as the last path, sets navigateBack, and switches the pager to page 0 so
	 * that page can open the location.
	 */
	public void goToFavorite(String path) {
		GlobalState.setLastPath(selectedPath);
    	GlobalState.navigateBack = true;
		MainFragmentActivity.viewPager.setCurrentItem(0);
	}

	 /**
	  * An existing folder is listed and shown. A path that exists but is not a folder is opened as
	  * a file. Empty or missing paths do nothing. The label uses the /sdcard form, for example
	  * /mnt/sdcard/Download becomes /sdcard/Download. After the list redraws, any pending row is
	  * scrolled into view and the list returns to the top if resetScroll was set.
	  */
	 public void openPath(String currentPath, FileFilter filter) {
		    if (!StringUtils.isEmpty(currentPath)) {
		      File file = new File(currentPath);
		      if (this.fileHelper.isExistingDir(currentPath)) {
		        this.fileList.setVisibility(View.VISIBLE);
		        this.noRecordText.setVisibility(View.GONE);
		        List fileList = this.fileHelper.listFilteredFiles(currentPath, filter);
		        this.currentFiles = this.fileHelper.toFileItems(fileList);
		        this.fileAdapter.setItems(this.currentFiles);
		        if (fileList.size() <= 0)
		          this.fileList.setFastScrollEnabled(false);
		        else {
		          this.fileList.setFastScrollEnabled(true);
		        }

		        GlobalState.setLastPath(currentPath);

		        if (currentPath.startsWith("/mnt")) {
		          if ((currentPath.startsWith("/mnt/sdcard2")) && 
		            (FileOperator.isExternalSdcardMounted(this.activity))) {
		            currentPath = currentPath.replaceFirst("/mnt/sdcard/external_sd",
		              "/external_sd");
		          }
		          else
		          {
		            currentPath = currentPath.replaceFirst("/mnt/sdcard",
		              "/sdcard");
		          }
		        }

		        this.pathText.setText(currentPath);
		        if (this.pendingPath != null) {
		          findPendingIndex();
		        }
		        this.fileAdapter.notifyDataSetChanged();
		        if ((this.pendingPath != null) && (this.viewType == FileListAdapter.MODE_LIST)) {
		          this.fileListView.setSelectionFromTop(this.pendingIndex, 1);
		        }

		        this.pendingPath = null;
		        this.pendingIndex = 0;
		        if (this.resetScroll) {
		          this.fileList.setSelection(0);
		        }

		        this.resetScroll = false;
		      }
		      else if (file.exists()) {
		        openFile(currentPath);
		      }
		    }
	 }
	 
	 /**
	  * Labels of the menu now shown; showItemMenu fills it, and getMenuAction reads it by index.
	  */
	 String[] menuItems = null;
	 String[] sortOptions;
	 /**
	  * Turns the tapped label into an action code from 1 to 16 by comparing it with string
	  * resources, so the menu arrays must use those same strings. Any other label gives -1.
	  */
	 public int getMenuAction(int which) {
		 if(menuItems[which].equals(getResources().getString(R.string.item_copy))) // 复制
		 {
		   return 1;
		 }
		 else if(menuItems[which].equals(getResources().getString(R.string.item_delete))) // 删除
		 {
			 return 2;
		 }
		 else if(menuItems[which].equals(getResources().getString(R.string.item_move))) // 剪切
		 {
			 return 3;
		 }
		 else if(menuItems[which].equals(getResources().getString(R.string.item_compress)))
		 {
			 return 4;
		 }
		 else if(menuItems[which].equals(getResources().getString(R.string.item_uncompress)))
		 {
			return 5;
		 }
		 else if(menuItems[which].equals(getResources().getString(R.string.item_share)))
		 {
			return 6;
		 }
		 else if(menuItems[which].equals(getResources().getString(R.string.item_wallpaper_set)))
		 {
			return 7;
		 }
		 else if(menuItems[which].equals(getResources().getString(R.string.item_rename)))
		 {
			return 8;
		 }
		 else if(menuItems[which].equals(getResources().getString(R.string.item_detail)))
		 {
			return 9;
		 }
		 else if(menuItems[which].equals(getResources().getString(R.string.item_card1_ring)))
		 {
			 return 10;
		 }
		 else if(menuItems[which].equals(getResources().getString(R.string.item_card2_ring)))
		 {
			 return 11;
		 }
		 else if(menuItems[which].equals(getResources().getString(R.string.item_set_ring)))
		 {
			 return 12;
		 }
		 else if(menuItems[which].equals(getResources().getString(R.string.item_send_destktop)))
		 {
			 return 13;
		 }
		 else if(menuItems[which].equals(getResources().getString(R.string.head_to_loaction)))
		 {
			 return 14;
		 }
		 else if(menuItems[which].equals(getResources().getString(R.string.item_favorite_cancel)))
		 {
			 return 15;
		 }
		 else if(menuItems[which].equals(getResources().getString(R.string.item_add_to_secret)))
		 {
			 return 16;
		 }
		 else{
			 return -1;
		 }
	 }
	 
	/**
	 * Uses selectedPath, or parentPath when that is blank, with a separator appended, and takes
	 * the first row whose path plus separator is a prefix of it. For example,
	 * /mnt/sdcard/DCIM/Camera/ matches the row /mnt/sdcard/DCIM. On a match the index goes to
	 * selectedIndex and selectedPosition, and selectedPath keeps the trailing separator.
	 */
	public void findParentIndex(String parentPath) {
		String path = null;
		this.selectedIndex = -1;
		List items = this.fileAdapter.getItems();
		if (StringUtils.isNotBlank(this.selectedPath))
			path = this.selectedPath + File.separator;
		else {
			path = parentPath + File.separator;
		}
		for (int i = 0; i < items.size(); i++) {
			if (path.startsWith(((FileItem) items.get(i)).getPath()
					+ File.separator)) {
				this.selectedIndex = i;
				this.selectedPosition = i;
				this.selectedPath = path;
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		activity = getActivity();
		layoutInflater = LayoutInflater.from(activity);
		fileHelper = new FileOperator(activity);
		sortHelper = new FileSorter(activity);
	}

	/**
	 * Fills currentFiles only and leaves the adapter alone; refreshList is what pushes
	 * currentFiles to the view.
	 */
	public void loadFileList(String currentPath) {
		List fileList = fileHelper.listFilteredFiles(currentPath, fileFilter);
		currentFiles = fileHelper.toFileItems(fileList);
	}

	@Override
	public void onResume() {
		super.onResume();
		this.fileAdapter.notifyDataSetChanged();
		this.pathText.setText("收藏列表" + "  (" + this.fileAdapter.getItems().size() + "项"
				+ ")");
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		List items = this.fileAdapter.getItems();
		if ((items != null) && (!items.isEmpty())) {
			FileItem selectedItem = this.fileAdapter
					.getFileItem(position);
			String path = selectedItem.getPath();
			File selectedFile = new File(path);
			if (this.fileAdapter.isCheckable()) {
			      CheckBox checkBox = (CheckBox)view.findViewById(R.id.file_checkbox);
			      if (checkBox == null) {
			        checkBox = (CheckBox)view.findViewById(R.id.grid_checkbox);
			      }
			      checkBox.setChecked(!checkBox.isChecked());
			}
			else
		    {
		      this.selectedPath = path;
		      if (!this.fileAdapter.isCheckable())
		        if (selectedFile.isDirectory()) {//文件夹
		          this.fileHelper.setCurrentDir(selectedItem.getPath());
		          File[] files = selectedFile.listFiles(this.fileFilter);
		          if (files == null)
		          {
		            DialogHelper.showToast(this.activity,
		              getString(R.string.dialog_dir_cannot_read));
		          }
		          else
		          {
		            if (files.length < 200)
		            {
		              this.resetScroll = true;
		              openPath(this.selectedPath, this.fileFilter);
		              view.setSelected(false);
		              this.fileList.setSelected(true);
		              GlobalState.setLastPath(this.fileHelper.getCurrentDir());
		            }
		            else
		            {//文件个数比较大,扫描，并挂起进度条
		              if ((this.scanThread != null) && (this.scanThread.isAlive()))
		                this.scanThread.interrupt();
		              else {
		                this.dialogUtil.dismissProgressDialog();
		                this.dialogUtil.showProgressDialogRes(this.activity,
		                  R.string.scan_file_toast);
		                this.scanThread = new Thread(new ReadFinishRunnable(
		                  this));
		                this.scanThread.start();
		              }
		            }
		          }
		        }
		        else {//打开文件
		          // A plain file goes through openPath, which hands it to openFile.
		          this.resetScroll = true;
		          openPath(this.selectedPath, this.fileFilter);
		          view.setSelected(false);
		          this.fileList.setSelected(true);
		        }
		    }
		}
	}

	/**
	 * True once onCreateView has built the views and loaded the list.
	 */
	public boolean isInitialized() {
		return this.initialized;
	}

	   /**
	    * Dialog and handler listeners created in the constructor; each holds this fragment and
	    * acts on its fields when pressed.
	    */
	   DialogInterface.OnClickListener encryptConfirmListener;
	   DialogInterface.OnClickListener deleteConfirmListener;
	   DialogInterface.OnClickListener detailListener;
	   public Handler handler;
	   DialogInterface.OnClickListener copyConfirmListener;
	   DialogInterface.OnClickListener moveConfirmListener;
	   DialogInterface.OnClickListener cancelListener;
	   DialogInterface.OnClickListener renameConfirmListener;
	   DialogInterface.OnClickListener folderCreateListener;
	   DialogInterface.OnClickListener mkdirListener;
	   View.OnClickListener passwordToggleListener;
	   DialogInterface.OnClickListener decryptConfirmListener;
	   final int maxCount = 300;
	   List pendingFiles = new ArrayList();
	   /**
	    * Edit and checkbox fields of whichever dialog was last built; the matching confirm
	    * listener reads them after OK.
	    */
	   EditText passwordEdit = null;
	   EditText fileNameEdit = null;
	   CheckBox deleteSourceCheck = null;
	   public String searchText = "";
	   EditText renameEdit = null;
	   Dialog sortDialog = null;
	   CheckBox hidePasswordCheck = null;
	   /**
	    * Shows and dismisses the progress dialogs used by compress, uncompress, move and
	    * large-folder scans.
	    */
	   DialogHelper dialogUtil = new DialogHelper();
	   View dialogView = null;
	   private DateFormatter dateFormatter = new DateFormatter();
	   /**
	    * Set by collectSelection and confirmDelete; it chooses the batch wording for the delete
	    * prompt.
	    */
	   boolean batchSelected = false;
	   
	   Button positiveButton = null;
	   Button negativeButton = null;
	   Button neutralButton = null;

}
