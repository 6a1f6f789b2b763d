/*
 * Runs compression on a worker thread. It checks space, zips GlobalState.selectedPaths into
 * zipPath, optionally encrypts and optionally deletes the sources, then posts a result string id
 * to the owner's handler. It reads the archiveDir, encryptPassword and deleteAfterCompress statics
 * set by the compress dialog. Each of those statics is reset once it has been used, and all of
 * them are reset when a caught failure occurs.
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

// this is the zip_run thread..
class CompressTask2 implements Runnable{
	
	final FileBrowserFragment owner;
	
	private final String zipPath;
	private final File sourceFile;
	
	CompressTask2(FileBrowserFragment fragmentactivity, String zipPath, File sourceFile){
    	this.owner = fragmentactivity;
    	this.zipPath = zipPath;
    	this.sourceFile = sourceFile;
    }
	
	@Override
	public void run() {
    	Log.i("FileMyFavFragment", "compress file run()...");
    	
    	// On this path only archiveDir is reset. encryptPassword and deleteAfterCompress keep their
    	// values, and scanMedia is not called.
    	if ( owner.fileOperator.hasEnoughSpaceForList(GlobalState.selectedPaths, FileBrowserFragment.archiveDir) ){
			// A true result from hasEnoughSpaceForList is handled as a lack of space.
			owner.handler.sendMessage(owner.handler.obtainMessage(R.string.alert_dialog_outofMemory));
			FileBrowserFragment.archiveDir = null;
		}
		else
        {        
			try
			{
			Log.i("FileMyFavFragment", "zip file start...");
			
			ZipUtils.createZipFile(GlobalState.selectedPaths, zipPath, FileBrowserFragment.archiveDir);
			
			Log.i("FileMyFavFragment", "zip file end.");	
				
			// pendingPath is set straight after zipping and before encryption or deletion, so it
			// already holds the archive path if a later step throws.
			owner.pendingPath = zipPath;
			
			// encrypt the archive file
			if(!FileBrowserFragment.encryptPassword.equals("")){
				Log.i("FileMyFavFragment", "zip file encrypt start...");	
				
				// encryptArchive receives sourceFile and the selected paths rather than zipPath.
				CipherUtil.encryptArchive(sourceFile, GlobalState.selectedPaths, 
						FileBrowserFragment.encryptPassword, 1);
				
				// Clearing the static after use keeps a later compress from reusing this password.
				FileBrowserFragment.encryptPassword = null;
				
				Log.i("FileMyFavFragment", "zip file encrypt end...");		
			}
			
			if(FileBrowserFragment.deleteAfterCompress){				
				//delete all selected and compressed files
				for (Iterator iter = GlobalState.selectedPaths.iterator(); iter.hasNext();) {
					String fileName = (String)iter.next();
					
					// The new archive is skipped if it appears among the selected paths, so source
					// deletion never removes it.
					if(!zipPath.equals(fileName))
						owner.deleteRecursive(new File(fileName));
				}				
				FileBrowserFragment.deleteAfterCompress = false;
			}
			
			FileBrowserFragment.archiveDir = null;
			
			owner.handler.sendMessage(owner.handler.obtainMessage(R.string.dialog_compress_sucess));
			
			}catch (IOException e) {
				// Both catch blocks reset all three statics so the next compress starts from
				// defaults, then post the failure id.
				Log.e("FileMyFavFragment", e.getMessage());
				FileBrowserFragment.encryptPassword = null;
				FileBrowserFragment.deleteAfterCompress = false;			
				FileBrowserFragment.archiveDir = null;
				owner.handler.sendMessage(owner.handler.obtainMessage(R.string.dialog_compress_failed));
			}catch (GeneralSecurityException gse) {
				Log.e("FileMyFavFragment", gse.getMessage());
				FileBrowserFragment.encryptPassword = null;
				FileBrowserFragment.deleteAfterCompress = false;
				FileBrowserFragment.archiveDir = null;
				owner.handler.sendMessage(owner.handler.obtainMessage(R.string.dialog_compress_failed));
			}
			// The media scan runs after success or either caught failure.
			owner.fileOperator.scanMedia();
        }
	}

}
