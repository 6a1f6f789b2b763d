package com.android.MKfilemanager20150120.actions;

import com.android.MKfilemanager20150120.R;

class ReadFileTask implements Runnable {
    final FileListFragment fragment;

    ReadFileTask(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // resetScroll is set only after listFiles returns and before the handler is told that
        // reading has ended.
        this.fragment.listFiles(this.fragment.selectedPath);
        this.fragment.resetScroll = true;
        this.fragment.handler.sendMessage(this.fragment.handler.obtainMessage(R.string.dialog_read_ending));
    }
}
