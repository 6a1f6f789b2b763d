package com.android.MKfilemanager20150120.zip;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.tools.zip.ZipOutputStream;

/**
 * Writes a zip archive whose entry names take the encoding set with setEncoding (Apache Ant's zip
 * writer).
 */
public class ZipWriter extends ZipOutputStream {

    public ZipWriter(OutputStream out) {
        super(out);
    }

    /** Starts the next entry; the bytes written next are its contents. */
    public void putEntry(ZipEntry entry) throws IOException {
        putNextEntry(entry);
    }
}
