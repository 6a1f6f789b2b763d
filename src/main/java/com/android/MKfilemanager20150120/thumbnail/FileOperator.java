/*
 * Filesystem and platform helpers for a file manager. They list a directory through a filter into
 * FileItem rows sorted by FileSorter, and copy, move and delete recursively while posting progress
 * counts to a Handler and stopping once GlobalState.operationRunning turns false. They also keep
 * favourites in a private SQLite table and a password in SharedPreferences, and build intents for
 * opening, sharing, wallpaper and desktop shortcuts. The static appContext is set by the
 * constructor and shared by every instance, so the instance methods that use it need an object
 * built first. currentDir is written only through setCurrentDir, mainly from listFilteredFiles,
 * and scanMedia reads it.
 */
package com.android.MKfilemanager20150120.thumbnail;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.RingtoneManager;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StatFs;
import android.provider.MediaStore;
import android.util.Log;

import com.android.MKfilemanager20150120.R;
import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

public class FileOperator {
	/**
	 * Static, so each constructor call replaces it for all instances; openFile's toasts,
	 * scanMedia, shareFiles, getThumbnail and the other instance helpers read it.
	 */
	private static Context appContext;

	/**
	 * Orders the item lists built by toFileItems, except lists of 2000 or more items.
	 */
	private FileSorter sorter;

	/**
	 * Null until setCurrentDir accepts a path; it then holds an existing directory, or the parent
	 * of an existing file.
	 */
	private String currentDir;

	// storagePath中存放手机存储路径和外部存储路径
	public static final List storagePaths = new ArrayList();

	/**
	 * The stream copyFile is reading at the moment; it is replaced for every file copied and
	 * closed in copyFile's finally block or its IOException handler.
	 */
	public static InputStream currentInput = null;
	public static boolean enabled = true;
	/**
	 * Preference key that savePassword, checkPassword and hasPassword share inside the
	 * "filemanager_sharepreference" file.
	 */
	public static String PASSWORD_KEY = "SECRET_FILE_PASSWORD";

	private static String SDCARD_PATH = "/mnt/sdcard/";
	/**
	 * Prefix that isSameStorage uses to tell external-card paths from all others; the trailing
	 * slash keeps sibling names sharing the prefix from matching.
	 */
	private static String EXTERNAL_SDCARD_PATH = "/mnt/sdcard/external_sd/";
	/** 是否正在移动文件 */
	public static boolean moving = false;

	/**
	 * Loads an APK's own launcher icon without installing it. It reflectively builds the hidden
	 * PackageParser for the path and parses with flags 0, then reads the parsed package's
	 * applicationInfo field. It then makes an AssetManager over the APK and wraps it in a
	 * Resources object that uses this app's display metrics and configuration, so the icon id
	 * resolves inside the APK. Any reflective failure, or an icon id of 0, falls back to the
	 * generic APK drawable, so a null path also yields that drawable.
	 */
	public static Drawable getApkIcon(String apkPath, Context context)
    {
        // Loaded up front so every failure path has something to return.
        Drawable drawable = context.getResources().getDrawable(R.drawable.mk_file_list_apk);
        Object obj = null;
        if(apkPath != null)
        {
            try
            {
                // PackageParser is not public SDK API, so it is reached by name; a missing class
                // or changed signature ends in the catch below.
                Class class1 = Class.forName("android.content.pm.PackageParser");
                Object obj1 = class1.getConstructor(new Class[] {
                    java.lang.String.class
                }).newInstance(new Object[] {
                    apkPath
                });
                android.util.DisplayMetrics displaymetrics = new android.util.DisplayMetrics();
                displaymetrics.setToDefaults();
                File file = new File(apkPath);
                Object ai1 = class1.getDeclaredMethod("parsePackage", new Class[] {
                    java.io.File.class, java.lang.String.class, android.util.DisplayMetrics.class, Integer.TYPE
                }).invoke(obj1, new Object[] {
                    file, apkPath, displaymetrics, Integer.valueOf(0)
                });
                android.content.pm.ApplicationInfo applicationinfo = (android.content.pm.ApplicationInfo)ai1.getClass().getDeclaredField("applicationInfo").get(ai1);
                Class class2 = Class.forName("android.content.res.AssetManager");
                Object obj2 = class2.getConstructor(new Class[0]).newInstance(new Object[0]);
                class2.getDeclaredMethod("addAssetPath", new Class[] {
                    java.lang.String.class
                }).invoke(obj2, new Object[] {
                    apkPath
                });
                // The Resources constructor is looked up by the runtime classes of the asset
                // manager, metrics and configuration objects passed in, so those argument types
                // must match exactly.
                Class class3 = android.content.res.Resources.class;
                Class aclass[] = new Class[3];
                aclass[0] = obj2.getClass();
                aclass[1] = context.getResources().getDisplayMetrics().getClass();
                aclass[2] = context.getResources().getConfiguration().getClass();
                Object obj5 = class3.getConstructor(aclass).newInstance(new Object[] {
                    obj2, context.getResources().getDisplayMetrics(), context.getResources().getConfiguration()
                });
                if(applicationinfo.labelRes != 0){
                    ((android.content.res.Resources) (obj5)).getText(applicationinfo.labelRes);
                }
                // Zero means the manifest declares no icon, so the fallback drawable is used.
                if(applicationinfo.icon != 0)
                    obj = ((android.content.res.Resources) (obj5)).getDrawable(applicationinfo.icon);
                else
                    obj = null;
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
                obj = null;
            }
        }
        if(obj == null)
            obj = drawable;
        return ((Drawable) (obj));
    }

    /**
     * convert a file to a FileItem
     */
    public static FileItem toFileItem(File file) {
    	// Path and date are set for every input; type 0, the folder icon and size 0 mark a
    	// directory, type 1 with an extension-based icon marks a regular file. A path that is
    	// neither, such as one deleted meanwhile, keeps FileItem's defaults for type, icon, name
    	// and size.
    	FileItem item = new FileItem();
    	item.setPath(file.getPath());
    	item.setDate(file.lastModified());
    	
        if (file.isDirectory()) {
        	
        	item.setType(0);
        	item.setMode(R.drawable.yl_ic_file_list_folder);
        	item.setName(file.getName());
        	item.setSize(0L);
        	
        } else if (file.isFile()) {
        	
        	item.setType(1);
            String extension = FileTypes.getExtension(file.getName());
            int resId = FileTypes.getIconResId(extension);
            // FileTypes reports 0 for an extension it has no icon for, so the generic unknown icon
            // is used.
            if (resId == 0) {
                resId = R.drawable.yl_ic_file_list_unknow;
            }
            item.setSelected(false);
            item.setMode(resId);
        	item.setName(file.getName());
        	item.setSize(file.length());
        	
        }
        return item;
    }
	
