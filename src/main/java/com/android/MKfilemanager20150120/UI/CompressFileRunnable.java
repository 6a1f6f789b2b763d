/*
 * Background job that zips GlobalState.selectedPaths into zipPath under
 * FileClassActivity.encryptOutputDir. It then encrypts the archive with the pending password if
 * one is set, and deletes the sources when pendingFlag is set. It reads and then clears static
 * fields of FileClassActivity (encryptPassword, pendingFlag, encryptOutputDir), so the caller must
 * set them before starting the thread. Each outcome is reported by posting a string resource id as
 * the message to activity.handler.
 */
package com.android.MKfilemanager20150120.UI;

import android.util.Log;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.crypto.CipherUtil;
import com.android.MKfilemanager20150120.thumbnail.GlobalState;
import com.android.MKfilemanager20150120.thumbnail.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;

class CompressFileRunnable implements Runnable {
    final FileClassActivity activity;
    private final String zipPath;

    private final File outputFile;

    CompressFileRunnable(FileClassActivity fa,String path, File file) {
        activity = fa;
        zipPath = path;
        outputFile = file;
    }

    @Override
    public void run() {
        Log.i("FileClassActivity", "compress file run()...");
        // The zip and encrypt work runs only when hasEnoughSpaceForList returns false; otherwise
        // only the out-of-memory message is posted and the output dir is cleared.
        if(!activity.fileOperator.hasEnoughSpaceForList(GlobalState.selectedPaths, FileClassActivity.encryptOutputDir)){
            try {
                Log.i("FileClassActivity", "zip file start...");
                ZipUtils.createZipFile(GlobalState.selectedPaths, zipPath, FileClassActivity.encryptOutputDir);
                Log.i("FileClassActivity", "zip file end.");
                // equals is called on encryptPassword, so it must be non-null here; after
                // encryption it is set to null so the password is not reused by a later run.
                if (!FileClassActivity.encryptPassword.equals("")) {
                    Log.i("FileClassActivity", "zip file encrypt start...");
                    CipherUtil.encryptArchive(outputFile, GlobalState.selectedPaths, FileClassActivity.encryptPassword, 1);
                    FileClassActivity.encryptPassword = null;
                    Log.i("FileClassActivity", "zip file encrypt end...");
                }
                if (FileClassActivity.pendingFlag) {
                    for (String path : GlobalState.selectedPaths) {
                        // A selected path equal to zipPath is skipped, so the archive just written
                        // is not deleted along with the sources.
                        if (!zipPath.equals(path)) {
                            activity.deleteRecursive(new File(path));
                        }
                    }
                    FileClassActivity.pendingFlag = false;
                }
                FileClassActivity.encryptOutputDir = null;
                activity.handler.sendMessage(activity.handler.obtainMessage(R.string.dialog_compress_sucess));
            } catch (IOException ex) {
                Log.e("FileClassActivity", ex.getMessage());
                FileClassActivity.encryptPassword = null;
                FileClassActivity.pendingFlag = false;
                FileClassActivity.encryptOutputDir = null;
                activity.handler.sendMessage(activity.handler.obtainMessage(R.string.dialog_compress_failed));
            } catch (GeneralSecurityException ex) {
                Log.e("FileClassActivity", ex.getMessage());
                FileClassActivity.encryptPassword = null;
                FileClassActivity.pendingFlag = false;
                FileClassActivity.encryptOutputDir = null;
                activity.handler.sendMessage(activity.handler.obtainMessage(R.string.dialog_compress_failed));
            }
            // Media scanning runs after both success and failure, so the media index sees whatever
            // files now exist.
            activity.fileOperator.scanMedia();
        } else {
            activity.handler.sendMessage(activity.handler.obtainMessage(R.string.alert_dialog_outofMemory));
            FileClassActivity.encryptOutputDir = null;
        }
    }
}
