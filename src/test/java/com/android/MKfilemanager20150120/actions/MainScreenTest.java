/*
 * Robolectric tests that start MainFragmentActivity as the launcher does and walk its pager. Page
 * 0 lists files, page 1 is the category grid, page 2 holds favourites and page 3 is the
 * password-guarded secret box. The radio tabs tab_1..tab_4 follow the pager. The tests also cover
 * key handling and hand-offs from favourites and FileClassActivity back to page 0. State travels
 * through statics (MainFragmentActivity.viewPager and isUnlocked, GlobalState fields,
 * FileBrowserFragment.currentFiles). setUp points the secret folder into a fresh temporary card
 * and clears the statics an earlier test could leave set. Copies and moves finish off the main
 * thread, so tests poll the file system with short sleeps.
 */
package com.android.MKfilemanager20150120.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.UI.FileClassActivity;
import com.android.MKfilemanager20150120.UI.MainFragmentActivity;
import com.android.MKfilemanager20150120.thumbnail.Constants;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The main screen as the launcher starts it: pages, password, keys and hand-offs. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * A fresh folder for each test, deleted afterwards, so card contents never carry over.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File card;
    /**
     * Not created here; the first test shows that starting the activity makes it.
     */
    private File secret;

    @Before
    public void setUp() throws Exception {
        card = tmp.newFolder("sdcard");
        secret = new File(card, ".secretbox");
        // The secret box folder: page 3 lists it and "add to the secret box" moves files into it.
        GlobalState.targetDirectory = secret.getPath();
        // These statics survive between tests, so a pending paste, a selection or an unlock from
        // an earlier test is undone here.
        GlobalState.operationMode = -1;
        GlobalState.selectedPaths.clear();
        MainFragmentActivity.isUnlocked = false;
    }

    private static void idle() {
        // Runs the tasks already due on the paused main looper without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Draws the screen frame by frame for a second, as the display does, so that a page scroll of
     * the pager (at most 600 ms) ends.
     */
    private static void settle() {
        // The pager advances its scroll while the view tree is drawn, so idling alone would leave
        // a page change half done. 60 frames of 17 ms give 1020 ms, more than the 600 ms scroll.
        View screen = MainFragmentActivity.viewPager.getRootView();
        // createBitmap rejects a zero width or height, which an unlaid-out screen would give,
        // hence the minimum of 1.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, screen.getWidth()),
                Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 60; frame++) {
            screen.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
        }
    }

    /**
     * Returns the first fragment of the given type attached to the activity, and fails the test if
     * that page has not been created yet.
     */
    private static <T> T page(MainFragmentActivity activity, Class<T> type) {
        for (Object f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /**
     * Maps FileItems to names in list order; the raw list needs the cast.
     */
    private static List<String> names(List items) {
        List<String> names = new ArrayList<>();
        for (Object o : items) {
            names.add(((FileItem) o).getName());
        }
        return names;
    }

    /** Fills the password dialog that is showing and presses its OK button; returns that dialog. */
    private static AlertDialog answer(String password, String again) {
        // Both fields are filled even in unlock mode, where the confirm field is hidden. The
        // returned dialog lets callers check with assertNotSame that a rejected answer opened a
        // new dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.secret_password_edit)).setText(password);
        ((EditText) dialog.findViewById(R.id.confirm_secret_password_edit)).setText(again);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return dialog;
    }

    // Page 1 opens with the category grid; tab 1 shows page 0 listing a folder; fav_files exists.
    @Test
    public void startsOnTheCategoriesAndTabsMoveThePager() throws Exception {
        MainFragmentActivity activity = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        idle();
        assertEquals(1, MainFragmentActivity.viewPager.getCurrentItem());
        GridView grid = activity.findViewById(R.id.gridview);
        assertTrue(grid.isShown());
        // Tabs are numbered from 1 and pages from 0, so page 1 checks tab_2.
        assertEquals(R.id.tab_2, ((RadioGroup) activity.findViewById(R.id.lyTabTitle)).getCheckedRadioButtonId());

        activity.findViewById(R.id.tab_1).performClick();
        settle();
        assertEquals(0, MainFragmentActivity.viewPager.getCurrentItem());
        FileListFragment files = page(activity, FileListFragment.class);
        // Equal offsets show the scroll ended exactly on page 0, not part way.
        assertEquals(files.getView().getLeft(), MainFragmentActivity.viewPager.getScrollX());
        new File(card, "note.txt").createNewFile();
        files.loadDirectory(card.getPath(), files.fileFilter);
        // The start made the secret folder on the card.
        assertEquals(Arrays.asList(".secretbox", "note.txt"), names(files.fileListAdapter.getItems()));

        MainFragmentActivity.viewPager.setCurrentItem(2);
        // Checked without idling, so the tab follows setCurrentItem synchronously.
        assertEquals(R.id.tab_3, ((RadioGroup) activity.findViewById(R.id.lyTabTitle)).getCheckedRadioButtonId());

        // openOrCreateDatabase would make an empty database if none existed, so the count of 1
        // shows the activity created the fav_files table.
        SQLiteDatabase db = activity.openOrCreateDatabase("MKFileManager_fav_database", 0, null);
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[] {"fav_files"})) {
            assertEquals(1, c.getCount());
        } finally {
            db.close();
        }
    }

    // The first visit to page 3 sets the password; later visits ask for it.
    @Test
    public void secretBoxAsksForAPasswordFirstSetThenChecked() throws Exception {
        // The folder and its file exist before the start, so page 3 has something to list once
        // unlocked.
        secret.mkdirs();
        new File(secret, "hidden.txt").createNewFile();
        ActivityController<MainFragmentActivity> first = Robolectric.buildActivity(MainFragmentActivity.class).setup();
        MainFragmentActivity.viewPager.setCurrentItem(3);
        idle();
        EditText typed = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.secret_password_edit);
        // The hide toggle switches the field to a visible password type.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.secret_password_hide).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, typed.getInputType());
        // Mismatched entries are rejected and another dialog is shown.
        AlertDialog asked = answer("1234", "9999");
        assertNotSame(asked, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(MainFragmentActivity.isUnlocked);
        answer("1234", "1234");
        assertTrue(MainFragmentActivity.isUnlocked);
        assertEquals(Arrays.asList("hidden.txt"), names(FileBrowserFragment.currentFiles));
        // Destroying the activity clears isUnlocked, so the next start must ask again.
        first.pause().stop().destroy();

        assertFalse(MainFragmentActivity.isUnlocked);
        // Emptying the static list means the later assertion proves page 3 reloaded it.
        FileBrowserFragment.currentFiles.clear();
        Robolectric.buildActivity(MainFragmentActivity.class).setup();
        MainFragmentActivity.viewPager.setCurrentItem(3);
        idle();
        AlertDialog unlock = ShadowAlertDialog.getLatestAlertDialog();
        // A password is stored now, so the dialog hides its confirm field and only checks.
        assertEquals(View.GONE, unlock.findViewById(R.id.confirm_secret_password_edit).getVisibility());
        // An empty answer is rejected too, before the wrong one.
        answer("", "");
        assertNotSame(unlock, ShadowAlertDialog.getLatestAlertDialog());
        AlertDialog wrong = answer("0000", "");
        assertNotSame(wrong, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(MainFragmentActivity.isUnlocked);
        answer("1234", "");
        assertTrue(MainFragmentActivity.isUnlocked);
        assertEquals(Arrays.asList("hidden.txt"), names(FileBrowserFragment.currentFiles));
    }

    // Menu on page 0 enters batch mode, Back leaves it.
    @Test
    public void menuAndBackGoToTheCurrentPage() {
        MainFragmentActivity activity = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        MainFragmentActivity.viewPager.setCurrentItem(0);
        idle();
        FileListFragment files = page(activity, FileListFragment.class);
        files.loadDirectory(card.getPath(), files.fileFilter);
        // Menu on page 0 switches the file list into batch mode with checkable rows.
        key(activity, KeyEvent.KEYCODE_MENU);
        assertTrue(files.batchMode);
        assertTrue(files.fileListAdapter.isCheckable());
        key(activity, KeyEvent.KEYCODE_BACK);
        assertFalse(files.batchMode);
        // Back is consumed by leaving batch mode and does not close the activity.
        assertFalse(activity.isFinishing());
    }

    private static void key(MainFragmentActivity activity, int code) {
        // Both down and up are delivered so the activity sees a full key press, whichever of the
        // two it acts on.
        activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
        idle();
    }

    // "add to the secret box" on page 0, page 3 never shown yet, moves the file where page 3 lists it.
    @Test
    public void addToSecretBoxMovesTheFileWherePageThreeListsIt() throws Exception {
        File doc = new File(card, "doc.txt");
        doc.createNewFile();
        MainFragmentActivity activity = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        MainFragmentActivity.viewPager.setCurrentItem(0);
        idle();
        FileListFragment files = page(activity, FileListFragment.class);
        files.loadDirectory(card.getPath(), files.fileFilter);
        ListView list = activity.findViewById(R.id.fileinfo_listView);
        int row = names(files.fileListAdapter.getItems()).indexOf("doc.txt");
        // The long-click listener gets a real row view built by the adapter for doc.txt's row.
        list.getOnItemLongClickListener().onItemLongClick(list, files.fileListAdapter.getView(row, null, list), row, row);
        // Menu items are located by their label in the fragment's options array, not by a fixed
        // index.
        int which = Arrays.asList(files.options).indexOf(activity.getString(R.string.item_add_to_secret));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
        // The move runs off the main thread, so the file is polled for up to 200 rounds of 10 ms.
        for (int i = 0; i < 200 && doc.exists(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertFalse(doc.exists());
        assertTrue(new File(secret, "doc.txt").exists());

        // Storing a password beforehand makes page 3 open in unlock mode, which one answer
        // satisfies.
        FileOperator.savePassword(activity, "pw");
        MainFragmentActivity.viewPager.setCurrentItem(3);
        idle();
        answer("pw", "");
        assertEquals(Arrays.asList("doc.txt"), names(FileBrowserFragment.currentFiles));

        // A file added from page 2 meanwhile is listed when tab_4 is shown again.
        File note = new File(card, "note.txt");
        note.createNewFile();
        FileOperator.addFavorite(note.getPath(), activity);
        activity.findViewById(R.id.tab_3).performClick();
        idle();
        // note.txt is the only favourite, so item 0 of the favourites menu is it.
        favouriteMenu(page(activity, FavoriteFragment.class), R.string.item_add_to_secret);
        for (int i = 0; i < 200 && note.exists(); i++) {
            Thread.sleep(10);
            idle();
        }
        activity.findViewById(R.id.tab_4).performClick();
        idle();
        // Page 3 reloads its list each time tab_4 shows it, so a file moved in from page 2
        // appears.
        assertTrue(names(FileBrowserFragment.currentFiles).contains("note.txt"));
    }

    // "go to location" on the category screen opens page 0 at the file's folder.
    @Test
    public void goToLocationOnTheCategoryScreenOpensPageZeroThere() throws Exception {
        File music = new File(card, "Music");
        music.mkdirs();
        File song = new File(music, "song.mp3");
        song.createNewFile();
        ActivityController<MainFragmentActivity> main = Robolectric.buildActivity(MainFragmentActivity.class).setup();
        // Waits up to 2 s for a scan started by the activity, so it cannot overwrite the audio
        // list filled next.
        for (int i = 0; i < 200 && GlobalState.isScanning; i++) {
            Thread.sleep(10);
        }
        // The category list as the storage scan leaves it (the scan itself walks /mnt/sdcard).
        GlobalState.audioFiles.add(FileOperator.toFileItem(song));
        // Pausing main stands in for the category screen coming to the front.
        main.pause();

        FileClassActivity category = Robolectric.buildActivity(FileClassActivity.class,
                new Intent().putExtra(Constants.sortKey, Constants.audioCategory)).setup().get();
        ListView list = category.findViewById(R.id.fileinfo_listView);
        // The long click at position 0 passes no view; the menu is built from the position.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        for (int i = 0; i < menu.getListView().getCount(); i++) {
            if (category.getString(R.string.head_to_loaction).equals(menu.getListView().getItemAtPosition(i))) {
                // The menu entry is chosen by its label, so item order does not matter.
                shadowOf(menu).clickOnItem(i);
            }
        }
        // "go to location" closes the category screen.
        assertTrue(category.isFinishing());

        // On resume main shows page 0 at the song's folder.
        main.resume();
        idle();
        assertEquals(0, MainFragmentActivity.viewPager.getCurrentItem());
        FileListFragment files = page(main.get(), FileListFragment.class);
        assertEquals(Arrays.asList("song.mp3"), names(files.fileListAdapter.getItems()));
    }
    // The favourites' "go to location" and copy open page 0 at the folder, or with the paste toolbar.
    @Test
    public void favouritesJumpToPageZero() throws Exception {
        File src = new File(card, "src");
        File dest = new File(card, "dest");
        src.mkdirs();
        dest.mkdirs();
        File doc = new File(src, "doc.txt");
        doc.createNewFile();
        MainFragmentActivity activity = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        FileOperator.addFavorite(doc.getPath(), activity);
        MainFragmentActivity.viewPager.setCurrentItem(2);
        idle();
        FavoriteFragment favourites = page(activity, FavoriteFragment.class);
        assertEquals(Arrays.asList("doc.txt"), names(favourites.fileAdapter.getItems()));

        // "go to location" switches to page 0 listing src, whose only file is doc.txt.
        favouriteMenu(favourites, R.string.head_to_loaction);
        assertEquals(0, MainFragmentActivity.viewPager.getCurrentItem());
        FileListFragment files = page(activity, FileListFragment.class);
        assertEquals(Arrays.asList("doc.txt"), names(files.fileListAdapter.getItems()));

        MainFragmentActivity.viewPager.setCurrentItem(2);
        // The pager must finish scrolling back to page 2 before the next menu action.
        settle();
        favouriteMenu(favourites, R.string.item_copy);
        settle();
        assertEquals(0, MainFragmentActivity.viewPager.getCurrentItem());
        // Copy switches to page 0 and shows the paste toolbar.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar_paste).getVisibility());
        // The paste target is the folder page 0 is showing, so dest is loaded first.
        files.loadDirectory(dest.getPath(), files.fileFilter);
        activity.findViewById(R.id.btn_paste).performClick();
        for (int i = 0; i < 200 && !new File(dest, "doc.txt").exists(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(new File(dest, "doc.txt").exists());
        // The source remains, so the favourites' copy does not move the file.
        assertTrue(doc.exists());
    }

    private static void favouriteMenu(FavoriteFragment favourites, int label) {
        // Opens the menu of favourite 0 without a view, then clicks the entry whose label matches
        // menuItems.
        favourites.showItemMenu(null, 0);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(menu).clickOnItem(Arrays.asList(favourites.menuItems).indexOf(favourites.getString(label)));
        idle();
    }
}
