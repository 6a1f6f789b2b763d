/*
 * Runs a zip build in the background. Its settings come from static fields on FavoriteFragment:
 * archiveDir, plus encryptPassword and deleteAfterCompress, which ZipNameDialogListener sets from
 * its dialog. Those fields are cleared when the run ends or fails, so each run uses up one dialog
 * submission. Media is rescanned after a compress attempt, but not when there is not enough space.
 */
package com.android.MKfilemanager20150120.actions;

import android.util.Log;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.crypto.CipherUtil;
import com.android.MKfilemanager20150120.thumbnail.GlobalState;
import com.android.MKfilemanager20150120.thumbnail.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Iterator;

/**
 * Zips selectedPaths into zipPath under archiveDir. It can also encrypt with the stored password
 * and delete the sources, then reports through owner.handler.
 */
class ZipCompressTask
        implements Runnable {
    private final File sourceFile;
    private final String zipPath;
    final FavoriteFragment owner;

    ZipCompressTask(FavoriteFragment fragment, String path, File file) {
        owner = fragment;
        zipPath = path;
        sourceFile = file;
    }

    public void run() {
        Log.i("FileMyFavFragment","compress file run()...");
        // The true branch reports out of memory, so true here means the selection does not fit in
        // archiveDir; nothing is written in that case.
        if (owner.fileHelper.hasEnoughSpaceForList(GlobalState.selectedPaths, FavoriteFragment.archiveDir)) {
            owner.handler.sendMessage(owner.handler.obtainMessage(R.string.alert_dialog_outofMemory));
            FavoriteFragment.archiveDir = null;
        } else {
            try {
                Log.i("FileMyFavFragment","zip file start...");
                // archiveDir must still be set at this point, because it is cleared only after the
                // work is done.
                ZipUtils.createZipFile(GlobalState.selectedPaths, zipPath, FavoriteFragment.archiveDir);
                Log.i("FileMyFavFragment","zip file end.");

                // pendingPath is set before encryption, so it names zipPath even when encryption
                // then fails.
                owner.pendingPath = zipPath;
                // encryptPassword must be non-null when run starts, because equals is called on it
                // here. An empty string skips encryption.
                if (!FavoriteFragment.encryptPassword.equals("")) {
                    Log.i("FileMyFavFragment","zip file encrypt start...");
                    // Encryption is given sourceFile, not zipPath, together with the selected
                    // paths.
                    CipherUtil.encryptArchive(sourceFile, GlobalState.selectedPaths, FavoriteFragment.encryptPassword, 1);
                    // The password is cleared right after use so it does not carry over to a later
                    // run. When it is empty it stays empty instead.
                    FavoriteFragment.encryptPassword = null;

                    Log.i("FileMyFavFragment","zip file encrypt end...");
                }

                // Sources are deleted one at a time with deleteRecursive. The flag is reset only
                // once the iterator is exhausted.
                if (FavoriteFragment.deleteAfterCompress) {
                    Iterator iterator = GlobalState.selectedPaths.iterator();
                    while (true) {
                        if (!iterator.hasNext()) {
                            FavoriteFragment.deleteAfterCompress = false;
                            break;
                        }
                        String path = (String) iterator.next();
                        // An entry equal to zipPath is skipped, so the new archive is not deleted
                        // along with the sources.
                        if (!zipPath.equals(path)) {
                            File file = new File(path);
                            owner.deleteRecursive(file);
                        }
                    }
                }
                FavoriteFragment.archiveDir = null;
                owner.handler.sendMessage(owner.handler.obtainMessage(R.string.dialog_compress_sucess));
            } catch (IOException e) {
                Log.e("FileMyFavFragment",e.getMessage());
                // Both catch blocks reset the same three fields as the success path, so a failed
                // run leaves no settings behind for the next one.
                FavoriteFragment.encryptPassword = null;
                FavoriteFragment.deleteAfterCompress = false;
                FavoriteFragment.archiveDir = null;
                owner.handler.sendMessage(owner.handler.obtainMessage(R.string.dialog_compress_failed));
            } catch (GeneralSecurityException e) {
                Log.e("FileMyFavFragment",e.getMessage());
                FavoriteFragment.encryptPassword = null;
                FavoriteFragment.deleteAfterCompress = false;
                FavoriteFragment.archiveDir = null;
                owner.handler.sendMessage(owner.handler.obtainMessage(R.string.dialog_compress_failed));
            }
            // This is reached after success or after either caught failure.
            owner.fileHelper.scanMedia();
        }
    }
}