	/**
	 * calculate file size recursively
	 */
    public static void accumulateSize(File file, long num[]) {
        // num is a one-element accumulator shared through the recursion; lengths are added to
        // num[0] and never reset here. Only children accepted by SdcardFileFilter count. Example:
        // a folder with a 10-byte file and a subfolder holding a 5-byte file adds 15.
        if (file.isDirectory()) {
        	File listFiles[] = file.listFiles(new SdcardFileFilter());
            // listFiles returns null for a directory that can't be read, which is then skipped and
            // adds nothing.
            if (listFiles != null) {
                for (int i = 0; i < listFiles.length; i++) {
                    if (listFiles[i].isDirectory()) {
                    	accumulateSize(listFiles[i], num);
                    }else{
                            if (listFiles[i].isFile()){
                                    num[0] += listFiles[i].length();                    
                            }
                    }
                }
            }
            
        } else if(file.isFile()) {
            num[0] += file.length();
        }
    }
    /**
     * Every new instance overwrites the shared static context, so the most recent constructor call
     * decides which context all instances use.
     */
    public FileOperator(Context context) {
    	appContext = context;
    	sorter = new FileSorter(appContext);
    }

    /**
	 * 检测外部存储是否挂载（存在）
	 */
	public static boolean isExternalSdcardMounted(Context context) {
		// 清除保存有系统所有存储空间的list
		storagePaths.clear();
		// 建立路径list
		initStorage(context);
		// Mounted means one of the collected paths equals the external_sdcard string resource
		// exactly.
		boolean isMounted = false;
		for (int i = 0; i < storagePaths.size(); i++) {
			if (((String) storagePaths.get(i)).equals(context.getString(R.string.external_sdcard))) {
				isMounted = true;
				break;
			}
		}
		return isMounted;
	}
    
    /**
     * 获取文件或文件夹的显示名称
     * 
     * @return 文件或文件夹的显示名称
     */
    public static String getDisplayName(String fileOrDir, boolean showExtension) {

        // The display name is the text after the last separator; with no separator lastIndexOf
        // gives -1 and the whole string is kept. Blank input, null included, comes back unchanged.
        if (StringUtils.isNotBlank(fileOrDir)) {
            File file = new File(fileOrDir);
            int i = fileOrDir.lastIndexOf(File.separator);
            String displayName = fileOrDir.substring(i + 1);

            if (!showExtension) {
                // The extension is removed only for a path that exists and is not a directory, so
                // folder names with dots stay whole.
                if (file.exists() && !file.isDirectory()) {
                    i = displayName.lastIndexOf(".");
                    // A dot at index 0 (a hidden name like ".nomedia") or at the very end is not
                    // treated as an extension. Example: "/sdcard/a/b.txt" gives "b.txt", then "b".
                    if (i > 0 && i != displayName.length() - 1) {
                        displayName = displayName.substring(0, i);
                    }
                }
            }

            return displayName;
        } else {
            return fileOrDir;
        }
    }
    
    /**
     * Reads every distinct favourite row and returns the paths as File objects; it returns null,
     * not an empty list, when the table has no rows.
     */
    public static List getFavoriteFiles(Context context) {
        List list = null;
        List files = new ArrayList();
        SQLiteDatabase sqlitedatabase = context.openOrCreateDatabase(
                "MKFileManager_fav_database", Context.MODE_PRIVATE, null);
        Cursor cursor = sqlitedatabase.query(true, "fav_files", new String[] {
                "_id", "file_path"
        }, null, null, null, null, null, null);
        int count = cursor.getCount();
        if(cursor != null && count > 0)
        {
            cursor.moveToFirst();
            for (int i = 0; i < count; i++) {
                // Column 1 is file_path, following the projection order "_id", "file_path".
                String path = cursor.getString(1);
                files.add(new File(path));
                cursor.moveToNext();
            }
            sqlitedatabase.close();
            list = files;
        } else {
            Log.w("FileManager", "get file is null");
            sqlitedatabase.close();
        }
        cursor.close();
        return list;
    }

    //获取文件集合的大小
	public static void calculateSize(File folder, long[] snm) {
		// snm must hold at least two slots: snm[0] is reset and summed, and snm[1] stays -1 while
		// summing and turns 1 afterwards, so a reader of snm[1] can tell a finished total from one
		// still in progress.
		snm[0] = 0;
		snm[1] = -1;
		accumulateSize(folder, snm);
		snm[1] = 1;
	}
    
    //把用户输入的密码保存到SharedPreferences中
	public static boolean savePassword(Context context, String password) {
		// commit writes synchronously and returns whether the value was stored; it replaces any
		// earlier password.
		SharedPreferences fileManagerSharepreference = context.getSharedPreferences(
				"filemanager_sharepreference", Context.MODE_PRIVATE);
		// save the password to the sharepreference database
		return fileManagerSharepreference.edit().putString(PASSWORD_KEY, password)
				.commit();
	}
	
	//判断文件名是否已经存在于数据库表：FAV_FILES中
    public static boolean isFavorite(String path, Context context) {
        // Walks every favourite row and compares paths exactly, so case or a trailing slash makes
        // two paths differ. Any exception is reported as "not a favourite", and the finally block
        // closes the database even on the early true return.
        SQLiteDatabase sqlitedatabase = context.openOrCreateDatabase(
                "MKFileManager_fav_database", Context.MODE_PRIVATE, null);
        try {
            Cursor cursor = sqlitedatabase.query(true, "fav_files", new String[] {
                    "_id", "file_path"
            }, null, null, null, null, null, null);
            if (cursor != null && cursor.getCount() != 0) {
                cursor.moveToFirst();
                int i = cursor.getCount();
                for (int j = 0; j < i; j++) {
                    String favoritePath = cursor.getString(1);
                    if (favoritePath.equals(path)) {
                        cursor.close();
                        return true;
                    }
                    cursor.moveToNext();
                }
            }
            if (cursor != null) cursor.close();
        } catch (Exception exception) {
            return false;
        } finally {
            sqlitedatabase.close();
        }
        return false;
    }
    
    //返回文件目录中文件总数
    public static int countFiles(File file) {
    	// Counts the entry itself plus all descendants: a folder holding two files gives 1 + 1 + 1
    	// = 3. A plain file or an empty folder gives 1.
    	int numberOfFile = 1;
    	 if (file.isDirectory()) {
		 try {
			// 获得文件总数
			 File list[] = file.listFiles();
			 // listFiles returns null when a directory can't be read; dereferencing it throws the
			 // NullPointerException caught below, and the count stays 1.
			 if (list.length > 0) {
			 for (File child : list) {
			 numberOfFile += countFiles(child);
			 }
			 return numberOfFile;
			 }
			 } catch (NullPointerException e) {
				 //如果目录为根目录，则直接返回文件总数为1
			 Log.e("FileManager", "may be read root file");
			 }
    	 }
    	 return numberOfFile;
    }

