/*
 * Stand-in for the analytics SDK's entry (MobclickAgent) under the short names of a shrunk build:
 * a/b(context) session pause and resume, a/b(page) page start and end, written to
 * android.util.Log; c(context) starts the update check (com.a.a.a.d) on a
 * thread against the addresses configured in k, and keeps its manager in updateManager.
 */
package com.a.a;

import android.content.Context;
import android.util.Log;

import com.a.a.a.d;

public class b {
    private static final String TAG = "MobclickAgent";

    /** Told of an offered update by each check that c(Context) starts. */
    public static com.a.a.a.b.UpdateListener updateListener;
    /** The manager of the last check that c(Context) started. */
    public static volatile com.a.a.a.b updateManager;

    /**
     * In this stub, this method and b(Context) only write to Log; the SDK's real session pause and
     * resume also record session data for its analytics reports.
     */
    public static void a(Context context) {
        Log.i(TAG, "session paused: " + context.getClass().getName());
    }

    public static void b(Context context) {
        Log.i(TAG, "session resumed: " + context.getClass().getName());
    }

    public static void a(String page) {
        Log.i(TAG, "page start " + page);
    }

    public static void b(String page) {
        Log.i(TAG, "page end " + page);
    }

    public static void c(Context context) {
        k.b = k.a();
        com.a.a.a.b manager = new com.a.a.a.b();
        manager.e = updateListener;
        updateManager = manager;
        new Thread(new d(manager, context)).start();
    }
}
