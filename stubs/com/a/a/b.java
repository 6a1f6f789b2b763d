/*
 * Stand-in for the analytics SDK's entry (MobclickAgent) under the short names of a shrunk build:
 * a/b(context) session pause and resume, a/b(page) page start and end, written to
 * android.util.Log with their durations; c(context) starts the update check (com.a.a.a.d) on a
 * thread against the addresses configured in k, and keeps its manager in updateManager.
 */
package com.a.a;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.a.a.a.d;

import java.util.HashMap;
import java.util.Map;

public class b {
    private static final String TAG = "MobclickAgent";
    private static final Map<String, Long> started = new HashMap<>();

    /** Told of an offered update by each check that c(Context) starts. */
    public static com.a.a.a.b.UpdateListener updateListener;
    /** The manager of the last check that c(Context) started. */
    public static volatile com.a.a.a.b updateManager;

    public static void a(Context context) {
        Log.i(TAG, "session paused after " + end("session:" + context.getClass().getName()) + " ms");
    }

    public static void b(Context context) {
        start("session:" + context.getClass().getName());
        Log.i(TAG, "session resumed");
    }

    public static void a(String page) {
        start("page:" + page);
        Log.i(TAG, "page start " + page);
    }

    public static void b(String page) {
        Log.i(TAG, "page end " + page + " after " + end("page:" + page) + " ms");
    }

    public static void c(Context context) {
        k.b = k.a();
        com.a.a.a.b manager = new com.a.a.a.b();
        manager.e = updateListener;
        updateManager = manager;
        new Thread(new d(manager, context)).start();
    }

    private static synchronized void start(String key) {
        started.put(key, SystemClock.elapsedRealtime());
    }

    private static synchronized long end(String key) {
        Long at = started.remove(key);
        return at == null ? 0 : SystemClock.elapsedRealtime() - at;
    }
}
