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

// this is the unzip_run thread..
class UncompressTask2 implements Runnable {    
    

    final FileBrowserFragment owner;
    private final String password;
    private final String targetDir;
    
    /**
     * Runs on a worker thread. The archive path comes from owner.keptPath; password is only
     * handed to decryptArchive, and only when it is non-empty.
     */
    UncompressTask2(FileBrowserFragment fragment, String password, String targetDir){
    	this.owner = fragment;
    	this.password = password;
    	this.targetDir = targetDir;
    }
    
    @Override
	public void run()
    {
        String tmpZipPath = null;

        try 
        {
            tmpZipPath = owner.keptPath;

            // Decryption happens only when the archive's header flag is set and password is
            // non-empty. The work file is then the archive path plus ".zip" (e.g. "a.mk" becomes
            // "a.mk.zip"). Otherwise the archive is opened where it is.
            if (CipherUtil.getHeaderFlag(new File(tmpZipPath))){
            	if (!StringUtils.isEmpty(password)){
            	
    	            /*** decrypt archive ***/
    	            //set filename for decrypted file.
    	            tmpZipPath = tmpZipPath + ".zip";
    	            CipherUtil.decryptArchive(owner.keptPath, null, password, 
    	            		1);
    	            
            	}
            }

            ZipFile zipFile = new ZipFile(tmpZipPath, "GBK");
            
            if ( owner.fileOperator.hasEnoughSpaceForItems(zipFile, "/mnt/sdcard") )
    		{
    			zipFile.close();
    			owner.deleteTempFile(tmpZipPath);
    			tmpZipPath = null;
    			owner.handler.sendMessage(owner.handler.obtainMessage(R.string.alert_dialog_outofMemory));
    			owner.keptPath = null;
    			GlobalState.operationMode = -1;
    		}
            else
    		{	
            	// Only the first entry is inspected. A CRC of -1 there is reported as a failed
            	// uncompress through the IOException handler.
            	ZipEntry firstEntry = zipFile.getEntries().nextElement();
            	if (firstEntry.getCrc() == -1)
            		throw new IOException();

                // Focus goes to the first entry under targetDir. For example, "/mnt/sdcard/out"
                // with entry "docs/" gives "/mnt/sdcard/out/docs/".
                owner.pendingPath = targetDir + File.separator + firstEntry.getName();
                  
            	ZipUtils.unzipFile(zipFile, targetDir, tmpZipPath);
            	zipFile.close();
            	owner.deleteTempFile(tmpZipPath);
            	tmpZipPath = null;

            	owner.handler.sendMessage(owner.handler.obtainMessage(R.string.dialog_uncompress_sucess));
    		}
            
        }catch (IOException ioe) {
           owner.deleteTempFile(tmpZipPath);
           tmpZipPath = null;
           owner.handler.sendMessage(owner.handler.obtainMessage(R.string.dialog_uncompress_failed));
        }catch (GeneralSecurityException gse) {
            owner.deleteTempFile(tmpZipPath);
            tmpZipPath = null;
        	owner.handler.sendMessage(owner.handler.obtainMessage(R.string.dialog_uncompress_failed));
        }
        finally
        {
        	// still set only when an unexpected error interrupted the work before its clean-up
        	owner.deleteTempFile(tmpZipPath);
        	// This runs on every path: success, out of space and caught errors. So the archive
        	// path, the current action and the operation state are always reset here.
        	owner.keptPath = null;
        	GlobalState.operationMode = -1;
        	owner.fileOperator.scanMedia();       			      	
        }

    }
    
}
