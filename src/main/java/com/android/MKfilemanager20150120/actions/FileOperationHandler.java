/*
 * Turns worker-thread messages into UI work for FileListFragment. msg.what is a string resource ID
 * that selects a dialog, toast, list update or progress step, and msg.obj carries any extra data.
 * Cases that return end there. Cases that break fall through to a shared tail that dismisses the
 * progress dialog and reloads the current directory with fileFilter, except after the search, read
 * or back-read endings.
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

// For message handling, copy/move/search will send message to notify
// the ui update
class FileOperationHandler extends Handler {
    final FileListFragment fragment;

    FileOperationHandler(final FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(final Message msg) {

        // A null obj becomes an empty string, so toasts built from message never show "null".
        final String message = msg.obj == null ? "" : msg.obj.toString();
        TextView fileSize = null;
        // fileSize stays null when no detail view is open, and only the dialog_filesize_doing case
        // reads it.
        if (this.fragment.detailView != null) {
            fileSize = (TextView) this.fragment.detailView.findViewById(R.id.fileSize);
        }
        switch (msg.what) {
            // The four same-file cases ask the user through a confirm listener and a no-op cancel
            // listener, then return, so the progress dialog stays up and the list is not reloaded.
            case R.string.alert_dialog_sameFile_move:
                DialogHelper.showAlertDialog(
                        this.fragment.activity,
                        this.fragment
                                .getString(R.string.item_move),
                        this.fragment
                                .getString(R.string.alert_dialog_sameFile_move),
                        null,
                        this.fragment.moveConfirmListener,
                        this.fragment.noOpClickListener);
                return;
            case R.string.alert_dialog_sameFile_copy:
                DialogHelper.showAlertDialog(
                        this.fragment.activity,
                        this.fragment
                                .getString(R.string.item_copy),
                        this.fragment
                                .getString(R.string.alert_dialog_sameFile_copy),
                        null,
                        this.fragment.copyConfirmListener,
                        this.fragment.noOpClickListener);
                return;
            case R.string.alert_dialog_sameFile_zip:
                DialogHelper.showAlertDialog(
                        this.fragment.activity,
                        this.fragment
                                .getString(R.string.item_compress),
                        this.fragment
                                .getString(R.string.alert_dialog_sameFile_zip),
                        null,
                        this.fragment.refreshClickListener,
                        this.fragment.noOpClickListener);
                return;
            case R.string.alert_dialog_sameFile_unzip:
                DialogHelper.showAlertDialog(
                        this.fragment.activity,
                        this.fragment
                                .getString(R.string.item_uncompress),
                        this.fragment
                                .getString(R.string.alert_dialog_sameFile_unzip),
                        null,
                        this.fragment.fileDeleteListener,
                        this.fragment.noOpClickListener);
                return;
            // Compress success and failure both leave batch mode before the tail dismisses the
            // dialog and reloads.
            case R.string.dialog_compress_failed:
                DialogHelper.showToast(this.fragment.activity,
                        this.fragment.getString(msg.what));
                this.fragment.exitBatchMode();
                break;
            case R.string.dialog_banch_copy_failed:
                DialogHelper.showToast(this.fragment.activity, this.fragment
                        .getString(R.string.dialog_banch_copy_failed));
                break;
            case R.string.dialog_compress_sucess:
                DialogHelper.showToast(this.fragment.activity,
                        this.fragment.getString(msg.what));
                this.fragment.exitBatchMode();
                break;
            case R.string.dialog_compress_sucess_send:
                // Closes the dialog directly and returns, skipping the reload.
                DialogHelper.setDialogShowing(false);
                this.fragment.dialogHelper.dismissProgressDialog();
                return;
            case R.string.dialog_delete_srcfile_failed:
                // The toast puts the obj text in front of the failure string.
                DialogHelper.showToast(this.fragment.activity,
                        message
                                + this.fragment
                                        .getString(R.string.dialog_delete_srcfile_failed));
                break;
            case R.string.dialog_read_ending:
                // refreshList takes the place of the reload, and returning also leaves the
                // progress dialog as it is.
                this.fragment.refreshList();
                return;
            case R.string.dialog_sort_ending:
                // selectedPath is cleared before the redraw, and the tail then reloads the
                // directory.
                this.fragment.selectedPath = null;
                this.fragment.fileListAdapter.notifyDataSetChanged();
                break;
            case R.string.dialog_search_ending:
                // The adapter shows currentFiles as the search result, and the tail then closes
                // the dialog but skips the reload, which would replace the results with the
                // directory listing.
                this.fragment.fileListAdapter.setItems(this.fragment.currentFiles);
                this.fragment.fileListAdapter.notifyDataSetChanged();
                // An empty result hides the list and shows the no-record view, while any other
                // result reverses that.
                if (this.fragment.currentFiles.size() == 0) {
                    this.fragment.activeListView.setVisibility(View.GONE);
                    this.fragment.noRecordView.setVisibility(View.VISIBLE);
                } else {
                    this.fragment.activeListView.setVisibility(View.VISIBLE);
                    this.fragment.noRecordView.setVisibility(View.GONE);
                }
                break;
            case R.string.dialog_delete_success:
                DialogHelper.showToast(this.fragment.activity,
                        this.fragment
                                .getString(R.string.dialog_delete_success));

                break;
            case R.string.dialog_move_success:
            case R.string.dialog_banch_move_failed:
            case R.string.dialog_banch_move_success:
                // These three cases leave batch mode before the toast, and the toast text is the
                // string named by msg.what itself.
                this.fragment.exitBatchMode();
                DialogHelper.showToast(this.fragment.activity,
                        this.fragment.getString(msg.what));
                break;
            case R.string.dialog_move_failed:
                // This toast shows only the obj text, which is empty when obj is null.
                DialogHelper.showToast(this.fragment.activity, message);
                break;
            case R.string.dialog_banch_delete_success:
                DialogHelper.showToast(this.fragment.activity,
                        this.fragment
                                .getString(R.string.dialog_banch_delete_success));
                break;
            case R.string.dialog_banch_delete_failed:
                DialogHelper.showToast(this.fragment.activity,
                        this.fragment
                                .getString(R.string.dialog_banch_delete_failed));
                break;
            case R.string.dialog_count_doing_:
                // Shows copiedBytes as it stands, since nothing is added for this message.
                this.fragment.dialogHelper.updateProgress(this.fragment.copiedBytes);
                return;
            case R.string.dialog_copy_count_doing:
                // obj is a byte count. With largeSize, 5120 bytes add 5 to copiedBytes, and a
                // remainder under 1024 is dropped on each message; otherwise all 5120 are added.
                final Long length = (Long) msg.obj;

                if (GlobalState.largeSize) {
                    this.fragment.copiedBytes += length / 1024;
                } else {
                    this.fragment.copiedBytes += length.intValue();
                }
                this.fragment.dialogHelper.updateProgress(this.fragment.copiedBytes);
                return;
            case R.string.dialog_filesize_doing:
                // Update the file size on the detail view
                final long[] fileSizeAttr = (long[]) msg.obj;
                // The first array element is formatted as the size, and no other element is read
                // here.
                fileSize.setText(this.fragment
                        .getString(R.string.file_detail_size)
                        + ": "
                        + FileSizeFormatter.formatFileSize(fileSizeAttr[0]));
                break;
            case R.string.dialog_copyormove_cancel:
            case R.string.dialog_delete_cancel:
                // A cancel reloads the directory and returns, so this handler does not dismiss the
                // progress dialog.
                this.fragment.loadDirectory(this.fragment.fileOperator
                        .getCurrentDir(),
                        this.fragment.fileFilter);
                return;
            default:
                // Any other what value, including dialog_backread_ending, must be a valid string
                // resource, because getString throws for an unknown ID.
                DialogHelper.showToast(this.fragment.activity,
                        this.fragment.getString(msg.what));
                break;
        }
        // Progress messages keep the dialog open, while every other case that breaks closes it and
        // clears the showing flag.
        if (msg.what != R.string.dialog_count_doing_
                && msg.what != R.string.dialog_copy_count_doing) {
            DialogHelper.setDialogShowing(false);
            this.fragment.dialogHelper.dismissProgressDialog();
        }
        // Example: dialog_delete_success shows a toast, closes the dialog and reloads
        // getCurrentDir with fileFilter, while dialog_search_ending only closes the dialog.
        if (msg.what != R.string.dialog_search_ending
                && msg.what != R.string.dialog_read_ending
                && msg.what != R.string.dialog_backread_ending) {
            this.fragment.loadDirectory(this.fragment.fileOperator
                    .getCurrentDir(),
                    this.fragment.fileFilter);
        }
    }
}
