/*
 * Polls the sizes array it shares with FileSizeTask and posts it to owner.handler every 300 ms
 * under dialog_filesize_doing.
 */
package com.android.MKfilemanager20150120.actions;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.thumbnail.GlobalState;

class FileSizeProgressTask implements Runnable {
final FileSizeTask sizeTask;

private final long[] sizes;

FileSizeProgressTask(FileSizeTask sizeTask, long[] sizes) {
this.sizeTask = sizeTask;
this.sizes = sizes;
}

@Override
public void run() {
	try {
		while (GlobalState.operationRunning == true) {
			// sizes[1] stays -1 until something writes it; the message sent after that change is
			// the last, since operationRunning is checked only at the loop top.
			if (sizes[1] != -1) {
				GlobalState.operationRunning = false;
			}
			sizeTask.owner.handler.sendMessage(sizeTask.owner.handler.obtainMessage(
					R.string.dialog_filesize_doing, sizes));
			Thread.sleep(300);
		}
	} catch (InterruptedException e) {
		sizeTask.owner.handler.sendMessage(sizeTask.owner.handler.obtainMessage(
				R.string.dialog_filesize_doing, sizes));
	}
}
}
