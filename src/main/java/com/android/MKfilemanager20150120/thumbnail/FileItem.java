/*
 * A mutable record for one listed file, filled through setters and read by the sort comparators,
 * which group items by getType() and then order them by name, date, size or path. getFormattedSize
 * turns the stored byte count into display text through FileSizeFormatter.
 */
package com.android.MKfilemanager20150120.thumbnail;

import android.graphics.drawable.Drawable;

public class FileItem {

    public Drawable icon = null;

    /**
     * A boxed Boolean, so setSelected can also store null here.
     */
    public Boolean selected = false;

    /**
     * Starts at -1, which matches neither 0 nor 1, the two values the comparators treat specially,
     * until setType is called.
     */
    private int type = -1;

    private long size = 0;

    private int mode = 0;
    
    private String label = null;

    private long date;

    private String path;

    Drawable thumbnail = null;

    private String name = null;

    private boolean checked = false;

    private boolean hidden = false;

    public String getPath() {
        return path;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setSelected(Boolean select) {
        this.selected = select;
    }

    /**
     * set file path.
     */
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * set whether the file is hidden.
     */
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public int getType() {
        return type;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Check file is hidden.
     * 
     * @return true:hidden
     */
    public boolean isHidden() {
        return hidden;
    }

    public long getDate() {
        return date;
    }

    public int getMode() {
        return mode;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public String getFormattedSize() {
        return FileSizeFormatter.formatFileSize(size);
    }

}
