package com.android.MKfilemanager20150120.actions;

import com.android.MKfilemanager20150120.R;

/**
 * Runs after a read finishes: reloads the selected path, then reports completion to the handler.
 */
class ReadFinishTask implements Runnable {

    final FileBrowserFragment fragment;

    ReadFinishTask(FileBrowserFragment fragment) {
        this.fragment = fragment;

    }

    public void run() {
        fragment.loadFiles(fragment.selectedPath);
        // The flag is set before the message is sent, so the handler's message arrives after
        // enabled is true.
        fragment.enabled = true;
        fragment.handler.sendMessage(fragment.handler.obtainMessage(R.string.dialog_read_ending));


    }
}
