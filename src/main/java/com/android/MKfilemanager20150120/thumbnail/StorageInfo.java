/*
 * A plain holder of two byte counts, filled through the setters and read through the getters. Both
 * are 0 until set, and nothing ties available to total.
 */
package com.android.MKfilemanager20150120.thumbnail;

/**
 * Total and available space of a path in bytes, as FileOperator.getStorageInfo reads it.
 */
public class StorageInfo {
    private long total;
    private long available;

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public long getAvailable() {
        return available;
    }

    public void setAvailable(long available) {
        this.available = available;
    }
}
