/*
 * Dispatches a dialog item click. owner.menuItemIndex(which) turns the clicked position into an
 * operation code, and the switch acts on owner.selectedPath for that code. Codes 1, 3 and 5 only
 * set GlobalState.operationMode and show a toolbar, leaving the work to a later step. The other
 * cases call owner or owner.fileOperator directly.
 */
package com.android.MKfilemanager20150120.actions;

import android.content.DialogInterface;
import android.view.View;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.thumbnail.DialogHelper;
import com.android.MKfilemanager20150120.thumbnail.FileOperator;
import com.android.MKfilemanager20150120.thumbnail.GlobalState;
import com.android.MKfilemanager20150120.thumbnail.StorageUtils;
import com.android.MKfilemanager20150120.thumbnail.StringUtils;

import java.util.ArrayList;
import java.util.List;

class OperationClickListener implements DialogInterface.OnClickListener {
final FileListFragment owner;

OperationClickListener(FileListFragment owner) {
this.owner = owner;
}

/**
 * @param dialog , indicating which dialog box is operated.
 * @param which, index of the clicked item.
 */
@Override
public void onClick(DialogInterface dialog, int which) {
	// An index that matches no case falls to default and does nothing.
	switch (owner.menuItemIndex(which)) {
	case 1: {
		// An empty selectedPath shows a toast and returns before the mode changes. Cases 8, 2, 9,
		// 14, 15, 10 to 12 and 7 skip this check.
		if (StringUtils.isEmpty(owner.selectedPath)) {
			DialogHelper.showToast(owner.activity, R.string.alert_dialog_noSelectFile);
			return;
		}

		// Codes 1 and 3 differ only in the mode they set: 0 here and 1 there.
		GlobalState.operationMode = 0;
		owner.clearClipboard();
		//When copy/move, show the paste toolbar
		owner.pasteToolbar.setVisibility(View.VISIBLE);
		break;
	}
	case 3: {
		if (StringUtils.isEmpty(owner.selectedPath)) {
			DialogHelper.showToast(owner.activity, R.string.alert_dialog_noSelectFile);
			return;
		}

		GlobalState.operationMode = 1;
		owner.clearClipboard();
		owner.pasteToolbar.setVisibility(View.VISIBLE);
		break;
	}
	case 8: {
		owner.showRenameDialog(owner.selectedPath);
		break;
	}
	case 2: {
		owner.deleteSelected();
		break;
	}
	case 9: {
		owner.showFileDetail(owner.selectedPath);
		break;
	}
	case 4: {
		if (StringUtils.isEmpty(owner.selectedPath)) {
			DialogHelper.showToast(owner.activity, R.string.alert_dialog_noSelectFile);
			return;
		}
		owner.clearClipboard();
		owner.compressFilesEntry();
		break;
	}
	case 5: {
		if (StringUtils.isEmpty(owner.selectedPath)) {
			DialogHelper.showToast(owner.activity, R.string.alert_dialog_noSelectFile);
			return;
		}
		// The archive path is kept in pendingTarget for the later extract step, which runs under
		// mode 11 with the uncompress toolbar shown.
		owner.pendingTarget = owner.selectedPath;
		GlobalState.operationMode = 11;
		owner.uncompressToolbar.setVisibility(View.VISIBLE);
		break;
	}		
	case 14: {
		// Toggles the favorite by its current state, then refreshes the adapter whether or not the
		// change worked.
		if (FileOperator.isFavorite(owner.selectedPath, owner.activity)) {
			if (FileOperator.removeFavoriteNotify(owner.selectedPath, owner.activity)) {
				DialogHelper.showToast(owner.activity, R.string.dialog_remfav_success);
			} else {
				DialogHelper.showToast(owner.activity, R.string.dialog_remfav_fail);
			}
		} else {
			if (FileOperator.addFavorite(owner.selectedPath, owner.activity)) {
				DialogHelper.showToast(owner.activity, R.string.dialog_addfav_success);
			} else {
				DialogHelper.showToast(owner.activity, R.string.dialog_addfav_fail);
			}
		}
		owner.fileListAdapter.notifyDataSetChanged();
		break;
	}
	case 15: {
		// Mode 1 holds only for the copyOrMove(true) call and is set back to -1 after it, as in
		// the popup menu handler.
		GlobalState.operationMode = 1;
		owner.clearClipboard();
		owner.copyOrMove(true);
		GlobalState.operationMode = -1;
		break;
	}
	case 13: {
		if (StringUtils.isEmpty(owner.selectedPath)) {
			DialogHelper.showToast(owner.activity, R.string.alert_dialog_noSelectFile);
			return;
		}
		owner.fileOperator.createShortcut(owner.selectedPath);
		break;
	}
	case 10: {
		// scanAudioFile takes a tag string and the path; its boolean result picks the success or
		// failure toast.
		if (owner.fileOperator.scanAudioFile("c_ring", owner.selectedPath)) {
			DialogHelper.showToast(owner.activity, R.string.set_ring_success);
		} else {
			DialogHelper.showToast(owner.activity, R.string.set_ring_failed);
		}
		break;
	}
	case 11: {
		if (owner.fileOperator.scanAudioFile("g_ring", owner.selectedPath)) { 
			DialogHelper.showToast(owner.activity, R.string.set_ring_success);
		} else {
			DialogHelper.showToast(owner.activity, R.string.set_ring_failed);
		}
		break;
	}
	case 12: {
        if (owner.fileOperator.scanAudioFile("g_ring", owner.selectedPath)) {
			DialogHelper.showToast(owner.activity, R.string.set_ring_success);
        } else {
			DialogHelper.showToast(owner.activity, R.string.set_ring_failed);
        }
		break;
	}
	case 7: {
		owner.fileOperator.setAsWallpaper(owner.selectedPath);
		break;
	}
	case 6: {
		// Sharing is refused with a toast only when the path is both secure storage and network
		// storage. Otherwise the single path is wrapped in a list for shareFiles.
		if (StringUtils.isNotBlank(owner.selectedPath)) {
			// drm files can't be sent
			if (StorageUtils.isSecureStorage(owner.selectedPath) 
					&& StorageUtils.isNetworkStorage(owner.selectedPath)) {
				DialogHelper.showToast(owner.activity, owner.activity.getString(R.string.cannot_send_drm));
			} else {
				List<String> paths = new ArrayList<String>();
				paths.add(owner.selectedPath);
				owner.fileOperator.shareFiles(paths);
			}
		} else {
			DialogHelper.showToast(owner.activity, R.string.alert_dialog_noSelectFile);
		}
		break;
	}
	default:
		break;
	}	
}
}