   // 当前不添加任何存储路径
   public static void initStorage(Context context) {
   }

	
	 /**
	 * 解析密码,拿用户输入的密码与SharedPreferences中读取的密码进行比对
	 */
    public static boolean checkPassword(Context context, String password) {
		// False whenever no password has been saved, whatever the input; otherwise the stored
		// string must equal the input exactly.
		SharedPreferences fileManagerSharepreference = context.getSharedPreferences(
				"filemanager_sharepreference", Context.MODE_PRIVATE);
		String savedPassword = fileManagerSharepreference.getString(PASSWORD_KEY, null);
		boolean matches = false;
		if (savedPassword != null && savedPassword.equals(password))
		{
			matches = true;
	    }
		Log.w("liming","the password is checked");
		return matches;
	}
    //把从filemanager中添加的文件名写入数据库表FAV_FILES中
    public static boolean addFavorite(String fileOrDir, Context context) {
        // Blank paths are refused with false.
        if (!StringUtils.isNotBlank(fileOrDir)) {
            return false;
        }
    	boolean ret = true;
    	// An already stored path reports success without inserting, so the same path is never
    	// added twice through this method.
    	if(isFavorite(fileOrDir, context)){
    		return ret;
    	}
    	SQLiteDatabase sqlitedatabase = context.openOrCreateDatabase("MKFileManager_fav_database", Context.MODE_PRIVATE, null);
    	ContentValues contentvalues = new ContentValues();
    	contentvalues.put("file_path", fileOrDir);
    	try {
    	    sqlitedatabase.insert("fav_files", null, contentvalues);
    	} catch (Exception exception) {
    	    exception.printStackTrace();
            ret = false;
    	} finally {
          sqlitedatabase.close();  
    	}
    	return ret;
    }
    
    
    // 获取扩展名 
    public static String getFileExtension(String fileOrDir) {
        // Returns the text after the last dot in lower case. It returns null when there is no dot,
        // when the only dot is the first character, or when the name ends with a dot. Example:
        // "Photo.JPG" gives "jpg", and ".bashrc" gives null.
        int i = fileOrDir.lastIndexOf(".");
        if (i > 0 && i != fileOrDir.length() - 1) {
            return fileOrDir.substring(i + 1).toLowerCase();
        } else {
            return null;
        }
    }

    //判断SharedPreferences中是否有密码
    public static boolean hasPassword(Context context) {
    	// Only checks that a value exists under PASSWORD_KEY, not what it is.
    	SharedPreferences fileManagerSharepreference = context.getSharedPreferences(
				"filemanager_sharepreference", Context.MODE_PRIVATE);
		String savedPassword = fileManagerSharepreference.getString(PASSWORD_KEY, null);
		return savedPassword != null;
	}
    
    //把要删除的文件名从数据库表FAV_FILES中删除
	public static boolean removeFavorite(String path, Context context) {
		// Finds the first row whose path matches exactly, reads its _id from column 0 and deletes
		// by that id. It returns false when the path isn't stored or the input is blank.
		if(!StringUtils.isNotBlank(path)){
			return false;
		}
		boolean isRemoveSuccess = true;
		SQLiteDatabase sqlitedatabase = context.openOrCreateDatabase(
				"MKFileManager_fav_database", Context.MODE_PRIVATE, null);
		Cursor cursor = sqlitedatabase.query(true, "fav_files", new String[] {
				"_id", "file_path" }, null, null, null, null, null, null);
		if (cursor == null || cursor.getCount() == 0) {
			if (cursor != null) cursor.close();
			sqlitedatabase.close();
			return isRemoveSuccess;
		}
		cursor.moveToFirst();
		int i = cursor.getCount();
		int index = 0;
		boolean isExist = false;
		for (index = 0; index < i; index++) {
			String favoritePath = cursor.getString(1);
			if (favoritePath.equals(path)) {
				isExist = true;
				break;
			}
			cursor.moveToNext();
		}
		if (!isExist) {
			cursor.close();
			sqlitedatabase.close();
			return isExist;
		}
		// The id is parsed to an int before it is concatenated, so the DELETE statement only ever
		// holds a number.
		index = Integer.parseInt(cursor.getString(0));
		cursor.close();
		try {
			sqlitedatabase.execSQL("DELETE FROM fav_files WHERE _id=" + index);
		} catch (Exception exception) {
			exception.printStackTrace();
			isRemoveSuccess = false;
		} finally {
			sqlitedatabase.close();
		}
		return isRemoveSuccess;
    }

    //判断文件名是否是一个有效的文件
    public static boolean isVisiblePath(String path) {
        // Lower-cases the path and appends a separator, so both the folder itself and anything
        // inside it are hidden. Example: "/sdcard/LOST.DIR" becomes "/sdcard/lost.dir/" and is
        // rejected.
        path = path.toLowerCase() + File.separator;
        return !path.startsWith("/udisk/lost.dir/") && !path.startsWith("/sdcard/lost.dir/") && !path.startsWith("/sdcard/.tmp/");
    }

    //把要删除的文件名从数据库中删除，文件不在收藏中时提示用户
    public static boolean removeFavoriteNotify(String path, Context context) {
        // Works like removeFavorite, but also shows a toast built from the file and
        // is_not_favorite strings when the path isn't in the table, and returns false in that
        // case.
        if(!StringUtils.isNotBlank(path))
        {
            return false;
        }
        boolean isSuccess = true;
        SQLiteDatabase sqlitedatabase = context.openOrCreateDatabase("MKFileManager_fav_database", Context.MODE_PRIVATE, null);
        Cursor cursor = sqlitedatabase.query(true, "fav_files", new String[] {
            "_id", "file_path"
        }, null, null, null, null, null, null);
        if(cursor == null || cursor.getCount() == 0) {
            if (cursor != null) cursor.close();
            sqlitedatabase.close();
            return isSuccess;
        }
        cursor.moveToFirst();
        int i = cursor.getCount();

        boolean isExists = false;
        int j = 0;
        for(j = 0; j < i; j++)
        {
            String favoritePath = cursor.getString(1);
            if(favoritePath.equals(path))
            {
                isExists = true;
                break;
            }
            cursor.moveToNext();

        }
        if(!isExists)
        {
            File file = new File(path);
            String message = file.getName() + " " + context.getResources().getString(R.string.is_not_favorite);
            DialogHelper.showToast(context, context.getResources().getString(R.string.file) + ":" + message);
            cursor.close();
            sqlitedatabase.close();
            return isExists;
        }
        j = Integer.parseInt(cursor.getString(0));
        cursor.close();
        try
        {
            sqlitedatabase.execSQL("DELETE FROM fav_files WHERE _id=" + j);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            isSuccess = false;
        }
        finally
        {
            sqlitedatabase.close();
        }
        return isSuccess;
    }

    /**
     * Total and available stay 0 for a null or missing path. Otherwise each is a block count times
     * the block size, computed in long: 1000 free blocks of 4096 bytes give 4,096,000 available.
     */
    public static StorageInfo getStorageInfo(String path) {
        StorageInfo storageinfo = new StorageInfo();
        storageinfo.setTotal(0L);
        storageinfo.setAvailable(0L);
        if(path != null && (new File(path)).exists())
        {
            StatFs statFs = new StatFs(path);
            long blockSize = statFs.getBlockSize();
            long blockCount = statFs.getBlockCount();
            long availableBlocks = statFs.getAvailableBlocks();
            storageinfo.setTotal(blockCount * blockSize);
            storageinfo.setAvailable(availableBlocks * blockSize);
        }
        return storageinfo;
    }
    
