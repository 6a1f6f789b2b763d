/*
 * Starts a FileSizeProgressTask reporter, then runs FileOperator.calculateSize on this thread with
 * the shared two-slot array.
 */
package com.android.MKfilemanager20150120.actions;

import com.android.MKfilemanager20150120.thumbnail.FileOperator;
import com.android.MKfilemanager20150120.thumbnail.GlobalState;

import java.io.File;

class FileSizeTask implements Runnable {
final FileListFragment owner;

private final File file;

FileSizeTask(FileListFragment owner, File file) {
this.owner = owner;
this.file = file;
}

@Override
public void run() {
	final long[] params = new long[2];
	params[1] = -1;

	// Set before the reporter starts, otherwise its loop could see false and exit without posting.
	GlobalState.operationRunning = true;
	new Thread(new FileSizeProgressTask(this, params)).start();
	FileOperator.calculateSize(file, params);
}
}
