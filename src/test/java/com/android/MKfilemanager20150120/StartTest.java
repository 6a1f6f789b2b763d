/*
 * Starts the app as a launcher would. It resolves the launch intent from the manifest, builds that
 * activity through its Robolectric lifecycle, runs the queued main-thread work and checks that the
 * main pager opened on page 1. It then renders the window into a 480 by 800 PNG under target/.
 */
package com.android.MKfilemanager20150120;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.android.MKfilemanager20150120.UI.MainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The start: the manifest's launcher activity, with a screenshot of the main screen in target/. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void launcherShowsTheMainScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // A null launch intent would mean no manifest activity carries the launcher category.
        assertNotNull(launch);
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // setup runs create, start, resume and visible; idling the main looper then runs what
        // those steps posted before the page is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // viewPager is a static field of MainFragmentActivity and is read without the activity
        // instance.
        assertEquals(1, MainFragmentActivity.viewPager.getCurrentItem());

        View screen = activity.getWindow().getDecorView();
        // EXACTLY specs force the decor view to 480 by 800 whatever its content, matching the
        // bitmap so that layout and drawing agree.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory of the test run.
        File out = new File("target/main-screen.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
