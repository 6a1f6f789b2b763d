/*
 * Turns worker-thread messages into UI work for the favorites fragment, on the looper of the
 * thread that created the handler. Each message's what is a string resource id, and most ids are
 * shown as a toast. A trailer after the switch then closes the progress dialog and reopens the
 * current directory. Same-name prompts, cancel, progress and read-ending messages return early and
 * skip that trailer.
 */
package com.android.MKfilemanager20150120.actions;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.thumbnail.DialogHelper;
import com.android.MKfilemanager20150120.thumbnail.FileSizeFormatter;
import com.android.MKfilemanager20150120.thumbnail.GlobalState;

class FragmentHandler extends Handler {
	final FavoriteFragment fragment;

	FragmentHandler(FavoriteFragment aFragment){
		fragment = aFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		String params = "";
		// msg.obj is read as text only here; the progress and size cases cast it to Long or long[]
		// instead.
		if(msg.obj != null){
			params = msg.obj.toString();
		}
		TextView fileSizeTextView = null;
		// The size view is looked up only while dialogView is set; otherwise it stays null.
		if(fragment.dialogView != null){
			fileSizeTextView = (TextView) fragment.dialogView.findViewById(R.id.fileSize);
		}
		switch (msg.what) {
			// These four prompts offer a confirm listener and cancel, then return without closing
			// the progress dialog or reloading the directory.
			case R.string.alert_dialog_sameFile_copy:
				DialogHelper.showAlertDialog(fragment.activity, fragment.getString(R.string.item_copy), fragment.getString(R.string.alert_dialog_sameFile_copy), null, fragment.copyConfirmListener, fragment.cancelListener);
				return;
			case R.string.alert_dialog_sameFile_move:
				DialogHelper.showAlertDialog(fragment.activity, fragment.getString(R.string.item_move), fragment.getString(R.string.alert_dialog_sameFile_move), null, fragment.moveConfirmListener, fragment.cancelListener);
				return;
			case R.string.alert_dialog_sameFile_zip:
				DialogHelper.showAlertDialog(fragment.activity, fragment.getString(R.string.item_compress), fragment.getString(R.string.alert_dialog_sameFile_zip), null,  fragment.mkdirListener, fragment.cancelListener);
				return;
			case R.string.alert_dialog_sameFile_unzip:
				DialogHelper.showAlertDialog(fragment.activity, fragment.getString(R.string.item_uncompress), fragment.getString(R.string.alert_dialog_sameFile_unzip), null, fragment.folderCreateListener, fragment.cancelListener);
				return;
			case R.string.dialog_delete_success:
				DialogHelper.showToast(fragment.activity, fragment.getString(R.string.dialog_delete_success));
				fragment.loadFavorites();
				break;
			// A cancel only reloads the current directory and returns before the trailer.
			case R.string.dialog_delete_cancel:
			case R.string.dialog_copyormove_cancel:
				fragment.openPath(fragment.fileHelper.getCurrentDir(), fragment.fileFilter);
				return;
			case R.string.dialog_delete_failed:
				DialogHelper.showToast(fragment.activity, fragment.getString(msg.what));
				break;
			case R.string.dialog_banch_delete_success:
				DialogHelper.showToast(fragment.activity, fragment.getString(R.string.dialog_banch_delete_success));
				fragment.loadFavorites();
				break;
			case R.string.dialog_banch_delete_failed:
				DialogHelper.showToast(fragment.activity, fragment.getString(R.string.dialog_banch_delete_failed));
				break;
			case R.string.dialog_banch_copy_failed:
				DialogHelper.showToast(fragment.activity, fragment.getString(R.string.dialog_banch_copy_failed));
				break;
			case R.string.dialog_move_failed:
			case R.string.dialog_move_success:
			case R.string.dialog_banch_move_failed:
			case R.string.dialog_banch_move_success:
				fragment.loadFavorites();
				fragment.refreshList();
				DialogHelper.showToast(fragment.activity, fragment.getString(msg.what));
				break;
			case R.string.dialog_delete_srcfile_failed:
				DialogHelper.showToast(fragment.activity, params + fragment.getString(R.string.dialog_delete_srcfile_failed));
				break;
			case R.string.dialog_count_doing_:
				fragment.dialogUtil.updateProgress(fragment.copyIndex);
				return;
			case R.string.dialog_copy_count_doing:
				// msg.obj is the byte count just copied. In large mode it is added in kilobytes to
				// match the dialog max, so 4096 bytes adds 4 and 1500 bytes adds 1.
				Long logicalSize = (Long)msg.obj;
				if(GlobalState.largeSize){
					fragment.copyIndex += (logicalSize / 1024);
				}else {
					fragment.copyIndex += logicalSize;
				}
				fragment.dialogUtil.updateProgress(fragment.copyIndex);
				return;
			case R.string.dialog_filesize_doing:
				// filesSize[0] holds the byte total, which is shown through formatFileSize; this
				// case relies on dialogView having been set.
				long[] filesSize = (long[])msg.obj;
				fileSizeTextView.setText(fragment.getString(R.string.file_detail_size) + ": " + FileSizeFormatter.formatFileSize(filesSize[0]));
				break;
			case R.string.dialog_sort_ending:
				fragment.selectedPath = null;
				fragment.fileAdapter.notifyDataSetChanged();
				break;
			case R.string.dialog_read_ending:
				fragment.refreshList();
				return;
			case R.string.dialog_compress_sucess:
			case R.string.dialog_compress_sucess_send:
				// The send variant only closes the progress dialog and returns, skipping the toast
				// and the reload.
				if (msg.what == R.string.dialog_compress_sucess_send) {
					DialogHelper.setDialogShowing(false);
		    		fragment.dialogUtil.dismissProgressDialog();
					return;
				} else {
					DialogHelper.showToast(fragment.activity, fragment.getString(msg.what));
				}
				break;
			case R.string.dialog_search_ending:
				fragment.fileAdapter.setItems(fragment.currentFiles);
				fragment.fileAdapter.notifyDataSetChanged();
				// An empty result hides the list and shows the no-record text.
				if(fragment.currentFiles.size() == 0){
					fragment.fileList.setVisibility(View.GONE);
					fragment.noRecordText.setVisibility(View.VISIBLE);
				}else{
					fragment.fileList.setVisibility(View.VISIBLE);
					fragment.noRecordText.setVisibility(View.GONE);
				}
				break;
			default:
				// Any other id is shown as a toast, so every message sent here must carry a string
				// resource id.
				DialogHelper.showToast(fragment.activity, fragment.getString(msg.what));
				break;
		}

		// Every case that reaches this point closes the progress dialog; the two progress ids have
		// already returned above.
		if(msg.what != R.string.dialog_count_doing_ && msg.what != R.string.dialog_copy_count_doing) {
			DialogHelper.setDialogShowing(false);
			fragment.dialogUtil.dismissProgressDialog();
		}
		// Search results are excluded here so the list just set is not replaced by a directory
		// reload.
		if (msg.what != R.string.dialog_search_ending && msg.what != R.string.dialog_read_ending
				&& msg.what != R.string.dialog_backread_ending) {
			fragment.openPath(fragment.fileHelper.getCurrentDir(), fragment.fileFilter);
		}

	}
}