    /**
     * Checks run in order and the first failure wins; File.canWrite is false for a missing file,
     * so a missing destination reports the write-protect message. dialog_copy_success is the "all
     * clear" value that copyFile compares against.
     */
    public int checkCopyStatus(File src, File dest) {
		if (!dest.canWrite()) {
			return R.string.dialog_protect_writer;
		} else if (!dest.exists()) {
			return R.string.dialog_cannot_select_dst;
		} else if (!src.exists()) {
			return R.string.dialog_cannot_select_copyFIle;
		}

		return R.string.dialog_copy_success;
	}
    
    /**
	 * 移动文件 (剪切)
	 */
	public int moveFile(File src, File dest, Handler handler) {
		// When Constants.featureFlag is off, a move always fails without touching the files.
		// Otherwise it is a copy that deletes the source, with copy success mapped to move success
		// and every other message id passed through.
		if (Constants.featureFlag) {
			int messageId = R.string.dialog_move_failed;
			messageId = copyFile(src, dest, handler, true);
			if (messageId == R.string.dialog_copy_success) {
				messageId = R.string.dialog_move_success;
			}
			return messageId;
		} else {
			return  R.string.dialog_move_failed;
		}
		
	}
	/* 复制文件
	 */
	public int copyFile(File source, File dest, Handler handler,
			Boolean needDelSrc) {
		// Returns -1 when GlobalState.operationRunning is false on entry or copying was cancelled,
		// a checkCopyStatus id when a precondition fails, and otherwise a success or failure
		// string id. A file is written to dest/name; a directory is recreated there and copied
		// child by child through this method.
		int messageId = -1;
		if (GlobalState.operationRunning) {
			messageId = checkCopyStatus(source, dest);
			if (messageId != R.string.dialog_copy_success) {
				return messageId;
			}

			String fileName = source.getName();
			if (source.isFile()) {
				// Data moves in 4096-byte chunks, and each chunk posts its byte count to the
				// handler so a progress display can add them up.
				byte[] buffer = new byte[4096];
                
				File dest_file = new File(dest.getPath(), fileName);
				source.length();
				FileOutputStream fout;
				boolean copied = false;
				try {
					currentInput = new FileInputStream(source);
					fout = new FileOutputStream(dest_file);
					try {
						int r;
						// The flag is checked before every chunk, so cancelling stops within one
						// buffer.
						while ((r = (currentInput.read(buffer))) >= 0
								&& GlobalState.operationRunning) {
							fout.write(buffer, 0, r);
							handler.sendMessage(handler.obtainMessage(
									R.string.dialog_copy_count_doing, Long
											.valueOf(r)));
						}
						// Set after the loop ends without an exception; a cancelled loop also
						// reaches it, and the finally block then removes the partial file.
						copied = true;
					} finally {
						// Flush and an fd sync push the data to storage before the file is closed;
						// a failed sync is ignored.
						fout.flush();
						try {
							fout.getFD().sync();
						} catch (IOException ignored) {
						}
						fout.close();
						currentInput.close();
						if (!GlobalState.operationRunning) {
							if (dest_file.exists()) {
								dest_file.delete();// 终止复制时，删除不完整文件
								messageId = -1;
							}
						} else {
							//移动文件，在这里删除源文件
							if (needDelSrc && copied) {
								// Skipped when the source path lies at or under dest/name: moving
								// "/x/a" into "/x" writes onto "/x/a" itself, and deleting the
								// source would erase the only copy.
								if (!source.getPath().startsWith(dest.getPath() + "/" + source.getName())) {
									source.delete();
								}
							}
							messageId = R.string.dialog_copy_success;
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
					messageId = R.string.dialog_copy_failed;
					// Closes the input, which stays open when the output could not be made.
					try {
						if (currentInput != null) currentInput.close();
					} catch (IOException ignored) {
					}
				}
			} else {
				if (source.isDirectory()) {
					File dest_files = new File(dest, fileName);
					// mkdir is tried when nothing exists there or a folder is already there, so
					// copying into an existing folder merges the contents.
					if (!dest_files.exists() || dest_files.isDirectory()) {
						dest_files.mkdir();
					}
					try {
						// An unreadable source directory yields null from listFiles; the resulting
						// NullPointerException is logged, and the loop ends as if the folder were
						// empty.
						for (File c : source.listFiles()) {
							if (!GlobalState.operationRunning) {
								return -1;
							}
							messageId = copyFile(c, dest_files, handler,
									needDelSrc);
							// The first child that doesn't succeed stops the whole copy, and its
							// message id is returned.
							if (messageId != R.string.dialog_copy_success) {
								return messageId;
							}
						}
					} catch (NullPointerException e) {
						Log.e("FileManager", "copy file may be root");
					}
					// Deleting the source folder only succeeds once its children are gone, which
					// happens only when the children were themselves moved.
					if (needDelSrc) {
						messageId = source.delete() ? R.string.dialog_copy_success
								: R.string.dialog_copy_failed;
					}
				}
			}
		}
		return messageId;
	}
	
	/**
	 * 删除文件
	 */
	public Boolean deleteFile(File fileOrDir, final Handler mThreadHandler) {
		// Deletes depth-first and posts a count of 1 for each entry removed. It returns false for
		// a missing path, on cancellation, or at the first child that can't be deleted, leaving
		// the rest in place.
		boolean isSuccess = false;
		if (!fileOrDir.exists()) {
			Log.d("FileManager", "the file not exist");
			return isSuccess;
		}
		if (fileOrDir.isDirectory()) {
			try {
				for (File child : fileOrDir.listFiles()) {
					if (!GlobalState.operationRunning) {
						return isSuccess;
					}

					if (fileOrDir.isDirectory()) {
						isSuccess = deleteFile(child, mThreadHandler);
					} else {
						isSuccess = child.delete();
						mThreadHandler.sendMessage(mThreadHandler.obtainMessage(
								R.string.dialog_copy_count_doing, Long.valueOf(1)));
					}

					if (!isSuccess) {
						return isSuccess;
					}
				}
			} catch (NullPointerException e) {
				// Reached when listFiles returns null for an unreadable directory; control then
				// falls through to deleting the directory itself.
				Log.e("FileManager", "may be read root file");
			}
		}
		if(fileOrDir.delete()) {
			mThreadHandler.sendMessage(mThreadHandler.obtainMessage(
					R.string.dialog_copy_count_doing, Long.valueOf(1)));
			isSuccess = true;
		} else {
			isSuccess = false;
		}
		return isSuccess;
    }
    
    
    // 若同名文件已存在，生成带后缀 "_2"、"_3" 等的新名称
    public String getUniqueName(String folderPath, FileFilter fileFilter,
    		String series_name, boolean whetherZip) {
    	// When the name (or name.zip if whetherZip) already exists in the folder, this tries
    	// name_2, name_3 and so on and returns the first free one. Example: with "doc" and "doc_2"
    	// present, "doc_3" comes back. The name is returned unchanged when the folder is missing
    	// or listing it through fileFilter gives nothing.
    	int maxfileNo = 1;
    	File directory = new File(folderPath);
    	if (directory.isDirectory()) {
    		if (whetherZip
    				? (new File(folderPath + File.separator + series_name + ".zip"))
    				.exists()
    				: (new File(folderPath + File.separator + series_name))
    				.exists()) {
    			File[] list = directory.listFiles(fileFilter);
    			if (list != null && list.length > 0) {
    				while (true) {
    					String tmp = series_name + "_" + (maxfileNo + 1);
    					if (whetherZip) {
    						if (!(new File(folderPath + File.separator + tmp + ".zip"))
    								.exists()) {
    							series_name = tmp;
    							break;
    						}
    					} else {
    						if (!(new File(folderPath + File.separator + tmp)).exists()) {
    							series_name = tmp;
    							break;
    						}
    					}
    					maxfileNo++;
    				}
    			}
    		}
    	}
    	return series_name;
    }
    
    /**
	 * 去掉文件或文件夹的扩展名
	 * 
	 * @return 文件或文件夹的显示名称
	 */
    public String stripExtension(String fileOrDir, boolean showExtension) {
    	// Works on the string only, without checking the filesystem, and drops just the last
    	// extension: "a.tar.gz" gives "a.tar". Blank input gives "" rather than null, unlike
    	// getDisplayName.
    	String displayName ="";
    	if(StringUtils.isNotBlank(fileOrDir)){
    		displayName = fileOrDir;
            if (!showExtension) {
                int i = displayName.lastIndexOf(".");
                if (i > 0 && i != displayName.length() - 1) {
                    displayName = displayName.substring(0, i);
                    return displayName;
                }
            }
    	}
        return displayName;
    }
    
    /**
	 * get filtered file list from a specified directory using filter
	 */
    public List listFilteredFiles(String path, FileFilter fileFilter) {
    	// Returns null when the path doesn't exist. It returns an empty list for a regular file or
    	// for a directory path of 1023 or more bytes, and otherwise the visible children accepted
    	// by fileFilter. Every existing path also updates currentDir; for a regular file that
    	// becomes its parent.
    	List listFiles = new ArrayList();
    	File directory = new File(path);
        if (!directory.exists()) {
        	listFiles = null;
        } else {
        	File[] list = directory.listFiles(fileFilter);
            if (directory.isDirectory()) {
            	// 路径长度达到 FILENAME_MAX(1023) 时不列出文件
            	if (path.getBytes().length >= 1023) {
            		setCurrentDir(path);
            		return listFiles;
            	}
            	
            	if (list != null) {
            		for (File tmpfile : list) {
            			//把不合格的目录路径过滤掉，比如lost.dir、.tmp等
            			if (isVisiblePath(tmpfile.getPath())) {
            				listFiles.add(tmpfile);
            			}
            		}
            	}
            }
            setCurrentDir(path);
        }
        return listFiles;
    }
	
	/**
	 * Converts each File like toFileItem, but uses a different folder icon, drops entries that are
	 * neither file nor folder, and puts a lock icon on files StorageUtils reports as secure
	 * storage.
	 */
	public List toFileItems(List listFiles) {
		List listFileItems = new ArrayList();
		if (listFiles != null) {
        	for (File file : (File[]) listFiles.toArray(new File[0])) {
        		FileItem fileItem = new FileItem();
    			fileItem.setPath(file.getPath());
    			fileItem.setDate(file.lastModified());
    		
    			if (file.isDirectory()) {
    			
    				fileItem.setType(0);
    				fileItem.setMode(R.drawable.folder_mkfilemanager);
    				fileItem.setName(file.getName());
    				fileItem.setSize(0L);
    				
    				listFileItems.add(fileItem);
    			} else if (file.isFile()) {
    			
    				fileItem.setType(1);
    				String extension = FileTypes.getExtension(file.getName());
    	            int resId = FileTypes.getIconResId(extension);
    	            if (resId == 0) {
    	                resId = R.drawable.yl_ic_file_list_unknow;
    	            }
    	            fileItem.setSelected(false);
    	            fileItem.setMode(resId);
    				fileItem.setName(file.getName());
    				fileItem.setSize(file.length());
    				
    				listFileItems.add(fileItem);
    				if(StorageUtils.isSecureStorage(file.getPath())){
    		        	fileItem.setMode(R.drawable.yl_ic_file_list_drmlock);
    		        }
    			}
        	}
		}
		
    	List list = null;
		// Lists of 2000 or more items come back in listing order, unsorted; smaller ones go
		// through FileSorter.
		if(listFileItems != null && listFileItems.size() >= 2000){
			list = listFileItems;
		}else {
			list = sorter.sort(listFileItems);
		}
		
		return list;
	}
	
	/**
	 * Asks the media scanner to index the current directory; nothing happens before currentDir has
	 * been set.
	 */
	public void scanMedia() {
		String currentDir = getCurrentDir();
		if (currentDir != null) {
			appContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
					.parse("file://" + currentDir)));
		}
	}
	
