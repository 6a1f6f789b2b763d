package com.android.MKfilemanager20150120.thumbnail;

import android.content.Context;

/**
 * Fixed answers: status is always -1, and no path is treated as secure or network storage.
 */
public class StorageUtils {
	
	/**
	 * Storage status lookup is disabled; always returns -1.
	 */
    public static int getStorageStatus(Context context, String path) {
    	return -1;
    }
    
    /**
     * Always returns false.
     */
    public static boolean isSecureStorage(String path) {
    	return false;
    }
    
    /**
     * Always returns false.
     */
    public static boolean isNetworkStorage(String path) {
    	return false;
    }
}
