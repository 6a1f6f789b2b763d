package com.android.MKfilemanager20150120.zip;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

import org.apache.tools.zip.ZipFile;

/**
 * A zip archive opened for reading, with entry names in GBK (Apache Ant's zip reader).
 */
public class ZipArchive {
    private final ZipFile zipFile;
    private final Vector entries = new Vector();

    public ZipArchive(String path) throws IOException {
        zipFile = new ZipFile(path, "GBK");
        for (Enumeration e = zipFile.getEntries(); e.hasMoreElements();) {
            entries.add(new ZipEntry((org.apache.tools.zip.ZipEntry) e.nextElement()));
        }
    }

    /** The archive's entries, as ZipEntry. */
    public Enumeration entries() {
        return entries.elements();
    }

    public InputStream getInputStream(ZipEntry entry) throws IOException {
        return zipFile.getInputStream(zipFile.getEntry(entry.getName()));
    }

    public void close() throws IOException {
        zipFile.close();
    }
}
