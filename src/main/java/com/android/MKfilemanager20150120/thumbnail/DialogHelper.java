/*
 * Shows toasts, a confirm/cancel alert and two kinds of progress dialog. Each instance keeps its
 * current ProgressDialog, which the show methods create and dismissProgressDialog or
 * updateProgress closes. Each show replaces that reference, so only the newest dialog can be
 * dismissed through this object. The static dialogShowing is set true by every show and is reset
 * only through setDialogShowing; the static messageResId records the id passed to
 * showProgressDialogRes.
 */
package com.android.MKfilemanager20150120.thumbnail;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.android.MKfilemanager20150120.R;

public class DialogHelper {

    private static boolean dialogShowing = false;

    private static int messageResId = 0;

    private ProgressDialog progressDialog;

    public static void setDialogShowing(boolean dialogShowing) {
        DialogHelper.dialogShowing = dialogShowing;
    }

    public static void showToast(Context context, int iString) {
        Toast.makeText(context, iString, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String sString) {
        Toast.makeText(context, sString, Toast.LENGTH_SHORT).show();
    }

    /**
     * A null title falls back to a default string, and a non-null view replaces the message. Each
     * button appears only when its listener is non-null. Because the dialog is not cancelable, a
     * call with both listeners null leaves a dialog that only the returned reference can close.
     */
    public static AlertDialog showAlertDialog(Context activity, String title,
            String msg, View view, DialogInterface.OnClickListener okListener,
            DialogInterface.OnClickListener cancelListener) {
        AlertDialog alertDialog = null;
        if (title == null) {
            title = activity.getString(R.string.dialog_alert_title);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        if (view != null) {
            builder.setView(view);
        } else {
            builder.setMessage(msg);
        }
        if (okListener != null) {
            builder.setPositiveButton(
                    activity.getString(R.string.dialog_btn_sure),
                    okListener);
        }
        if (cancelListener != null) {
            builder.setNegativeButton(
                    activity.getString(R.string.dialog_btn_cancel),
                    cancelListener);
        }
        builder.setCancelable(false);

        alertDialog = builder.create();
        alertDialog.show();

        return alertDialog;
    }

    public void dismissProgressDialog() {
        // Exceptions from dismiss are swallowed, so callers can invoke this at any point without
        // guarding it.
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    public void updateProgress(int progress) {
        if (progressDialog != null) {
            progressDialog.setProgress(progress);
            // Reaching exactly the max closes the dialog and clears GlobalState.progressRunning;
            // with count 5 from showProgressDialog, updateProgress(5) ends it while 4 leaves it
            // open.
            if (progress == progressDialog.getMax()) {
                dismissProgressDialog();
                GlobalState.progressRunning = false;
            }
        }
    }

    public void showProgressDialog(Context activity, String title, int count) {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle(activity.getString(R.string.dialog_alert_title));
        progressDialog.setMessage(title);
        progressDialog.setMax(count);
        progressDialog.setCancelable(false);
        // The only button sits in the positive slot but shows the cancel text, and
        // DialogCancelListener is the user's sole way out of this non-cancelable dialog.
        progressDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                activity.getString(R.string.dialog_btn_cancel), new DialogCancelListener(this));
        progressDialog.show();
        dialogShowing = true;
    }

    public void showProgressDialogRes(Context activity, int title) {
        this.messageResId = title;
        showMessageProgressDialog(activity, activity.getString(title));
    }

    public void showMessageProgressDialog(Context activity, String title) {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle(activity.getString(R.string.dialog_alert_title));
        progressDialog.setMessage(title);
        progressDialog.setCancelable(false);
        progressDialog.show();
        dialogShowing = true;
    }

}