	//以默认方式打开文件
	public void openFile(Context context, String path) {
	    // Chooses a MIME type from the extension and starts a viewer. Audio, video and image types
	    // are widened to a wildcard so any player or gallery can accept them. When no handler is
	    // found, ActivityNotFoundException is thrown for the caller to handle; openOrPromptFile
	    // turns it into a toast.
	    if (context == null || StringUtils.isEmpty(path)) {
	        return;
	    }
		String extension = FileTypes.getExtension(path);
		String mimeType = FileTypes.getMimeType(extension);

		Intent i = new Intent();
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// could change the audio mime type if needed
		if (FileTypes.isMusic(extension)) {
			mimeType = "audio/*";
		} else if (FileTypes.isVideo(extension)) {
			mimeType = "video/*";
		}else if(FileTypes.isImage(extension)){
		    mimeType = "image/*";
		}

		// For .3gpp files the retriever reads the container's own MIME type, which replaces the
		// one from the extension. A null result shows a file-in-use toast and returns, and any
		// retriever error becomes ActivityNotFoundException.
		if (extension.toLowerCase().endsWith("3gpp")) {
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			try {
				retriever.setDataSource(path);
				mimeType = retriever
						.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
				if (mimeType == null)
				{
					DialogHelper.showToast(appContext, appContext.getString(R.string.file_is_using));
					return;
				}
			} catch (Exception e) {
				throw new ActivityNotFoundException();
			} finally {
				try {
					retriever.release();
				} catch (IOException ignored) {
				}
			}
		}
		// 文件管理无法打开pot文件
		if (StringUtils.isEmpty(mimeType) || ("pot").equals(extension)) {
			throw new ActivityNotFoundException();
		}
		
		if (mimeType.equals("text/x-vcard"))  {
			i.setAction("com.yulong.android.contacts.action.VCARD_IMPORT_EDIT"); 
			i.setType(mimeType);
			i.putExtra("name", path);
			context.startActivity(i);
		} else {
			String uri ="file://"+path.replace("%", "%25").replace(" ", "%20").replace("#", "%23");
			i.setAction(Intent.ACTION_VIEW);
			i.setDataAndType(Uri.parse(uri), mimeType);
			i.putExtra("fileName", getDisplayName(path,true));
			// Audio opened from here carries a folder_audio extra set to true.
			if(mimeType.equals("audio/*"))
			{
				Bundle bundle = new Bundle();
				bundle.putBoolean("folder_audio", true);
				i.putExtras(bundle);
			} 
		
			try {
				context.startActivity(i);
			} catch (ActivityNotFoundException e) {
			    e.printStackTrace();
				throw new ActivityNotFoundException();
			} catch (NullPointerException e) {
                // May be this error will happen when pass null string to startActivity
                e.printStackTrace();
                DialogHelper.showToast(appContext, appContext.getString(R.string.toast_cannot_open_file));
            }
		}
	}

