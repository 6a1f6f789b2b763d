/*
 * Category screen that shows eight file-type tiles in a grid plus a storage bar for /mnt/sdcard,
 * and opens a viewer for the tapped tile. onCreateView builds the grid, reads storage totals, then
 * calls startScan, which clears the shared GlobalState category lists and both size arrays and
 * runs ScanRunnable on a new thread. That thread walks /mnt/sdcard through collectFiles and
 * /mnt/sdcard2 through collectFilteredFiles, while it and ProgressRunnable post messages to
 * SortHandler on the main thread. The handler calls updateCounts, which copies list sizes into the
 * tiles and redraws the bar. GlobalState.isScanning keeps a second scan from starting while one
 * runs.
 */
package com.android.MKfilemanager20150120.actions;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.UI.CellDiskMarkBarView;
import com.android.MKfilemanager20150120.UI.FileClassActivity;
import com.android.MKfilemanager20150120.UI.MainFragmentActivity;
import com.android.MKfilemanager20150120.adapter.FileGridAdapter;
import com.android.MKfilemanager20150120.adapter.FileListAdapter;
import com.android.MKfilemanager20150120.thumbnail.Constants;
import com.android.MKfilemanager20150120.thumbnail.DialogHelper;
import com.android.MKfilemanager20150120.thumbnail.FileItem;
import com.android.MKfilemanager20150120.thumbnail.FileOperator;
import com.android.MKfilemanager20150120.thumbnail.FileSizeFormatter;
import com.android.MKfilemanager20150120.thumbnail.FileTypes;
import com.android.MKfilemanager20150120.thumbnail.GlobalState;
import com.android.MKfilemanager20150120.thumbnail.SdcardFileFilter;
import com.android.MKfilemanager20150120.thumbnail.StorageInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The lint check is silenced because the only constructor takes an Activity instead of having no
 * arguments.
 */
