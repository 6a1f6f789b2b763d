/*
 * Runnable that zips the paths in GlobalState.selectedPaths into archiveName under the static
 * FileListFragment.archiveDir. It encrypts archiveFile when FileListFragment.encryptPassword is
 * not empty, and deletes the selected sources when FileListFragment.deleteAfterCompress is set.
 * Those static settings must be in place before run(). Every outcome that reaches the zip step
 * resets them. Results go to owner.handler as messages whose what is a string resource id.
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

class CompressTask implements Runnable {
final FileListFragment owner;

private final String archiveName;
private final File archiveFile;

CompressTask(FileListFragment owner, String archiveName, File archiveFile) {
this.owner = owner;
this.archiveName = archiveName;
this.archiveFile = archiveFile;
}

@Override
public void run() {
	Log.i("FileListFragment", "compress file run()...");
	// A true result from hasEnoughSpaceForList is the out-of-space case: it sends
	// alert_dialog_outofMemory, clears archiveDir, and skips zipping and scanMedia.
	if (owner.fileOperator.hasEnoughSpaceForList(GlobalState.selectedPaths, FileListFragment.archiveDir)) {
		owner.handler.sendMessage(owner.handler.obtainMessage(R.string.alert_dialog_outofMemory));
		FileListFragment.archiveDir = null;
	} else {
		try {
			Log.i("FileListFragment", "zip file start...");
			ZipUtils.createZipFile(GlobalState.selectedPaths, archiveName,
					FileListFragment.archiveDir);
			Log.i("FileListFragment", "zip file end.");
			// pendingPath records the new archive as soon as zipping succeeds, before encryption
			// or deletion run.
			owner.pendingPath = archiveName;
			if(!FileListFragment.encryptPassword.equals("")) {
				Log.i("FileListFragment", "zip file encrypt start...");
				CipherUtil
						.encryptArchive(archiveFile, GlobalState.selectedPaths, FileListFragment.encryptPassword,
								1);
				FileListFragment.encryptPassword = null;
				Log.i("FileListFragment", "zip file encrypt end...");
			}
			if(FileListFragment.deleteAfterCompress) {
				Iterator<String> it = GlobalState.selectedPaths.iterator();
				while(it.hasNext()){
					String path = it.next();
					// The new archive is skipped, so a selection that includes archiveName does
					// not delete the result.
					if(!archiveName.equals(path)){
						owner.deleteRecursive(new File(path));
					}
				}
				FileListFragment.deleteAfterCompress = false;
			}
			FileListFragment.archiveDir = null;
			owner.handler.sendMessage(owner.handler.obtainMessage(R.string.dialog_compress_sucess));
		} catch (IOException e) {
			// Both failure types reset the same static settings, so the next compression starts
			// from defaults.
			Log.e("FileListFragment", e.getMessage());
			FileListFragment.encryptPassword = null;
			FileListFragment.deleteAfterCompress = false;
			FileListFragment.archiveDir = null;
			owner.handler.sendMessage(owner
					.handler.obtainMessage(R.string.dialog_compress_failed));
		} catch (GeneralSecurityException e) {
			Log.e("FileListFragment", e.getMessage());
			FileListFragment.encryptPassword = null;
			FileListFragment.deleteAfterCompress = false;
			FileListFragment.archiveDir = null;
			owner.handler.sendMessage(owner.handler.obtainMessage(R.string.dialog_compress_failed));
		}
		// Runs after success or after either caught failure, but not on the out-of-space path.
		owner.fileOperator.scanMedia();
	}
}
}