	/**
	 * Paths that are neither an existing folder nor an existing file leave currentDir unchanged.
	 */
	public void setCurrentDir(String newDir) {
		if (isExistingDir(newDir)) {
			currentDir = newDir;
		} else if (isExistingFile(newDir)) {
			currentDir = new File(newDir).getParent();
		}
	}
	//判断是否有足够的空间
	 public boolean getStorageInfoAvailable(long size, String path) {
	        // True when size is larger than the free space at path, that is, when it doesn't fit:
	        // 5 MB against 4 MB free gives true.
	        StorageInfo storageinfo = getStorageInfo(path);
	        return size > storageinfo.getAvailable();
	    }
	 //判断是否有足够的空间向zip包中添加文件
	 public boolean hasEnoughSpaceForItems(ZipFile zipArchive, String path) {
	    	// Adds the uncompressed sizes of all archive entries and returns true when that sum
	    	// exceeds the free space at path.
	    	Enumeration enumeration = zipArchive.getEntries();
	    	ZipEntry zipEntry = null;
	    	long sizes = 0;
	    	while (enumeration.hasMoreElements()) {
	    		zipEntry = (ZipEntry) enumeration.nextElement();
	    		sizes += zipEntry.getSize();
	    	}
	    	return sizes > getStorageInfo(path).getAvailable();
	    
	  }
	 
	 public boolean scanAudioFile(String file_type, String path)
	    {
	        // The path goes through sqlEscapeString before it enters the _data filter, so quotes
	        // in file names can't break the query. Reading column 0 only shows whether a row
	        // exists.
	        String where = "_data=" + DatabaseUtils.sqlEscapeString(path);
            ContentResolver contentresolver = appContext.getContentResolver();

	        Cursor cursor = contentresolver.query(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, where, null, null);
	        String fileUriPath = "";
	        if(cursor != null && cursor.getCount() > 0)
	        {
	            cursor.moveToFirst();
	            fileUriPath = cursor.getString(0);
	        }
	        if (cursor != null) cursor.close();
	        
	        // When the file isn't indexed yet, a scan is requested and false is returned without
	        // setting anything; the caller has to try again after the scan.
	        if(fileUriPath.equals(""))
	        	appContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
	        else
	        {
	        	String audio_value = "file://" + path;
	        	// "c_ring" and "g_ring" both set the default ringtone and return true; any other
	        	// file_type returns false.
	        	if(file_type.equals("c_ring"))
	        	{
	        		RingtoneManager.setActualDefaultRingtoneUri(appContext, RingtoneManager.TYPE_RINGTONE, Uri.parse(audio_value));
	        		return true;
                }else if(file_type.equals("g_ring"))
	        	{
	        		RingtoneManager.setActualDefaultRingtoneUri(appContext, RingtoneManager.TYPE_RINGTONE, Uri.parse(audio_value));
	        		return true;
                }
	            return false;
	        }
	        
	        return false;
	    }
	    
	    //判断dir中是否同名的文件或文件夹
	  public boolean containsName(String dir, List checkList) {
	    	// Returns true as soon as one item's last path segment already exists inside dir.
	    	// Example: "/a/x.txt" in the list and "/b/x.txt" on disk give true for dir "/b".
	    	Iterator iterChecked = checkList.iterator();
	    	boolean hasSameName = false;
	    	while (iterChecked.hasNext()) {
	    		String filename =  getDisplayName((String) iterChecked.next(), true);
	    		if ((new File(dir + File.separator + filename)).exists()) {
	    			hasSameName = true;
	    			break;
	    		}
	    	}
	    	return hasSameName;
	    }
	    
	  	 //判断是否有足够的空间复制文件列表
	    public boolean hasEnoughSpaceForList(List listMove, String path) {
	    	// True when the combined size of the listed paths exceeds the free space at path,
	    	// meaning they don't fit.
	    	return calculateTotalSize(listMove) > getStorageInfo(path).getAvailable();
	    }
	    
         // 剪切单个文件
	    public int moveByRename(File src, File dest, Handler handler) {
	        // renameTo only moves within one filesystem and doesn't copy, so a move across
	        // storages fails here. One progress count is posted whether or not it worked.
	        int result = src.renameTo(new File(dest.getPath() + File.separator + src.getName())) ? R.string.dialog_move_success : R.string.dialog_move_failed;
	        handler.sendMessage(handler.obtainMessage(R.string.dialog_copy_count_doing, Long.valueOf(1)));
	    	return result;
	    }
	    
	    public String getCurrentDir() {
			return currentDir;
		}

