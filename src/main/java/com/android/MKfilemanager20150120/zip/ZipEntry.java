package com.android.MKfilemanager20150120.zip;

import java.util.zip.ZipException;

/**
 * An entry of a zip archive, read by ZipArchive or written by ZipWriter (Apache Ant's zip entry,
 * which keeps names in a chosen encoding such as GBK).
 */
public class ZipEntry extends org.apache.tools.zip.ZipEntry {

    public ZipEntry(String name) {
        super(name);
    }

    ZipEntry(org.apache.tools.zip.ZipEntry entry) throws ZipException {
        super(entry);
    }
}
