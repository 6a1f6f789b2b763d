/*
 * Runnable that opens owner.pendingTarget, or a decrypted copy of it, as a ZipFile. It checks
 * space, extracts into destDir, and posts one result message to owner.handler. Before extraction,
 * owner.pendingPath is set to the first entry's path under destDir.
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
 * Extracts owner.pendingTarget into destDir, decrypting first when the archive carries the
 * encryption header flag.
 */
class UncompressTask implements Runnable {
final FileListFragment owner;

private final String password;
private final String destDir;

UncompressTask(FileListFragment owner, String password, String destDir) {
this.owner = owner;
this.password = password;
this.destDir = destDir;
}

@Override
public void run() {
	String archivePath = null;
	try {
		archivePath = owner.pendingTarget;
		boolean isEncrypt = CipherUtil.getHeaderFlag(new File(archivePath));
		// Decryption runs only when the flag is set and a password is given. archivePath then
		// gains a .zip suffix, so /a/b.zip becomes /a/b.zip.zip; that path is opened and later
		// passed to deleteTempFile.
		if (isEncrypt && !StringUtils.isEmpty(password)) {
			archivePath = archivePath + ".zip";
			CipherUtil.decryptArchive(owner.pendingTarget, null, password,
					1);
		}
		// Entry names are read with the GBK charset.
		ZipFile zipArchive = new ZipFile(archivePath, "GBK");
		// A true result from hasEnoughSpaceForItems against /mnt/sdcard is the out-of-space case.
		if (owner.fileOperator.hasEnoughSpaceForItems(zipArchive, "/mnt/sdcard")) {
			zipArchive.close();
			owner.deleteTempFile(archivePath);
			archivePath = null;
			owner.handler.sendMessage(owner.handler.obtainMessage(R.string.alert_dialog_outofMemory));
			owner.pendingTarget = null;
			GlobalState.operationMode = -1;
		} else {
			ZipEntry zipEntry = zipArchive.getEntries()
					.nextElement();
			// Only the first entry is inspected. A CRC of -1 marks it unknown and sends the run to
			// the IOException handler.
			if (zipEntry.getCrc() == -1L) {
				// the first entry has no valid crc
				throw new IOException();
			} else {
				// With destDir /sdcard/out and a first entry docs/a.txt, pendingPath becomes
				// /sdcard/out/docs/a.txt.
				owner.pendingPath = this.destDir + File.separator
						+ zipEntry.getName();
			}
			ZipUtils.unzipFile(zipArchive, this.destDir, archivePath);
			zipArchive.close();
			owner.deleteTempFile(archivePath);
			// Clearing archivePath keeps the finally block from passing the same path to
			// deleteTempFile again.
			archivePath = null;
			owner.handler.sendMessage(owner.handler.obtainMessage(R.string.dialog_uncompress_sucess));
		}
	} catch (IOException e) {
		owner.deleteTempFile(archivePath);
		archivePath = null;
		owner.handler.sendMessage(owner.handler.obtainMessage(R.string.dialog_uncompress_failed));
	} catch (GeneralSecurityException e) {
		owner.deleteTempFile(archivePath);
		archivePath = null;
		owner.handler.sendMessage(owner.handler.obtainMessage(R.string.dialog_uncompress_failed));
	} finally {
		// Always clears owner.pendingTarget and the mode and finishes the operation, whatever the
		// outcome.
		owner.deleteTempFile(archivePath);
		owner.pendingTarget = null;
		GlobalState.operationMode = -1;
		owner.fileOperator.scanMedia();
	}
}
}