@SuppressLint("ValidFragment")
public class FileSortFragment extends Fragment implements
		View.OnCreateContextMenuListener, AdapterView.OnItemClickListener {

	private GridView gridView;
	/**
	 * Eight FileItem tiles built by initGridView in titleIds order; updateCounts writes counts
	 * into indices 2 to 7.
	 */
	List items;
	private CellDiskMarkBarView progressBar;
	private FileGridAdapter gridAdapter;
	SdcardFileFilter fileFilter;
	/**
	 * Per-tile counts rebuilt by updateCounts and aligned by index with items.
	 */
	private List counts;
	StorageInfo sdcardStats, sdcard2Stats;
	private FileOperator storageHelper;
	LayoutInflater inflater;
	private TextView spaceText;
	public static TextView sizeText;
	public final String TAG = "FileSortFragment";
	private Thread scanThread;
	public Handler handler;
	public View sortView;
	DialogHelper progressDialogHelper;
	Dialog dialog;
	 /**
	  * Byte totals per category for /mnt/sdcard, filled by collectFiles: 0 music and recordings, 1
	  * video, 2 apk, 3 documents, 4 zip, 5 images, and 6 the remaining used space computed in
	  * updateCounts.
	  */
	 long[] sdcardSizes ;
	 /**
	  * Same slot layout for /mnt/sdcard2, filled by collectFilteredFiles.
	  */
	 long[] sdcard2Sizes;
	 View rootView;
	Button firstButton = null;
	Button secondButton = null;
	Button thirdButton = null;
	Activity activity;
	
	/**
	 * Index i pairs with titleIds[i] and with the tile position handled in onItemClick.
	 */
	private final Integer[] iconIds = { 
		R.drawable.download_mkfilemanager, R.drawable.picture_mkfilemanager,
			R.drawable.music_mkfilemanager, R.drawable.vedio_mkfilemanager,
			R.drawable.apk_mkfilemanager, R.drawable.doc_mkfilemanager, 
			R.drawable.zip_mkfilemanager,R.drawable.recorder_mkfilemanager
	};

	private final Integer[] titleIds = { 
			R.string.downloads, R.string.pictures, R.string.audio, 
			R.string.video, R.string.apkpackge, R.string.documents,
			R.string.compresspackage, R.string.record
	};

	
	

	/**
	 * The handler is created on the thread that builds the fragment, and the scan threads post all
	 * their UI work through it; onCreate later replaces activity with the attached one.
	 */
	public FileSortFragment(Activity activity){
		counts = new ArrayList();
		 sdcardSizes = new long[7];
		 sdcard2Sizes = new long[7];
		progressDialogHelper = new DialogHelper();
		items = new ArrayList();
		gridAdapter = null;
		inflater = null;
		spaceText = null;
		progressBar = null;
		dialog = null;
		fileFilter = new SdcardFileFilter();
		storageHelper = null;
		handler = new SortHandler(this);
		this.activity = activity;
	}

	private void refreshStorage() {
		showStorageSpace();
	}

	/**
	 * Fills sdcardStats and sdcard2Stats, which updateCounts subtracts from, so this must run
	 * before any scan message reaches the handler.
	 */
	private void showStorageSpace() {

		spaceText = (TextView) rootView.findViewById(R.id.TextView00);
		progressBar = (CellDiskMarkBarView) rootView.findViewById(R.id.ProgressBar00);
		sdcardStats = FileOperator.getStorageInfo("/mnt/sdcard");
		String internalFreeStr = FileSizeFormatter.formatFileSize(sdcardStats.getTotal());
		String internalUsedStr = FileSizeFormatter.formatFileSize(sdcardStats.getAvailable());
		
		spaceText.setText(getString(R.string.sdcard_total_space) + internalFreeStr
				+ "    " + getString(R.string.space_vailable)
				+ internalUsedStr);
		
		sdcard2Stats = FileOperator.getStorageInfo("/mnt/sdcard2");
		String sdcardFreeStr = FileSizeFormatter.formatFileSize(sdcard2Stats.getTotal());
		String sdcardUsedStr = FileSizeFormatter.formatFileSize(sdcard2Stats.getAvailable());

	}

	/**
	 * Called on the main thread by SortHandler both during the scan and at its end, so tile counts
	 * grow as the shared lists fill.
	 */
	final void updateCounts() {
		if (counts != null && items != null) {

			counts.clear();
			// The downloads and pictures tiles get no scan count; these two zeros only keep the
			// later counts aligned with tile indices 2 to 7.
			counts.add(0);
			counts.add(0);
			counts.add(GlobalState.audioFiles.size());
			counts.add(GlobalState.videoFiles.size());
			counts.add(GlobalState.apkFiles.size());
			counts.add(GlobalState.documentFiles.size());
			counts.add(GlobalState.zipFiles.size());
			counts.add(GlobalState.recordFiles.size());

			// Starting at 2 leaves the first two tiles at the size -1 set by initGridView; the
			// loop is bounded by both lists in case either is shorter.
			for (int i = 2; i < items.size() && i < counts.size(); i++)
				((FileItem) items.get(i)).setSize(((Integer) counts.get(i))
						.intValue());
			// Setting the adapter again makes the grid rebuild its cells with the new sizes.
			gridView.setAdapter(gridAdapter);
		}
		
		// Slot 6 is the used space not claimed by any scanned category; for example, total 16000,
		// available 6000 and categories summing to 7000 give 3000.
		sdcardSizes[6] = sdcardStats.getTotal() - sdcardStats.getAvailable() - sdcardSizes[0] - sdcardSizes[1] - sdcardSizes[2]-sdcardSizes[3]-sdcardSizes[4]-sdcardSizes[5];
		Log.d(TAG,  "----------------------" +
				sdcardSizes[0] + "," + 
				sdcardSizes[1] + "," + 
				sdcardSizes[2] + "," +
				sdcardSizes[3] + "," +
				sdcardSizes[4] + "," +
				sdcardSizes[5] + "," +
				sdcardSizes[6] + "," 
				);
		
		sdcard2Sizes[6] = sdcard2Stats.getTotal() - sdcard2Stats.getAvailable() - sdcard2Sizes[0] - sdcard2Sizes[1] - sdcard2Sizes[2]- sdcard2Sizes[3]-sdcard2Sizes[4]-sdcard2Sizes[5];
		Log.d(TAG,  "----------------------" +
				sdcard2Sizes[0] + "," + 
				sdcard2Sizes[1] + "," + 
				sdcard2Sizes[2] + "," +
				sdcard2Sizes[3] + "," +
				sdcard2Sizes[4] + "," +
				sdcard2Sizes[5] + "," +
				sdcard2Sizes[6] + "," 
				);
		// Only the /mnt/sdcard array drives the bar; the invisible-then-visible toggle invalidates
		// the view so that the new lengths are drawn.
		progressBar.setMultiLength(sdcardSizes);
		progressBar.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		
		
	}

	/**
	 * Recursively walks inFile through fileFilter on the scan thread, adding each match to its
	 * category's GlobalState list and its length to sdcard2Sizes. Images only add bytes and go
	 * into no list, and unmatched extensions are ignored. Music whose extension is exactly amr, or
	 * ends in 3gpp in any case, goes to recordings but still counts in slot 0.
	 */
	void collectFilteredFiles(File inFile) {
		File[] files = inFile.listFiles(fileFilter);
		// listFiles returns null for an unreadable directory or an I/O error, and that directory
		// is then skipped.
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory())
					collectFilteredFiles(files[i]);
				else {
					String name = files[i].getName();
					String ext = FileTypes.getExtension(name);

					if (FileTypes.isImage(ext))
						sdcard2Sizes[5] += files[i].length();

					else if (FileTypes.isMusic(ext)) {
						if (ext.equals("amr"))
							GlobalState.recordFiles.add(FileOperator.toFileItem(files[i]));
						else if (ext.toLowerCase().endsWith("3gpp"))
							GlobalState.recordFiles.add(FileOperator
									.toFileItem(files[i]));
						else
							GlobalState.audioFiles.add(FileOperator.toFileItem(files[i]));
						sdcard2Sizes[0] += files[i].length();
					} else if (FileTypes.isVideo(ext)) {
						GlobalState.videoFiles.add(FileOperator.toFileItem(files[i]));
						sdcard2Sizes[1] += files[i].length();
					} else if (ext.equals("apk")) {
						GlobalState.apkFiles.add(FileOperator.toFileItem(files[i]));
						sdcard2Sizes[2] += files[i].length();
					} else if (ext.equals("zip")) {
						GlobalState.zipFiles.add(FileOperator.toFileItem(files[i]));
						sdcard2Sizes[4] += files[i].length();
					} else if (FileTypes.isDocument(ext)) {
						GlobalState.documentFiles.add(FileOperator.toFileItem(files[i]));
						sdcard2Sizes[3] += files[i].length();
					}

				}
			}
		}
	}

	/**
	 * Same walk and category rules as collectFilteredFiles, but with no filter, and the totals go
	 * into sdcardSizes.
	 */
	void collectFiles(File inFile) {
		File files[] = inFile.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory())
					collectFiles(files[i]);
				else {
					String name = files[i].getName();
					String ext = FileTypes.getExtension(name);

					if (FileTypes.isImage(ext))
						sdcardSizes[5] += files[i].length();

					else if (FileTypes.isMusic(ext)) {
						if (ext.equals("amr"))
							GlobalState.recordFiles.add(FileOperator.toFileItem(files[i]));
						else if (ext.toLowerCase().endsWith("3gpp"))
							GlobalState.recordFiles.add(FileOperator
									.toFileItem(files[i]));
						else
							GlobalState.audioFiles.add(FileOperator.toFileItem(files[i]));
						sdcardSizes[0] += files[i].length();
					} else if (FileTypes.isVideo(ext)) {
						GlobalState.videoFiles.add(FileOperator.toFileItem(files[i]));
						sdcardSizes[1] += files[i].length();
					} else if (ext.equals("apk")) {
						GlobalState.apkFiles.add(FileOperator.toFileItem(files[i]));
						sdcardSizes[2] += files[i].length();
					} else if (ext.equals("zip")) {
						GlobalState.zipFiles.add(FileOperator.toFileItem(files[i]));
						sdcardSizes[4] += files[i].length();
					} else if (FileTypes.isDocument(ext)) {
						GlobalState.documentFiles.add(FileOperator.toFileItem(files[i]));
						sdcardSizes[3] += files[i].length();
					}
				}
			}
		}
	}

	/**
	 * If a scan is already running, it only posts a progress message so the handler refreshes the
	 * tiles from the lists filled so far. Otherwise, it clears the lists and both size arrays
	 * before starting the thread; without that reset, a rescan would double every count and byte
	 * total.
	 */
	public void startScan() {
		if (!GlobalState.isScanning) {
			// The flag is set before the thread starts, so a call that arrives before the walk
			// begins is still treated as a running scan.
			GlobalState.isScanning = true;
			GlobalState.recordFiles.clear();
			GlobalState.videoFiles.clear();
			GlobalState.documentFiles.clear();
			GlobalState.audioFiles.clear();
			GlobalState.zipFiles.clear();
			GlobalState.apkFiles.clear();
			for(int i=0; i<7; i++ ){
				sdcardSizes[i] = 0 ;
				sdcard2Sizes[i] = 0; 
			}
			
			scanThread = new Thread(new ScanRunnable(this));
			scanThread.start();
		} else {
			handler.sendMessage(handler
					.obtainMessage(R.string.dialog_filesize_doing));
		}
	}

	
	

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.fragment_file_sort, container,
				false);
		// Order matters: initGridView creates gridView and items, and refreshStorage fills the
		// stats that updateCounts subtracts from, both before startScan lets the handler call
		// updateCounts.
		initGridView();
		refreshStorage();
		startScan();

		return rootView;
	}

	
	/**
	 * Back finishes the host activity, Menu is swallowed, and any other key is forwarded to the
	 * activity.
	 */
	public void handleKeyUp(int keyCode, KeyEvent event) {
		Log.e(TAG, "onKeyUp()");
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			this.getActivity().finish();
		} else if (KeyEvent.KEYCODE_MENU == keyCode) {

		} else
			getActivity().onKeyUp(keyCode, event);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// inflater and storageHelper need a context, so they are built here from the attached
		// activity rather than in the constructor.
		this.activity = getActivity();
		inflater = LayoutInflater.from(this.activity);
		storageHelper = new FileOperator(this.activity);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Position follows the tile order in titleIds. Downloads launches the system download list,
	 * and if that throws it sets showDownloadDir and switches the pager to page 0. Pictures sends
	 * a view intent with an image directory type. Positions 2 to 7 open FileClassActivity with
	 * their category under sortKey and request code 3.
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		Intent intent = null;
		switch (position) {
		case 0:
			intent = new Intent();
			intent.setClassName("com.android.providers.downloads.ui",
					"com.android.providers.downloads.ui.DownloadList");
			try {
				this.getActivity().startActivity(intent);
			} catch (Exception e) {
				GlobalState.showDownloadDir = true;
				MainFragmentActivity.viewPager.setCurrentItem(0);
			}
			break;

		case 1:
			Intent intent1 = new Intent(Intent.ACTION_VIEW);
			ComponentName componentName = new ComponentName("com.android.gallery3d.app", ".app.Gallery");
			intent1.setType("vnd.android.cursor.dir/image");
			activity.startActivity(intent1);
			break;

		case 2:
			intent = new Intent(this.getActivity(), FileClassActivity.class);
			intent.putExtra(Constants.sortKey, Constants.audioCategory);
			this.getActivity().startActivityForResult(intent, 3);
			break;
		case 3:
			intent = new Intent(this.getActivity(), FileClassActivity.class);
			intent.putExtra(Constants.sortKey, Constants.videoCategory);
			this.getActivity().startActivityForResult(intent, 3);
			break;
		case 4:
			intent = new Intent(this.getActivity(), FileClassActivity.class);
			intent.putExtra(Constants.sortKey, Constants.apkCategory);
			this.getActivity().startActivityForResult(intent, 3);
			break;

		case 5:
			intent = new Intent(this.getActivity(), FileClassActivity.class);
			intent.putExtra(Constants.sortKey, Constants.documentsCategory);
			this.getActivity().startActivityForResult(intent, 3);
			break;
		case 6:
			intent = new Intent(this.getActivity(), FileClassActivity.class);
			intent.putExtra(Constants.sortKey, Constants.compressCategory);
			this.getActivity().startActivityForResult(intent, 3);
			break;
		case 7:
			intent = new Intent(this.getActivity(), FileClassActivity.class);
			intent.putExtra(Constants.sortKey, Constants.recordCategory);
			this.getActivity().startActivityForResult(intent, 3);
			break;
		}
	}

	/**
	 * Builds one tile per title with size -1, which updateCounts later overwrites from tile 2
	 * onward; the adapter is set to show neither the included count nor dates.
	 */
	public void initGridView() {

		gridView = (GridView) rootView.findViewById(R.id.gridview);
		gridView.setOnItemClickListener(this);

		sortView = rootView.findViewById(R.id.fragment_file_sort);

		items.clear();
		for (int i = 0; i < titleIds.length; i++) {
			FileItem item = new FileItem();
			item.setName(getString(titleIds[i]));
			item.setMode(iconIds[i].intValue());
			item.setSize(-1);
			items.add(item);
		}

		gridAdapter = new FileGridAdapter(activity, FileListAdapter.MODE_SORT_GRID);
		gridAdapter.setShowIncludeCount(false);
		gridAdapter.setShowDate(false);
		gridAdapter.setItems(items);
		gridView.setAdapter(gridAdapter);
	}
	
}
