package com.android.MKfilemanager20150120.actions;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.cipher.CipherUtil;
import com.android.MKfilemanager20150120.util.MyFragmentActivity;
import com.android.MKfilemanager20150120.util.StringUtils;
import com.android.MKfilemanager20150120.util.ZipUtils;
import com.android.MKfilemanager20150120.zip.ArchiveEntry;
import com.android.MKfilemanager20150120.zip.ArchiveFile;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;

// this is the unzip_run thread..
class UncompressTask2 implements Runnable {    
    

    final FileBrowserFragment owner;
    private final String zipPath;
    private final String targetDir;
    
    /**
     * Runs on a worker thread. The archive path comes from owner.archivePath; zipPath is only
     * handed to decryptArchive, and only when it is non-empty.
     */
    UncompressTask2(FileBrowserFragment fragmentactivity, String zipPath, String targetDir){
    	this.owner = fragmentactivity;
    	this.zipPath = zipPath;
    	this.targetDir = targetDir;
    }
    
    @Override
	public void run()
    {
        String tmpZipPath = null;

        try 
        {
            tmpZipPath = owner.archivePath;

            // Decryption happens only when the archive's header flag is set and zipPath is
            // non-empty. The work file is then the archive path plus ".zip" (e.g. "a.mk" becomes
            // "a.mk.zip"). Otherwise the archive is opened where it is.
            if (CipherUtil.getHeaderFlag(new File(tmpZipPath))){
            	if (!StringUtils.isEmpty(zipPath)){
            	
    	            /*** decrypt archive ***/
    	            //set filename for decrypted file.
    	            tmpZipPath = tmpZipPath + ".zip";
    	            CipherUtil.decryptArchive(owner.archivePath, null, zipPath, 
    	            		1);
    	            
            	}
            }

            ArchiveFile zipFile = new ArchiveFile(tmpZipPath);
            
            if ( owner.fileOperator.isOutOfSpaceForArchive(zipFile, "/mnt/sdcard") )
    		{
    			owner.cleanUpTempFile(tmpZipPath);
    			tmpZipPath = null;
    			owner.handler.sendMessage(owner.handler.obtainMessage(R.string.alert_dialog_outofMemory));
    			owner.archivePath = null;
    			MyFragmentActivity.currentAction = -1;
    		}
            else
    		{	
            	// Only the first entry is inspected. A CRC of -1 there is reported as a failed
            	// uncompress through the IOException handler.
            	ArchiveEntry firstEntry = (ArchiveEntry) zipFile.getEntries().nextElement();
            	if (firstEntry.getCrc() == -1)
            		throw new IOException();

                // Focus goes to the first entry under targetDir. For example, "/mnt/sdcard/out"
                // with entry "docs/" gives "/mnt/sdcard/out/docs/".
                owner.focusPath = targetDir + File.separator + firstEntry.getName();
                  
            	ZipUtils.unzipFile(zipFile, targetDir, tmpZipPath);
            	owner.cleanUpTempFile(tmpZipPath);
            	tmpZipPath = null;

            	owner.handler.sendMessage(owner.handler.obtainMessage(R.string.dialog_uncompress_sucess));
    		}
            
        }catch (IOException ioe) {
           owner.cleanUpTempFile(tmpZipPath);
           tmpZipPath = null;
           owner.handler.sendMessage(owner.handler.obtainMessage(R.string.dialog_uncompress_failed));
        }catch (GeneralSecurityException gse) {
            owner.cleanUpTempFile(tmpZipPath);
            tmpZipPath = null;
        	owner.handler.sendMessage(owner.handler.obtainMessage(R.string.dialog_uncompress_failed));
        }
        finally
        {
        	// still set only when an unexpected error interrupted the work before its clean-up
        	owner.cleanUpTempFile(tmpZipPath);
        	// This runs on every path: success, out of space and caught errors. So the archive
        	// path, the current action and the operation state are always reset here.
        	owner.archivePath = null;
        	MyFragmentActivity.currentAction = -1;
        	owner.fileOperator.finishOperation();       			      	
        }

    }
    
}
