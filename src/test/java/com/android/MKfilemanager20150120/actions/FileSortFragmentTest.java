/*
 * Robolectric tests for FileSortFragment, the page with the category grid. Each test attaches the
 * fragment to a bare FragmentActivity and waits for the storage scan flagged by
 * GlobalState.isScanning to end. It then drives collectFiles and the fragment's handler by hand
 * and checks three things: the static GlobalState category lists, the per-category byte totals in
 * sdcardSizes, and the counts drawn on the grid tiles. The lists and flags are static and shared
 * by all tests, which is why each test clears or awaits them.
 */
package com.android.MKfilemanager20150120.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.UI.FileClassActivity;
import com.android.MKfilemanager20150120.UI.MainFragmentActivity;
import com.android.MKfilemanager20150120.thumbnail.Constants;
import com.android.MKfilemanager20150120.thumbnail.FileItem;
import com.android.MKfilemanager20150120.thumbnail.GlobalState;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileSortFragmentTest {
    /**
     * JUnit makes a new folder before each test and deletes it afterwards, so files written by one
     * test are never seen by another.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    FragmentActivity activity;
    FileSortFragment fragment;

    @Before
    public void attachAsThePagerDoes() throws Exception {
        GlobalState.isScanning = false;
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new FileSortFragment(activity);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        // commit() only queues the transaction; running it now creates the fragment's view, so
        // R.id.gridview can be found right after setup.
        activity.getSupportFragmentManager().executePendingTransactions();
        // The attach may start a scan that fills the static lists from another thread, so it must
        // end before a test fills them itself.
        awaitScanEnd();
    }

    /**
     * Polls at most 500 times, about 5 s of sleeping. Each round idles the paused main looper so
     * messages posted by the scan can run. Fails if the flag is still set at the end.
     */
    void awaitScanEnd() throws InterruptedException {
        for (int i = 0; i < 500 && GlobalState.isScanning; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(!GlobalState.isScanning);
    }

    /**
     * Writes `bytes` zero bytes, so the file's length, which the scan adds into sdcardSizes,
     * equals the argument.
     */
    static File file(File dir, String name, int bytes) throws IOException {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[bytes]);
        }
        return f;
    }

    /**
     * Builds the tile at `position` without a recycled view and returns the text of its
     * includeFile view, for example "( 1 )".
     */
    String tileCount(int position) {
        GridView grid = activity.findViewById(R.id.gridview);
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.includeFile))
                .getText().toString();
    }

    // Each file lands in its category, its bytes in its slot, and the grid shows the counts.
    @Test
    public void scanPutsFilesInCategoriesAndGridShowsCounts() throws Exception {
        File root = tmp.newFolder("sdcard");
        File sub = new File(root, "Music");
        sub.mkdir();
        file(sub, "song.mp3", 100);
        file(root, "memo.amr", 20);
        file(root, "call.3gpp", 30);
        file(root, "clip.mp4", 300);
        file(root, "app.apk", 40);
        file(root, "pack.zip", 50);
        file(root, "notes.txt", 6);
        file(root, "photo.jpg", 70);
        file(root, "data.xyz", 9);

        // collectFiles recurses, so song.mp3 inside Music is found as well as the files directly
        // under root.
        fragment.collectFiles(root);
        // The handler runs only on the main looper; posting this message and idling runs the same
        // grid update that a scan would trigger, after the lists are filled.
        fragment.handler.sendMessage(fragment.handler.obtainMessage(R.string.dialog_filesize_doing));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("song.mp3", ((FileItem) GlobalState.audioFiles.get(0)).getName());
        assertEquals(2, GlobalState.recordFiles.size());
        assertEquals(1, GlobalState.videoFiles.size());
        assertEquals(1, GlobalState.apkFiles.size());
        assertEquals(1, GlobalState.zipFiles.size());
        assertEquals("notes.txt", ((FileItem) GlobalState.documentFiles.get(0)).getName());
        // audio and recordings share slot 0; images count bytes only
        assertEquals(150, fragment.sdcardSizes[0]);
        assertEquals(300, fragment.sdcardSizes[1]);
        assertEquals(40, fragment.sdcardSizes[2]);
        assertEquals(6, fragment.sdcardSizes[3]);
        assertEquals(50, fragment.sdcardSizes[4]);
        assertEquals(70, fragment.sdcardSizes[5]);
        // Tile 2 is audio, with one file. Tile 7 shows 2, and recordings are the only category
        // with two files here. Tile 0, downloads, shows an empty count.
        assertEquals("( 1 )", tileCount(2));
        assertEquals("( 2 )", tileCount(7));
        assertEquals("", tileCount(0));
        // The audio tile's view, recycled for the downloads tile, shows no count.
        GridView grid = activity.findViewById(R.id.gridview);
        // The audio tile's view is passed as convertView for position 0. The adapter must hide the
        // count the view still carries; assertNotEquals accepts both GONE and INVISIBLE.
        View recycled = grid.getAdapter().getView(0, grid.getAdapter().getView(2, null, grid), grid);
        assertNotEquals(View.VISIBLE, recycled.findViewById(R.id.includeFile).getVisibility());
    }

    // A second scan started while one runs only refreshes; a new scan starts from empty lists.
    @Test
    public void rescanWhileScanningKeepsListsAndNewScanClearsThem() throws Exception {
        File root = tmp.newFolder("sdcard");
        file(root, "a.mp3", 10);
        fragment.collectFiles(root);
        // Pretends a scan is running, so startScan takes its refresh-only path.
        GlobalState.isScanning = true;
        fragment.startScan();
        // The list is read straight after startScan, so the refresh path must not clear it
        // synchronously.
        assertEquals(1, GlobalState.audioFiles.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("( 1 )", tileCount(2));

        GlobalState.isScanning = false;
        // With the flag clear, startScan empties the lists and zeroes sdcardSizes before it
        // returns, since both are asserted without idling.
        fragment.startScan();
        assertEquals(0, GlobalState.audioFiles.size());
        assertEquals(0, fragment.sdcardSizes[0]);
        // The scan just started writes to static lists, so it is awaited before the next test's
        // setup.
        awaitScanEnd();
    }

    // The audio tile opens the category screen with the audio category; the downloads
    // tile, with no downloads app, turns the launcher's pager from page 1 to page 0, which opens
    // the Download folder or says that it doesn't exist.
    @Test
    public void audioTileOpensCategoryScreenAndDownloadsTileFallsBack() {
        GridView grid = activity.findViewById(R.id.gridview);
        // Position 2 with id 2 and no view is the audio tile.
        grid.performItemClick(null, 2, 2);
        // The category screen is started for a result, so it appears only through
        // getNextStartedActivityForResult.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(FileClassActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Constants.audioCategory, started.getStringExtra(Constants.sortKey));

        // With this set, Robolectric throws ActivityNotFoundException for an intent that no
        // activity resolves, so the downloads intent fails and the fallback is taken.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        assertEquals(1, MainFragmentActivity.viewPager.getCurrentItem());
        // The flag is set before the click and checked after it, so a value left by another test
        // cannot pass the assertion.
        GlobalState.showDownloadDir = false;
        ((GridView) main.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        assertEquals(0, MainFragmentActivity.viewPager.getCurrentItem());
        assertFalse(GlobalState.showDownloadDir);
        // The outcome depends on the machine running the tests: page 0 opens the folder if it
        // exists, otherwise the toast appears.
        if (new File("/mnt/sdcard/Download").exists()) {
            assertEquals("/mnt/sdcard/Download", GlobalState.getLastPath());
        } else {
            assertEquals(main.getString(R.string.toast_folder_not_exist), ShadowToast.getTextOfLatestToast());
        }
    }
}