	//返回复制移动，压缩，解压操作的信息
	public String buildResultMessage(List failedList, String operation) {
			// Lists the display names of failed paths, separated by commas, then the operation and
			// the failed string. Example: ["/a/x.txt", "/a/y"] with "Copy" gives "[ x.txt, y ]
			// Copy" followed by the failed text and " !".
			StringBuffer sbuffer = new StringBuffer();
			sbuffer.append("[ ");

			if (failedList != null && !failedList.isEmpty()) {
				for (int i = 0; i < failedList.size(); i++) {
					sbuffer.append(getDisplayName((String) failedList.get(i),true));
					if (i != failedList.size() - 1) {
						sbuffer.append(", ");
					} else {
						sbuffer.append(" ] ");
					}
				}
				sbuffer.append(operation + appContext.getString(R.string.failed)+ " !");
			} else {
				sbuffer.append(operation + appContext.getString(R.string.success)+ " ! ");
			}

			return sbuffer.toString();
		}

	    			
    /**
     * The first directory, or the first file without a known extension, stops everything with a
     * toast, and nothing is shared. Otherwise all files go in one ACTION_SEND_MULTIPLE through a
     * chooser.
     */
    public void shareFiles(List mcheckedFiles){
    	if (mcheckedFiles != null) {
    		String scheme = "file://";
    		Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
    		intent.setType("*/*");
    		List<Uri> shareList = new ArrayList<Uri>();
    		Uri[] uri = new Uri[mcheckedFiles.size()]; 
    		for (int i = 0; i < mcheckedFiles.size(); i++) {
    			if (isExistingDir((String) mcheckedFiles.get(i))) {
    				DialogHelper.showToast(appContext, R.string.dialog_share_canNot_contained_dir);
    				return;
    			} else {
    				File mFile = new File((String) mcheckedFiles.get(i));
    				String extension = FileTypes.getExtension(mFile.getName());
    				if (extension.isEmpty() || FileTypes.isUnknownType(extension)) {
    				    DialogHelper.showToast(appContext, R.string.dialog_share_no_suffix);
    				    return;
    				}
    				// Uses the same %, space and # escaping as openFile, with "%" first.
    				uri[i] = Uri.parse(scheme + ((String) mcheckedFiles.get(i)).replace("%", "%25").replace(" ", "%20").replace("#", "%23"));
    				shareList.add(uri[i]);
    			}
    		}
    		intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM,(ArrayList<Uri>) shareList);
    		// Starting an activity from a context that may not be an Activity requires
    		// FLAG_ACTIVITY_NEW_TASK, so both the inner intent and the chooser carry it.
    		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		Intent chooserIntent = Intent.createChooser(intent,appContext.getText(R.string.item_share));
    		chooserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		appContext.startActivity(chooserIntent);
    	} else {
    		DialogHelper.showToast(appContext, R.string.alert_dialog_noSelectFile);
    	}
    }
    
    /**
     * Removes a whole tree without progress messages or cancellation checks. A missing path counts
     * as success, and the result reflects only the deletion of the top entry.
     */
    public boolean deleteRecursive(File fileOrDir) {
		boolean isSuccess = true;
		if (!fileOrDir.exists()) {
			return isSuccess;
		}
		if (fileOrDir.isDirectory()) {
			for (File child : fileOrDir.listFiles()) {
				if (fileOrDir.isDirectory()) {
					deleteRecursive(new File(child.getPath()));
				} else {
					child.delete();
				}
			}
		}
		isSuccess = fileOrDir.delete();
		return isSuccess;
	}
    
    /**
	 * 判断指定路径是否是一个本地文件夹
	 * 
	 * @return true, if is existing dir
	 */
	public boolean isExistingDir(String newDir) {
		// Null or empty input is false; otherwise the path must exist and be a directory.
		boolean result = false;

		if (!StringUtils.isEmpty(newDir)) {
			File file = new File(newDir);
			if (file.exists() && file.isDirectory()) {
				result = true;
			}
		}

		return result;
	}
	
	/**
	 * The trimmed new name goes in the same parent folder, and an existing target is never
	 * overwritten. Example: "/s/a.txt" with " b.txt " becomes "/s/b.txt" only if that file isn't
	 * there.
	 */
	public boolean renameFile(String oldName, String newName) {
		boolean result = false;

		if (!(StringUtils.isEmpty(oldName) || StringUtils.isEmpty(newName))) {
			File file = new File(oldName);
			
			if (file.exists()) {
				String filePath = file.getParent();
				File destFile = new File(filePath, newName.trim());
				
				if(!destFile.exists()) {
					result = file.renameTo(destFile);
				}
			}
		}

		return result;
	}
	
	/**
	 * Judges only the first entry of addFiles: both under EXTERNAL_SDCARD_PATH, or both outside
	 * it, counts as the same storage. A trailing slash is added so the external root itself
	 * matches its prefix.
	 */
	public boolean isSameStorage(String currentPath, List addFiles) {
		boolean isSame = false;
		String path = currentPath;
		if (addFiles == null) {
			return isSame;
		}
		if (addFiles.size() > 0 && path != null) {
			if (!path.endsWith("/")) {
				path += "/";
			}
			String newPath = new File((String) addFiles.get(0)).getPath();
			if (path.startsWith(EXTERNAL_SDCARD_PATH)) {
				isSame = newPath.startsWith(EXTERNAL_SDCARD_PATH);
			} else {
				isSame = !newPath.startsWith(EXTERNAL_SDCARD_PATH);
			}
		}
		return isSame;
	}
	//计算文件列表的大小
	public long calculateTotalSize(List fileList) {
    	// A single-slot array is used because accumulateSize adds into num[0]; paths that don't
    	// exist add nothing.
    	long[] sizes = new long[1];
    	if ((fileList != null) && (!fileList.isEmpty())) {
    		Iterator iter = fileList.iterator();
	        while (iter.hasNext()) {	        	
	        	accumulateSize(new File((String) iter.next()), sizes);	        	
	        }
    	}	    	
    	return sizes[0];
  }
	/**
	 * 判断指定路径是否是一个本地文件
	 * 
	 * @return true, if is existing file
	 */
	public boolean isExistingFile(String newFile) {
		// Null or empty input is false; otherwise the path must exist and be a regular file.
		boolean result = false;

		if (!StringUtils.isEmpty(newFile)) {
			File file = new File(newFile);
			if (file.exists() && file.isFile()) {
				result = true;
			}
		}

		return result;
	}
	
	
	//判断路径是不是父子关系
	public boolean containsParent(String currentDir, List checkList) {
    	// True when any listed path's parent equals currentDir, ignoring case. Example:
    	// "/sdcard/a/b.txt" with currentDir "/sdcard/a".
    	Iterator iterChecked = checkList.iterator();
    	while (iterChecked.hasNext()) {
    		String fn = ((String) iterChecked.next());
    		File parent = new File(fn).getParentFile();
            if (parent.getPath().equalsIgnoreCase(currentDir)) {
                return true;
            }
    	}
    	return false;
    }
	
	/**
	 * Starts a separate "chmod 777" process for each entry without waiting for it, then recurses
	 * into children; a failure to start the process is only logged.
	 */
	public boolean chmodRecursive(File fileOrDir) {
		boolean isSuccess = false;
		try {
			String[] command = new String[] { "chmod", "777", fileOrDir.getPath() };
			Log.i("lm", "command = " + command[0] + " " + command[1] + " " + command[2]);
			Runtime.getRuntime().exec(command);
		} catch (IOException e) {
			Log.i("lm","chmod fail!!!!");
			e.printStackTrace();
		}
		if (fileOrDir.isDirectory()) {
			for (File child : fileOrDir.listFiles()) {
				chmodRecursive(new File(child.getPath()));
			}
		}
		return isSuccess;
	}

	public boolean isZip(String newDir) {

		boolean result = false;
		// Blank input gives false; otherwise the extension must end with "zip".
		if (StringUtils.isNotBlank(newDir)) {
			String extension = FileTypes.getExtension(newDir);
			result = extension.endsWith("zip");
		}

		return result;
	}

	// 判断是否为图片文件
	public boolean isImage(String newDir) {

		// Blank input gives false; otherwise FileTypes decides from the extension.
		boolean result = false;
		if (StringUtils.isNotBlank(newDir)) {
			String extension = FileTypes.getExtension(newDir);
			result = FileTypes.isImage(extension);
		}

		return result;
	}

	// 判断是否为音频文件
	public boolean isAudio(String newDir) {

		boolean result = false;
		if (StringUtils.isNotBlank(newDir)) {
			String extension = FileTypes.getExtension(newDir);
			result = FileTypes.isMusic(extension);
		}

		return result;
	}

	// 判断是否为视频文件
	public boolean isVideo(String newDir) {

		boolean result = false;
		if (StringUtils.isNotBlank(newDir)) {
			String extension = FileTypes.getExtension(newDir);
			result = FileTypes.isVideo(extension);
		}

		return result;
	}
	
	/**
	 * Zip files only get a toast suggesting uncompressing; any other file goes to openFile, and a
	 * missing handler becomes a toast instead of an exception.
	 */
	public void openOrPromptFile(String newDir) {
		if (FileTypes.getExtension(newDir).equals("zip")) {
			DialogHelper.showToast(appContext, appContext .getString(R.string.toast_uncompress_file));
		} else {
			try {
				openFile(appContext, newDir);
			} catch (ActivityNotFoundException e) {
				DialogHelper.showToast(appContext, appContext.getString(R.string.toast_cannot_open_file));
			}
		}
	}
	
	    public void setAsWallpaper(String newDir){
		Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
		Uri uri = Uri.parse("file://" + newDir);
		String extension = FileTypes.getExtension(newDir);
		String mimeType = FileTypes.getMimeType(extension);
		if (StringUtils.isEmpty(mimeType)) {
			mimeType = "*/*";
		}
		intent.setDataAndType(uri, mimeType);
		intent.putExtra("mimeType", mimeType);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		appContext.startActivity(Intent.createChooser(intent, appContext
				.getText(R.string.item_wallpaper_set)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	  //创建快捷方式，并启动快捷方式
		public void createShortcut(String newDir) {
			// Builds the intent the shortcut will launch, then broadcasts the launcher's
			// install-shortcut action with a name and icon. Openable files get a view intent built
			// as in openFile. Folders, zips and files with no MIME type get a create-shortcut
			// intent aimed at a browser activity with the path as data.
			Intent intent = new Intent();
			String extension = FileTypes.getExtension(newDir);
			String mimeType = FileTypes.getMimeType(extension);

			if (!isExistingDir(newDir) && !FileTypes.getExtension(newDir).equals("zip") && mimeType != null) {
				// could change the audio mime type if needed
				if (FileTypes.isMusic(extension)) {
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mimeType = "audio/*";
				} else if (FileTypes.isVideo(extension)) {
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mimeType = "video/*";
				}else if(FileTypes.isImage(extension)){
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mimeType = "image/*";
				}		
				// As in openFile, the .3gpp MIME type comes from the file's metadata, and a
				// retriever error becomes ActivityNotFoundException.
				if (extension.toLowerCase().endsWith("3gpp")) {
					MediaMetadataRetriever retriever = new MediaMetadataRetriever();
					try {
						retriever.setDataSource(newDir);
						mimeType = retriever
								.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
					} catch (Exception e) {
						throw new ActivityNotFoundException();
					} finally {
						try {
							retriever.release();
						} catch (IOException ignored) {
						}
					}
				}
				
				if ("text/x-vcard".equals(mimeType)) {
					intent.setAction("com.yulong.android.contacts.action.VCARD_IMPORT_EDIT"); 
					intent.setType(mimeType);
					intent.putExtra("name", newDir);
				} else { 
					String uri ="file://"+newDir.replace("%", "%25").replace(" ", "%20").replace("#", "%23");
					intent.setAction(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.parse(uri), mimeType);
					intent.putExtra("fileName", getDisplayName(newDir, true));
				}
			} else {
				intent.setAction(Intent.ACTION_CREATE_SHORTCUT);
				intent.setClassName(appContext, "com.yulong.android.filebrowser.activity.FileBrowserActivity");
				intent.setData(Uri.parse(newDir));

			}
			
			String deskTopName = new File(newDir).getName();

			// A path whose last segment is empty, such as "/", falls back to the app name.
			if (deskTopName == null || deskTopName.equals("")){
				deskTopName = appContext.getString(R.string.app_name);
            }

			Intent extraIntent = new Intent(
					"com.android.launcher.action.INSTALL_SHORTCUT");
			extraIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "" + deskTopName);
			Intent.ShortcutIconResource shortcutIconResource = null;
			// The download icon is used when a folder's name equals the shortcut_mydownload
			// string, the generic folder icon for other folders, and the type icon (or the unknown
			// icon) for files.
			if (isExistingDir(newDir)) {
				if (deskTopName.equals(appContext
						.getString(R.string.shortcut_mydownload))) {
					shortcutIconResource = Intent.ShortcutIconResource
							.fromContext(appContext, R.drawable.yl_ic_download);
				} else {

					shortcutIconResource = Intent.ShortcutIconResource
							.fromContext(appContext, R.drawable.filer_icon);
				}
			}// otherwise,use the file's icon as the shortcut icon
			else {
				int resId = FileTypes.getIconResId(FileTypes
						.getExtension(newDir));
				if (resId != 0) {
					shortcutIconResource = Intent.ShortcutIconResource
							.fromContext(appContext, resId);
				} else {
					shortcutIconResource = Intent.ShortcutIconResource
							.fromContext(appContext,
									R.drawable.yl_ic_file_list_unknow);
				}
			}
			if (shortcutIconResource != null) {
				extraIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
						shortcutIconResource);
			}
			extraIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
			appContext.sendBroadcast(extraIntent);
		}
	
	/**
	 * True when the trimmed path ends with ".", as in "/sdcard/." or "name."; blank input gives
	 * false.
	 */
	public boolean isDotDir(String newDir) {

		boolean result = false;
		String path = newDir.trim();
		if (StringUtils.isNotBlank(path)) {
			String temp = String.valueOf(path.charAt(path.length() - 1));
			result = temp.equals(".");
		}

		return result;
	}  
	
	
	//获取缩略图
	public Bitmap getThumbnail(String path) {

		// Returns a small bitmap for images and videos, a type placeholder when decoding gives
		// nothing, and null for other types or when memory runs out.
		Resources res = appContext.getResources();
		Bitmap icon = null;

		if (isImage(path)) {

			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// The first pass reads only the dimensions. The sample size is then the height
				// divided by 200, rounded down, at least 1: a 1000-pixel-tall image gives 5, so
				// the second pass decodes about 200 pixels tall.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(path, options);

				options.inJustDecodeBounds = false;
				int scale = (int) (options.outHeight / (float) 200);
				options.inSampleSize = scale > 0 ? scale : 1;

				// The decoded bitmap is scaled and cropped to 65×65; when no bitmap comes back,
				// the placeholder below takes its place.
				icon = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(path, options), 65, 65);
				if (icon == null) {
					icon = BitmapFactory.decodeResource(res,
							R.drawable.yl_ic_file_list_picture);
				}
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				icon = null;
				System.gc();
			}
		} else if (isVideo(path)) {

			try {
				// The platform's micro video thumbnail is scaled to 65×50, and the video
				// placeholder is used when extraction yields nothing.
				icon = ThumbnailUtils.extractThumbnail(ThumbnailUtils.createVideoThumbnail(path,
                MediaStore.Video.Thumbnails.MICRO_KIND), 65, 50);
				if (icon == null) {
					icon = BitmapFactory.decodeResource(res,
							R.drawable.yl_ic_file_list_video);
				}
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				icon = null;
				System.gc();
			}
		}

		return icon;
	}
    	
}
