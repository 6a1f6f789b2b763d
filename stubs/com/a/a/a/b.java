/*
 * Stand-in for the analytics SDK's update manager under the short names of a shrunk build:
 * b(context) the request body (package name and version), e the listener told of an offered
 * update, a/b(context, answer) keep and log the answer, reportOutcome the outcome of a check
 * (the download address, or null), kept in outcome and signalled through done.
 */
package com.a.a.a;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import org.json.JSONObject;

import java.util.concurrent.CountDownLatch;

public class b {
    /** Told of an offered update: its version and notes. */
    public interface UpdateListener {
        void a(String version, String notes);
    }

    public UpdateListener e;
    public volatile String outcome;
    public final CountDownLatch done = new CountDownLatch(1);

    public JSONObject b(Context context) {
        JSONObject body = new JSONObject();
        try {
            body.put("package", context.getPackageName());
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            body.put("version_code", info.versionCode);
            body.put("version_name", info.versionName);
        } catch (Exception ignored) {
            // the body keeps what it holds
        }
        return body;
    }

    /** Keeps the offered update's version and address. */
    public void a(Context context, e answer) {
        context.getSharedPreferences("update", Context.MODE_PRIVATE).edit()
                .putString("version", answer.c).putString("address", answer.a).apply();
    }

    public void b(Context context, e answer) {
        Log.i("MobclickAgent", "update " + answer.c + " offered at " + answer.a);
    }

    static void reportOutcome(b manager, String result) {
        manager.outcome = result;
        manager.done.countDown();
    }
}
