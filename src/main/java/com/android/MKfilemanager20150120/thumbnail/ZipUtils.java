/*
 * Unpacks and builds archives with Ant's zip classes, using GBK for entry names wherever it opens
 * or writes an archive. Extraction runs through extractZip, which checks each entry's resolved
 * path against the target directory before writing. unzipFile first asks findEntryInZip whether an
 * entry would land on the archive itself, and moves the archive aside if so. Building runs through
 * createZipFile, which has writeZip fill a temporary archive via the recursive addToZip and then
 * renames it into place.
 */
package com.android.MKfilemanager20150120.thumbnail;

import android.util.Log;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;
import org.apache.tools.zip.ZipOutputStream;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;

/**
 * Static helpers for extracting, searching and building archives with Ant's ZipFile and
 * ZipOutputStream classes.
 */
public class ZipUtils
{
	@SuppressWarnings("unchecked")
	public static void extractZip(ZipFile zipArchive, String path) throws IOException
	{
	    InputStream in = null;
	    OutputStream out = null;
	    File f = null;
		try
		{
			if (path != null)
			{
				// Each entry's canonical path is compared against this canonical base, where
				// symlinks and ".." are already resolved.
				String basePath = new File(path, "").getCanonicalPath();
				Enumeration enumt = zipArchive.getEntries();
		        while (enumt.hasMoreElements())
		        {
					ZipEntry entry = (ZipEntry) enumt.nextElement();
					// 解析数据包文件时发现异常此时直接抛异常，在catch中做异常处理。
					if (entry.getCrc() == -1)
					{
						throw new IOException();
					}
					File entryFile = new File(path, entry.getName());
					// Rejects names that resolve outside the target; with path "/sdcard/out", an
					// entry "../x" resolves to "/sdcard/x", throws, and aborts the whole
					// extraction.
					if (!isWithinDirectory(basePath, entryFile))
					{
						throw new IOException("Entry is outside of the target dir: " + entry.getName());
					}
					f = entryFile;
					if (entry.isDirectory())
					{
						if (!f.exists() || !f.isDirectory())
							f.mkdirs();
						continue;
					}
					// Parent directories are created here because an archive need not list a
					// directory entry before the files inside it.
					if (!f.exists() || !f.isFile())
					{	// 如果输出文件的父目录不存在
						File parent = f.getParentFile();
						if (parent != null && !parent.exists())
						{
							parent.mkdirs();
						}
					}
					in = zipArchive.getInputStream(entry);
					out = new FileOutputStream(f);

			        byte[] buffer = new byte[4096];
			        int count = 0;
			        while ((count = in.read(buffer)) > 0)
			        {
			            out.write(buffer, 0, count);
			        }
			        // Each entry's streams are closed before the next entry opens its own.
			        out.close();
			        out = null;
			        in.close();
			        in = null;
			    }
			}
		}
		catch (IOException e)
		{
			// Deletes the output currently named by f and then its parent, which File.delete
			// removes only if empty, before rethrowing.
			if (f != null)
			{
				f.delete();
				f.getParentFile().delete();
			}
			throw e;
		}
		finally
		{
			// Streams are set to null after a normal close, so only those left open by an
			// exception are closed here.
			if (out != null) out.close();
			if (in != null) in.close();
		}
	}

	private static boolean isWithinDirectory(String basePath, File file) throws IOException
	{
		String filePath = file.getCanonicalPath();
		// Appending the separator stops a sibling such as "/sdcard/outside" from matching base
		// "/sdcard/out"; the base itself still counts as inside.
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return filePath.equals(basePath) || filePath.startsWith(prefix);
	}

	/**
	 * If an entry would land on the archive file itself (findEntryInZip returns 1), the archive is
	 * first renamed to a temporary name in targetPath and extracted from there. Extraction then
	 * cannot overwrite it mid-read. Afterwards the temporary copy is deleted, or renamed back if
	 * that fails or the extraction fails. Null arguments do nothing.
	 */
	public static void unzipFile(ZipFile zipArchive, String targetPath, String zipname) throws IOException {
		if (targetPath != null && zipname != null && zipArchive != null) {
			int ret = findEntryInZip(zipArchive,targetPath,zipname);
			if (ret == -1) {
				throw new IOException("unZipFile: Input parameter error!!!");
			} else if(ret == 1) {
				Long tmpLong = System.currentTimeMillis();
				String targetDir = targetPath + File.separator;
				String tmpFilePath = targetDir + "default_" + tmpLong.toString() + ".zip";
				File tmpFile = new File(tmpFilePath);
				File zipFile = new File(zipname);
				if(tmpFile !=null && zipFile != null) {
					zipFile.renameTo(tmpFile);
				} else {
					throw new IOException("new file fail!!!");
				}
				// The moved archive is reopened from its temporary path with GBK names, and
				// finally closes it whether extraction succeeds or fails.
				ZipFile tmpZipArchive = new ZipFile(tmpFilePath, "GBK");
				try {
					extractZip(tmpZipArchive,targetPath);
				} catch (IOException e) {
					// A failed extraction gives the archive its own name back.
					tmpFile.renameTo(zipFile);
					throw e;
				} finally {
					tmpZipArchive.close();
				}
				File deleteFile = new File(tmpFilePath);
				if(deleteFile !=null) {
					// If the temporary copy cannot be deleted, it is renamed back to zipname and
					// the call still fails.
					if (!deleteFile.delete()) {
						deleteFile.renameTo(new File(zipname));
						throw new IOException("new file fail!!!");
					}
				} else {
					throw new IOException("new file fail!!!");
				}
			} else {
				extractZip(zipArchive,targetPath);
			}
		}
	}
	
