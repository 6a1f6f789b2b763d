/*
 * Main-thread receiver for the sort fragment; message.what is a string resource id. A progress
 * message refreshes the tiles and the class list and shows a toast if that throws. The scan-end
 * message clears isScanning, refreshes once more and shows its toast only while scanDoneToast is
 * set. Any other id is shown as a toast of that string.
 */
package com.android.MKfilemanager20150120.actions;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.UI.FileClassActivity;
import com.android.MKfilemanager20150120.thumbnail.DialogHelper;
import com.android.MKfilemanager20150120.thumbnail.GlobalState;

class SortHandler extends Handler {
    final FileSortFragment fragment;

    SortHandler(FileSortFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                DialogHelper.showToast(fragment.activity, fragment.getString(message.what));
                break;
            case R.string.dialog_filesize_doing:
                try {
                    fragment.updateCounts();
                    FileClassActivity.refreshList();
                	break;
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(fragment.activity,
                            R.string.scan_file_toast, 8).show();
                    break;
                }
            case R.string.file_scan_ending:
                GlobalState.isScanning = false;
                fragment.updateCounts();
                if (GlobalState.scanDoneToast) {
                    GlobalState.scanDoneToast = false;
                    Toast.makeText(fragment.activity,
                            R.string.file_scan_ending, 4).show();
                }
        }

        // Every message except dialog_count_doing_ marks no dialog as showing and dismisses the
        // progress dialog.
        if (message.what != R.string.dialog_count_doing_) {
            DialogHelper.setDialogShowing(false);
            fragment.progressDialogHelper.dismissProgressDialog();
        }

    }
}
