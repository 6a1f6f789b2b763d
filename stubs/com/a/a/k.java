/*
 * Stand-in for the analytics SDK's configuration under the short names of a shrunk build:
 * b the update addresses to try, in order. They come from the system property
 * "com.a.a.update.urls" (addresses split by commas), by default a loopback address on this
 * machine; a() reads the property again.
 */
package com.a.a;

public class k {
    public static final String URLS_PROPERTY = "com.a.a.update.urls";

    public static String[] b = a();

    public static String[] a() {
        return System.getProperty(URLS_PROPERTY, "http://127.0.0.1:18080/update").trim().split("\\s*,\\s*");
    }
}
