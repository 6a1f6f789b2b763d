/*
 * Runs an archive extraction as a Runnable. If the file's header flag marks it encrypted and a
 * password was given, it decrypts and opens the decrypted copy instead. It then checks space,
 * unzips into targetDir and posts a success, failure or out-of-space message to owner.handler.
 * unzipPath tracks the temp file still to delete, and media is rescanned at the end.
 */
package com.android.MKfilemanager20150120.actions;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.crypto.CipherUtil;
import com.android.MKfilemanager20150120.thumbnail.GlobalState;
import com.android.MKfilemanager20150120.thumbnail.StringUtils;
import com.android.MKfilemanager20150120.thumbnail.ZipUtils;
import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;

/**
 * Extracts owner.keptPath into targetDir, decrypting first when needed. keptPath and
 * operationMode are always reset at the end.
 */
class UnzipTask
        implements Runnable {
    private final String password;
    private final String targetDir;
    final FavoriteFragment owner;

    UnzipTask(FavoriteFragment fragment, String pwd, String dir) {
        owner = fragment;
        password = pwd;
        targetDir = dir;
    }

    public void run() {
        String unzipPath = owner.keptPath;
        boolean flag = false;
        try {
            boolean encrypted = CipherUtil.getHeaderFlag(new File(owner.keptPath));
            // An encrypted file with an empty password is opened as it is. A plain file is never
            // decrypted, even when a password was given.
            if (encrypted && !StringUtils.isEmpty(password)) {
                // For example, keptPath /x/a.dat makes /x/a.dat.zip the file that is opened next.
                unzipPath = owner.keptPath + ".zip";
                CipherUtil.decryptArchive(owner.keptPath, null, password, 1);
            }
            // Entry names in the archive are read as GBK.
            ZipFile za = new ZipFile(unzipPath, "GBK");
            // The true branch reports out of memory, so a true result here means there is not
            // enough room under /mnt/sdcard.
            flag = owner.fileHelper.hasEnoughSpaceForItems(za, "/mnt/sdcard");
            if (flag) {
                za.close();
                owner.deleteTempFile(unzipPath);
                // already handed over; the finally block passes null from here on
                unzipPath = null;
                owner.handler.sendMessage(owner.handler.obtainMessage(R.string.alert_dialog_outofMemory));
                owner.keptPath = null;
                GlobalState.operationMode = -1;
            } else {
                // Only the first entry is checked. A CRC of -1 means unknown and is treated as a
                // read failure, which goes to the IOException catch.
                ZipEntry zeAfter = za.getEntries().nextElement();
                if (zeAfter.getCrc() == -1L) {
                    throw new IOException();
                }
                // pendingPath records the first entry's output path; for example, targetDir
                // /sdcard/out with entry docs/ gives /sdcard/out/docs/.
                owner.pendingPath = targetDir + File.separator + zeAfter.getName();
                ZipUtils.unzipFile(za, targetDir, unzipPath);
                za.close();
                owner.deleteTempFile(unzipPath);
                unzipPath = null;
                owner.handler.sendMessage(owner.handler.obtainMessage(R.string.dialog_uncompress_sucess));
            }
        } catch (IOException e) {
            // Each catch deletes the temp file itself and clears unzipPath, so the finally block
            // does not delete it a second time.
            owner.deleteTempFile(unzipPath);
            unzipPath = null;
            owner.handler.sendMessage(owner.handler.obtainMessage(R.string.dialog_uncompress_failed));
        } catch (GeneralSecurityException e) {
            owner.deleteTempFile(unzipPath);
            unzipPath = null;
            owner.handler.sendMessage(owner.handler.obtainMessage(R.string.dialog_uncompress_failed));
        } finally {
            // Every handled path has already nulled unzipPath by now, so this delete acts only
            // when an exception other than the two caught types escaped.
            owner.deleteTempFile(unzipPath);
            owner.keptPath = null;
            GlobalState.operationMode = -1;
            owner.fileHelper.scanMedia();
        }
    }
}