	/**
	 * Add a file or folder to a zip file.
	 */
    public static void addToZip(File file, String parentRelativePath, ZipOutputStream out) throws IOException {
        if (file.isDirectory()) {
            // Directory entries end with the separator and pass their prefix to children; folder
            // "a" holding "b.txt" at the root yields "a/" and "a/b.txt" where the separator is
            // "/".
            out.putNextEntry(new ZipEntry(parentRelativePath + file.getName() + File.separator));
            File[] files = file.listFiles();
            // listFiles returns null for an unreadable directory, which leaves just the directory
            // entry.
            if(files != null) {
                for (int i = 0; i < files.length; i++) {
                    addToZip(files[i], parentRelativePath + file.getName() + File.separator, out);
                }
            }
        }
        if (file.isFile()) {
        	byte[] buffer = new byte[4096];
            ZipEntry arcEntry = new ZipEntry(parentRelativePath + file.getName());
            // The caller owns out and must close it; this method closes only its own input stream.
            arcEntry.setSize(file.length());
            out.putNextEntry(arcEntry);
            FileInputStream is = new FileInputStream(file);
            try {
                int len = 0;
                while((len = is.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                is.close();
            }
        }
    }
    
    /**
     * Write the files in fileList into a zip file.
     */
    public static void writeZip(Collection fileList, File out) throws IOException {
        // Every element of fileList must be a String path, and each one becomes an entry tree at
        // the archive root.
        ZipOutputStream zipOutputStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(out), 4096));  
        zipOutputStream.setEncoding("GBK");
        Iterator iterator = fileList.iterator(); 
        while (iterator.hasNext()) {
            String file = (String)iterator.next();
            File fileItem = new File(file); 
            if(fileItem != null && fileItem.exists()) {
                try {
                    addToZip(fileItem, "", zipOutputStream);
                } catch (IOException e) {
                    zipOutputStream.close();
                    throw e;
                }
            } else {
            	// A missing path closes the stream and throws, leaving the partly written archive
            	// at out.
            	zipOutputStream.flush();
                zipOutputStream.close();
                throw new IOException("zipFiles: new " + file + " fail or it is not exist.");
            }
        }
        zipOutputStream.flush();
        zipOutputStream.close();
    }
    
    /**
     * Add files into a zip.
     */
    public static void createZipFile(Collection fileList, String zipFilePath, String defDir) throws IOException {
        // The archive is first written to a timestamped file in defDir, so zipFilePath appears
        // only after writeZip has finished.
        String targetDir = defDir+File.separator;
        Long tmpLong = System.currentTimeMillis();
        String tmpFilePath = targetDir + "default_" + tmpLong.toString() + ".zip";
        File tmpFile = new File(tmpFilePath);
        if(tmpFile !=null) {
            writeZip(fileList,tmpFile);
        } else {
        	return;
        }

        if(!StringUtils.isNotBlank(zipFilePath)){
            tmpFile.delete();
            throw new IOException("new " + zipFilePath + "fail!!!");
        } 
        File zipFile = new File(zipFilePath);
        // A failed rename, for example between different mounts, deletes the temporary file and
        // throws.
        if(zipFile !=null && tmpFile.renameTo(zipFile) ) {
            Log.i("ZipUtils", "Create zip file success!!!");
        } else {
            Log.e("ZipUtils", "Create zip file fail!!!");	
            tmpFile.delete();
            throw new IOException("new " + zipFilePath + "fail!!!");
        }
	}
	
	/**
	 * Visits every entry, directories included, and reports true when at least one resolves to
	 * something that already exists under targetPath.
	 */
	public static boolean containsExistingFile(ZipFile zipArchive, String targetPath) {
	    int existCount = 0;
		boolean exists = false;
	    Enumeration enumt = zipArchive.getEntries();
        while (enumt.hasMoreElements()) {
    		ZipEntry entry = (ZipEntry) enumt.nextElement();
    		File f = new File(targetPath, entry.getName());
    		if(f.exists()) {
    		    existCount++;
    		}
        }
        if(existCount != 0) {
            exists = true;
        }
		return exists;
	}
	
    public static int findEntryInZip(ZipFile zipArchive, String targetPath, String zipname) {
		
		Log.i("ZipUtils","The zip path : "+ zipname);
		
		// -1 means a null archive or name, 1 means an entry maps onto zipname, and 0 means none
		// does.
		if (zipArchive == null || zipname == null) {
			return -1;
		}
		
		Enumeration enumt = zipArchive.getEntries();
        while (enumt.hasMoreElements()) {
			ZipEntry entry = (ZipEntry) enumt.nextElement();
			Log.i("ZipUtils", "Include File: " + entry.getName());
			
			// A plain string comparison with no canonical form: targetPath "/sdcard/out", entry
			// "a.zip" and zipname "/sdcard/out/a.zip" give 1, but "/sdcard//out/a.zip" gives 0.
			if (zipname.equals(targetPath+File.separator+entry.getName())) {
				return 1;
			}
        }
		return 0;
	}
}
