/*
 * Runs on the handler's looper and applies UI updates for messages posted by worker threads. In
 * each message, what is a string resource id, and obj is an optional payload. Cases that end with
 * break continue to a shared tail, which dismisses the progress dialog except on progress ticks.
 * The tail then reopens the current directory unless the message marks the end of a search, read
 * or background read. Cases that return skip that tail, so they leave the progress dialog and the
 * listing as they were. Copy progress accumulates into fragment.doneCount and is scaled to KB when
 * GlobalState.largeSize is set.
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

class OperationHandler extends Handler {
	final FileBrowserFragment fragment;
	OperationHandler(FileBrowserFragment fileBrowserFragment) {
		this.fragment=fileBrowserFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// This view is null when no detail view is attached; only the file-size case uses it.
		TextView fileSizeView = fragment.detailView != null ? (TextView) fragment.detailView.findViewById(R.id.fileSize) : null;
		       int resId = msg.what;
		       // messageStr is empty when there is no payload; only the delete-source-failed case
		       // reads it.
		       String messageStr = msg.obj == null ? "" : msg.obj.toString();
						       switch (resId) {
		       case R.string.dialog_filesize_doing:
		           // The payload must be a long[] here, and only its first element, the size, is
		           // shown; detailView must be set for this case.
		           long[] values = (long[]) msg.obj;
		           fileSizeView.setText(fragment.getString(R.string.file_detail_size) + ": " + FileSizeFormatter.formatFileSize(values[0]));
		           break;
		       case R.string.dialog_read_ending:
		           // Returning skips the tail, so the progress dialog stays open.
		           fragment.refreshFileList();
		           return;
		       case R.string.dialog_search_ending:
		           // Search results replace the adapter items; an empty result hides the list and
		           // shows noRecordText. The tail then dismisses the dialog without reopening the
		           // directory.
		           FileBrowserFragment.fileAdapter.setItems(FileBrowserFragment.currentFiles);
		           FileBrowserFragment.fileAdapter.notifyDataSetChanged();
		           if (FileBrowserFragment.currentFiles.size() == 0) {
		               FileBrowserFragment.currentListView.setVisibility(View.GONE);
		               fragment.noRecordText.setVisibility(View.VISIBLE);
		           } else {
		               FileBrowserFragment.currentListView.setVisibility(View.VISIBLE);
		               fragment.noRecordText.setVisibility(View.GONE);
		           }
		           break;
		       case R.string.dialog_sort_ending:
		           // Clearing scanThread marks the sort as finished before the list is redrawn.
		           fragment.scanThread = null;
		           FileBrowserFragment.fileAdapter.notifyDataSetChanged();
		           break;
		       case R.string.dialog_delete_success:
		           DialogHelper.showToast(fragment.activity, fragment.getString(R.string.dialog_delete_success));
		           break;
		       case R.string.dialog_banch_delete_success:
		           DialogHelper.showToast(fragment.activity, fragment.getString(R.string.dialog_banch_delete_success));
		           break;
		       case R.string.dialog_banch_delete_failed:
		           DialogHelper.showToast(fragment.activity, fragment.getString(R.string.dialog_banch_delete_failed));
		           break;
		       case R.string.dialog_banch_copy_failed:
		           DialogHelper.showToast(fragment.activity, fragment.getString(R.string.dialog_banch_copy_failed));
		           break;
		       case R.string.dialog_delete_srcfile_failed:
		           // The payload text is put in front of the failure message, e.g. a file name
		           // followed by the resource string.
		           DialogHelper.showToast(fragment.activity, messageStr + fragment.getString(R.string.dialog_delete_srcfile_failed));
		           break;
		       case R.string.dialog_compress_sucess:
		           DialogHelper.showToast(fragment.activity, fragment.getString(resId));
		           fragment.exitBatchMode();
		           break;
		       case R.string.dialog_compress_failed:
		           DialogHelper.showToast(fragment.activity, fragment.getString(resId));
		           fragment.exitBatchMode();
		           break;
		       case R.string.dialog_compress_sucess_send:
		           // The send variant dismisses the dialog and returns, so no toast is shown and
		           // the listing is not reloaded.
		           DialogHelper.setDialogShowing(false);
		           fragment.dialogHelper.dismissProgressDialog();
		           return;
		       case R.string.dialog_move_success:
		       case R.string.dialog_move_failed:
		       case R.string.dialog_banch_move_success:
		       case R.string.dialog_banch_move_failed:
		           // Move results leave batch mode and reload the directory before the toast; the
		           // tail then dismisses the dialog and calls openPath once more.
		           fragment.exitBatchMode();
		           fragment.openPath(fragment.fileOperator.getCurrentDir(), fragment.fileFilter);
		           DialogHelper.showToast(fragment.activity, fragment.getString(msg.what));
		           break;
		       case R.string.dialog_count_doing_:
		           // No amount is added here; the current doneCount is just redrawn.
		           fragment.dialogHelper.updateProgress(fragment.doneCount);
		           return;
		       case R.string.alert_dialog_sameFile_copy:
		           // Conflict prompts return without the tail, so the progress dialog stays behind
		           // the question until a listener acts.
		           DialogHelper.showAlertDialog(fragment.activity,fragment.getString(R.string.item_copy),
		        		   fragment.getString(R.string.alert_dialog_sameFile_copy),null,fragment.copyConflictListener,
		        		   fragment.noopListener);
		           return;
		       case R.string.alert_dialog_sameFile_move:
		           DialogHelper.showAlertDialog(fragment.activity,fragment.getString(R.string.item_move),
		        		   fragment.getString(R.string.alert_dialog_sameFile_move),null,fragment.moveConflictListener,
		        		   fragment.noopListener);
		           return;
		       case R.string.alert_dialog_sameFile_zip:
		           DialogHelper.showAlertDialog(fragment.activity,fragment.getString(R.string.item_compress)
		        		   ,fragment.getString(R.string.alert_dialog_sameFile_zip),null,fragment.conflictCancelListener,
		        		   fragment.noopListener);
		           return;
		       case R.string.alert_dialog_sameFile_unzip:
		           DialogHelper.showAlertDialog(fragment.activity,fragment.getString(R.string.item_uncompress)
		        		   ,fragment.getString(R.string.alert_dialog_sameFile_unzip),null,fragment.unzipConflictListener,
		        		   fragment.noopListener);
		           return;
		       case R.string.dialog_copy_count_doing:
		           // The payload is a Long byte count for one tick. With largeSize set, 524,288
		           // adds 512, while a tick under 1024 adds 0 because each tick is divided
		           // separately.
		           long value = (Long) msg.obj;
		           // sizes above Integer.MAX_VALUE are tracked in KB
		           if (GlobalState.largeSize)
		               fragment.doneCount += (int) (value / 1024);
		           else
		               fragment.doneCount += value;
		           fragment.dialogHelper.updateProgress(fragment.doneCount);
		           return;
		       case R.string.dialog_copyormove_cancel:
		       case R.string.dialog_delete_cancel:
		           // Cancel reloads the directory and returns, leaving the progress dialog to be
		           // dismissed elsewhere.
		           fragment.openPath(fragment.fileOperator.getCurrentDir(), fragment.fileFilter);
		           return;
		       default:
		    	   // Any id without a case, including the plain copy success and failure, is shown
		    	   // as its resource text; the payload is not shown.
		    	   DialogHelper.showToast(fragment.activity, fragment.getString(resId));
		           break;
		       }
		// Both progress-tick ids return before this point, so in practice this check always
		// passes.
		if (resId != R.string.dialog_count_doing_ && resId != R.string.dialog_copy_count_doing) {
	           DialogHelper.setDialogShowing(false);
	           fragment.dialogHelper.dismissProgressDialog();
		  }
		// dialog_backread_ending has no case of its own; it toasts through default and is the only
		// listed id that reaches this check.
		if (resId != R.string.dialog_search_ending && resId != R.string.dialog_read_ending && resId != R.string.dialog_backread_ending)
			fragment.openPath(fragment.fileOperator.getCurrentDir(), fragment.fileFilter);
	}
}
