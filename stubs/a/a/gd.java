/*
 * Stand-in for the analytics SDK's logger under the short names of a shrunk build:
 * c(tag, message, error) writes an error line to android.util.Log.
 */
package a.a;

import android.util.Log;

public class gd {
    public static void c(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
