package com.android.MKfilemanager20150120.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.app.h;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.thumbnail.FileItem;
import com.android.MKfilemanager20150120.thumbnail.FileOperator;
import com.android.MKfilemanager20150120.thumbnail.GlobalState;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Page 2, the favourites (jobs 13 and 14), on files in a temporary folder. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteFragmentTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private h activity;
    private File sd;
    private FavoriteFragment fragment;
    private ListView list;

    @Before
    public void setUp() throws IOException {
        // SdcardFileFilter lists only paths that mention "sdcard" (or "storage").
        sd = tmp.newFolder("sdcard");
        activity = Robolectric.buildActivity(h.class).setup().get();
        // The favourites table as MainFragmentActivity.onCreate creates it.
        SQLiteDatabase db = activity.openOrCreateDatabase("MKFileManager_fav_database", 0, null);
        db.execSQL("CREATE TABLE fav_files(_id INTEGER PRIMARY KEY,file_path TEXT)");
        db.close();
        GlobalState.selectedPaths.clear();
        GlobalState.operationMode = -1;
        GlobalState.operationRunning = false;
        GlobalState.batchMode = false;
    }

    private void showPage() {
        fragment = new FavoriteFragment(activity);
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        list = (ListView) activity.findViewById(R.id.fileinfo_listView);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the worker thread's result has arrived. */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue(done.call());
    }

    private File file(File dir, String name, String text) throws IOException {
        File f = new File(dir, name);
        FileWriter w = new FileWriter(f);
        w.write(text);
        w.close();
        return f;
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.filePath)).getText().toString();
    }

    private List<String> names() {
        List<String> names = new ArrayList<String>();
        for (Object o : fragment.fileAdapter.getItems()) {
            names.add(((FileItem) o).getName());
        }
        return names;
    }

    private int row(String name) {
        int i = names().indexOf(name);
        assertTrue(name + " in " + names(), i >= 0);
        return i;
    }

    private void tap(String name) {
        int i = row(name);
        list.performItemClick(fragment.fileAdapter.getView(i, null, list), i, i);
        idle();
    }

    /** Long press on a row, then the item-menu entry with this text. */
    private void menu(String name, int itemRes) {
        int i = row(name);
        list.getOnItemLongClickListener().onItemLongClick(list, fragment.fileAdapter.getView(i, null, list), i, i);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] items = shadowOf(menu).getItems();
        String label = activity.getString(itemRes);
        for (int k = 0; k < items.length; k++) {
            if (label.contentEquals(items[k])) {
                shadowOf(menu).clickOnItem(k);
                idle();
                return;
            }
        }
        throw new AssertionError(label + " not in the menu of " + name);
    }

    private static void ok() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    // Job 13: list the favourites, open a folder and a file, Back out; a path that is gone is left out.
    @Test
    public void listsFavouritesOpensThemAndBacksOut() throws Exception {
        File folder = new File(sd, "Music");
        folder.mkdir();
        file(folder, "song.mp3", "");
        File sub = new File(folder, "live");
        sub.mkdir();
        File doc = file(sd, "notes.txt", "hello");
        FileOperator.addFavorite(folder.getPath(), activity);
        FileOperator.addFavorite(doc.getPath(), activity);
        FileOperator.addFavorite(sd + "/gone", activity);
        showPage();

        assertEquals("收藏列表  (2项)", title());
        assertEquals(2, list.getAdapter().getCount());

        tap("Music");
        assertEquals(folder.getPath(), title());
        assertTrue(names().contains("song.mp3") && names().contains("live"));

        tap("live");
        assertEquals(sub.getPath(), title());
        fragment.handleKey(4, null);      // Back from a folder inside the favourite: its parent
        assertEquals(folder.getPath(), title());
        fragment.handleKey(4, null);      // Back from the favourite folder: the list again
        assertEquals("收藏列表  (2项)", title());

        tap("notes.txt");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("file://" + doc.getPath(), view.getData().toString());
    }
}
