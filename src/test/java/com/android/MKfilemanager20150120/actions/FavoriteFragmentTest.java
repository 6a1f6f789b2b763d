/*
 * Runs the favourites page, FavoriteFragment, under Robolectric against real files in a JUnit
 * temporary folder. Each test registers favourites through FileOperator.addFavorite and then calls
 * showPage, which attaches the fragment and finds its list. Helpers then tap rows, open long-press
 * menus, press OK in dialogs and click toolbar buttons, and run the main looper after each step so
 * that posted UI work lands. Copy, move, delete and compress work finishes on other threads, so
 * waitFor polls a condition while it keeps running the looper. GlobalState is static and outlives
 * a test, so setUp resets its selection and mode fields before every test.
 */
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
import android.text.InputType;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.thumbnail.FileItem;
import com.android.MKfilemanager20150120.thumbnail.FileOperator;
import com.android.MKfilemanager20150120.thumbnail.FileSizeFormatter;
import com.android.MKfilemanager20150120.thumbnail.GlobalState;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Page 2, the favourites, on files in a temporary folder. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteFragmentTest {
    /**
     * TemporaryFolder makes a fresh folder before each test and deletes it afterwards, so files
     * from one test never show up in another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private FragmentActivity activity;
    /**
     * The "sdcard" folder that holds every favourite the tests create.
     */
    private File sd;
    /**
     * Both this field and list are null until showPage runs, so helpers that use them only work
     * after that call.
     */
    private FavoriteFragment fragment;
    private ListView list;

    @Before
    public void setUp() throws IOException {
        // SdcardFileFilter lists only paths that mention "sdcard" (or "storage").
        sd = tmp.newFolder("sdcard");
        // setup() takes the activity through create, start and resume, so it has a content view
        // that can host the fragment.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The favourites table as MainFragmentActivity.onCreate creates it.
        SQLiteDatabase db = activity.openOrCreateDatabase("MKFileManager_fav_database", 0, null);
        // The host is a plain FragmentActivity, so nothing else creates this table, and the
        // favourites the tests add and check are stored here.
        db.execSQL("CREATE TABLE fav_files(_id INTEGER PRIMARY KEY,file_path TEXT)");
        db.close();
        // These statics act as the page's clipboard and mode. -1 means no copy or cut is pending
        // (the batch test expects 0 after a copy and -1 after a refused one), so clearing them
        // stops one test's paste from leaking into the next.
        GlobalState.selectedPaths.clear();
        GlobalState.operationMode = -1;
        GlobalState.operationRunning = false;
        GlobalState.batchMode = false;
    }

    /**
     * A new fragment is built for each call. executePendingTransactions commits the add at once so
     * the view exists, idle lets the posted list load run, and only after that can the ListView be
     * found by id.
     */
    private void showPage() {
        fragment = new FavoriteFragment(activity);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        idle();
        list = (ListView) activity.findViewById(R.id.fileinfo_listView);
    }

    /**
     * Runs every task already queued on the main looper, such as the messages a worker thread
     * posts back to the page.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the worker thread's result has arrived. */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 200 rounds of 25 ms, about five seconds. Each round runs the looper so that a
        // result the worker has posted gets handled.
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            idle();
        }
        // The failure message carries the latest toast text, so a timeout shows what the page
        // reported instead of the expected outcome.
        assertTrue("toast: " + ShadowToast.getTextOfLatestToast(), done.call());
    }

    /**
     * Writes the text in the platform's default charset. An empty string gives a zero-length file.
     */
    private File file(File dir, String name, String text) throws IOException {
        File f = new File(dir, name);
        FileWriter w = new FileWriter(f);
        w.write(text);
        w.close();
        return f;
    }

    /**
     * The header TextView shows either the favourites heading with its count or the path of the
     * folder that is open, and the tests use it to tell where the page is.
     */
    private String title() {
        return ((TextView) activity.findViewById(R.id.filePath)).getText().toString();
    }

    /**
     * Names are returned in the adapter's order, so a sort shows up here.
     */
    private List<String> names() {
        List<String> names = new ArrayList<String>();
        for (Object o : fragment.fileAdapter.getItems()) {
            names.add(((FileItem) o).getName());
        }
        return names;
    }

    /**
     * Fails with the whole listing when the name is absent, so a missing row is easy to diagnose.
     */
    private int row(String name) {
        int i = names().indexOf(name);
        assertTrue(name + " in " + names(), i >= 0);
        return i;
    }

    /**
     * performItemClick needs a row view, so one is built from the adapter. Position and id are
     * both the index.
     */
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
            // contentEquals compares the String against the dialog's CharSequence items by
            // content, whatever their concrete type.
            if (label.contentEquals(items[k])) {
                shadowOf(menu).clickOnItem(k);
                idle();
                return;
            }
        }
        throw new AssertionError(label + " not in the menu of " + name);
    }

    /**
     * Presses the positive button of the newest dialog, then runs the looper so anything its
     * handler posts takes effect.
     */
    private static void ok() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    // List the favourites, open a folder and a file, Back out; a path that is gone is left out.
    @Test
    public void listsFavouritesOpensThemAndBacksOut() throws Exception {
        // One favourite folder holding a file and a subfolder, one favourite file, and one
        // favourite path that is never created.
        File folder = new File(sd, "Music");
        folder.mkdir();
        file(folder, "song.mp3", "");
        File sub = new File(folder, "live");
        sub.mkdir();
        File doc = file(sd, "notes.txt", "hello");
        FileOperator.addFavorite(folder.getPath(), activity);
        FileOperator.addFavorite(doc.getPath(), activity);
        // This path is in the table but not on disk, so a count of 2 shows that it is skipped.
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

    /**
     * A null text makes a folder with mkdir. Otherwise the file is written first, and mkdir then
     * does nothing because the path already exists. Either way the path is registered as a
     * favourite.
     */
    private File favourite(File dir, String name, String text) throws IOException {
        File f = text == null ? new File(dir, name) : file(dir, name, text);
        f.mkdir();
        FileOperator.addFavorite(f.getPath(), activity);
        return f;
    }

    /**
     * Returns null if no toast has been shown since the last reset.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    // From the item menu, remove a favourite, rename one, see a file's and a folder's details, delete
    // one and a file inside a favourite folder.
    @Test
    public void itemMenuRemovesRenamesAndDeletesFavourites() throws Exception {
        // Four favourites. d.txt sits inside box and is not a favourite itself.
        final File a = favourite(sd, "a.txt", "a");
        File b = favourite(sd, "b.txt", "b");
        final File c = favourite(sd, "c.txt", "c");
        File box = favourite(sd, "box", null);
        final File d = file(box, "d.txt", "dddd");
        showPage();

        // Cancelling removes the row and the table entry but leaves the file on disk.
        menu("a.txt", R.string.item_favorite_cancel);
        assertFalse(names().contains("a.txt"));
        assertFalse(FileOperator.isFavorite(a.getPath(), activity));
        assertTrue(a.exists());

        // Only "report" is typed, so finding report.txt shows that the page keeps the old
        // extension.
        menu("b.txt", R.string.item_rename);
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) rename.findViewById(R.id.file_rename)).setText("report");
        ok();
        assertEquals(activity.getString(R.string.dialog_rename_success), toast());
        assertFalse(b.exists());
        assertTrue(new File(sd, "report.txt").exists());
        // The row shows the new name.
        assertEquals("report.txt", ((TextView) list.getChildAt(row("report.txt")).findViewById(R.id.filename)).getText().toString());

        menu("c.txt", R.string.item_detail);
        TextView name = (TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.fileName);
        assertEquals(activity.getString(R.string.file_detail_name) + ": c.txt", name.getText().toString());
        // box holds only d.txt, which is 4 bytes ("dddd"), so the folder's size line must read the
        // formatted 4.
        menu("box", R.string.item_detail);                                // a folder: the size of what it holds
        TextView size = (TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.fileSize);
        assertEquals(activity.getString(R.string.file_detail_size) + ": " + FileSizeFormatter.formatFileSize(4), size.getText().toString());

        // The delete first asks for confirmation, then runs in the background, so the test waits
        // for the success toast.
        menu("c.txt", R.string.item_delete);
        assertEquals(activity.getString(R.string.dialog_confire_deleteFile),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ok();
        waitFor(() -> activity.getString(R.string.dialog_delete_success).equals(toast()));
        assertFalse(c.exists());
        // Deleting a favourite file also removes its favourite entry.
        assertFalse(FileOperator.isFavorite(c.getPath(), activity));
        assertFalse(names().contains("c.txt"));

        tap("box");                                                       // inside a favourite folder, a file that is no favourite
        menu("d.txt", R.string.item_delete);
        ok();
        // The previous delete already left the same success toast, so waiting on the toast would
        // pass at once. The row disappearing shows that this delete has finished.
        waitFor(() -> !names().contains("d.txt"));
        assertEquals(activity.getString(R.string.dialog_delete_success), toast());
        assertFalse(d.exists());
    }

    // Compress a favourite from its menu, then uncompress the archive beside it.
    @Test
    public void compressesAFavouriteAndUncompressesIt() throws Exception {
        // Empty, as the extraction's space check reads the fixed /mnt/sdcard, absent on this host.
        final File notes = favourite(sd, "notes.txt", "");
        showPage();

        menu("notes.txt", R.string.item_compress);
        AlertDialog zip = ShadowAlertDialog.getLatestAlertDialog();
        // The name field is prefilled with the file name minus its extension.
        assertEquals("notes", ((TextView) zip.findViewById(R.id.encrypt_file_name)).getText().toString());
        ok();
        // The archive is expected beside its source, named after the field value plus ".zip".
        final File archive = new File(sd, "notes.zip");
        waitFor(() -> activity.getString(R.string.dialog_compress_sucess).equals(toast()));
        assertTrue(archive.exists());
        assertEquals(sd.getPath(), title());     // the handler reopens the archive's folder

        // The source is removed first, so its return can only come from the extraction.
        assertTrue(notes.delete());
        menu("notes.zip", R.string.item_uncompress);
        waitFor(() -> activity.getString(R.string.dialog_uncompress_sucess).equals(toast()));
        assertTrue(notes.exists());
        assertTrue(archive.exists());
    }

    /** Batch mode, select all, then this batch button. */
    private void batchAll(int button) {
        activity.findViewById(R.id.button_batch).performClick();
        activity.findViewById(R.id.top_toolbar).performClick();
        activity.findViewById(button).performClick();
    }

    private void paste() {
        activity.findViewById(R.id.btn_paste).performClick();
        idle();
    }

    // Batch copy and cut pasted on page 2: into another favourite folder, a clash asks first; pasting into
    // the same folder or a folder into itself is refused.
    @Test
    public void batchCopyAndCutPasteIntoTheFolderShown() throws Exception {
        // src holds two files. dest starts empty and later receives them.
        File src = favourite(sd, "src", null);
        file(src, "one.txt", "");
        file(src, "two.txt", "");
        final File dest = favourite(sd, "dest", null);
        showPage();

        // src is opened first so that batch mode selects its contents and not the favourites list.
        tap("src");
        activity.findViewById(R.id.button_batch).performClick();
        assertTrue(fragment.fileAdapter.isCheckable());
        assertTrue(activity.findViewById(R.id.top_toolbar).isShown());
        activity.findViewById(R.id.top_toolbar).performClick();           // select all
        // The counter shows the number of checked rows followed by a space.
        assertEquals("2 ", ((TextView) activity.findViewById(R.id.select_num)).getText().toString());
        activity.findViewById(R.id.btn_copy).performClick();
        // Copy records mode 0 and both paths, shows the paste toolbar and leaves batch mode. The
        // paste happens later in another folder.
        assertEquals(0, GlobalState.operationMode);
        assertEquals(2, GlobalState.selectedPaths.size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar_paste).getVisibility());
        assertFalse(fragment.fileAdapter.isCheckable());

        fragment.handleKey(4, null);
        tap("dest");
        paste();
        // dest is opened before paste, so it is the target folder.
        waitFor(() -> activity.getString(R.string.dialog_copy_success).equals(toast()));
        assertTrue(new File(dest, "one.txt").exists() && new File(dest, "two.txt").exists());
        assertTrue(new File(src, "one.txt").exists());
        assertEquals(dest.getPath(), title());
        assertTrue(names().contains("one.txt") && names().contains("two.txt"));

        // The files now in dest are cut while dest is shown. Their own folder is refused at once
        // with a toast, so nothing is awaited.
        batchAll(R.id.btn_cut);                                           // into their own folder: refused
        paste();
        assertEquals(activity.getString(R.string.dialog_same_folder_copy_oy_move), toast());

        fragment.handleKey(4, null);
        // src still holds both originals, which now clash by name with the copies in dest.
        tap("src");
        batchAll(R.id.btn_cut);
        fragment.handleKey(4, null);
        tap("dest");
        paste();                                                          // a clash asks; the files are no favourites
        assertEquals(activity.getString(R.string.alert_dialog_sameFile_move),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ok();
        waitFor(() -> activity.getString(R.string.dialog_move_success).equals(toast()));
        // After the confirmed clash, src is empty and dest still has two files, so the move
        // replaced the copies instead of adding beside them.
        assertEquals(0, src.list().length);
        assertEquals(2, dest.list().length);

        fragment.handleKey(4, null);
        // From the favourites list the selection holds src and dest, so the paste target is inside
        // what is being copied.
        batchAll(R.id.btn_copy);                                          // src and dest; dest is shown
        paste();
        assertEquals(activity.getString(R.string.alert_dialog_parseSubDirectory), toast());
        assertEquals(2, dest.list().length);
    }

    // A copy asks the free space of the folder it writes to, here the only one with room.
    @Test
    public void copyChecksTheFreeSpaceWhereItWrites() throws Exception {
        // Only dest gets free space here; Robolectric's StatFs reports none for other paths, so
        // the copy succeeds only if it checks the folder it writes to.
        File src = favourite(sd, "src", null);
        file(src, "one.txt", "1234");
        File dest = favourite(sd, "dest", null);
        // Registers 100 blocks total, free and available for dest.
        ShadowStatFs.registerStats(dest, 100, 100, 100);
        showPage();
        tap("src");
        batchAll(R.id.btn_copy);
        fragment.handleKey(4, null);
        tap("dest");
        paste();
        waitFor(() -> activity.getString(R.string.dialog_copy_success).equals(toast()));
        // 4 bytes, the full "1234", arrived.
        assertEquals(4, new File(dest, "one.txt").length());
    }

    // A paste whose source or target folder went away meanwhile, and "add to the secret box" of a
    // favourite gone meanwhile, say they failed.
    @Test
    public void pasteOrSecretBoxOfAFileGoneMeanwhileFails() throws Exception {
        File src = favourite(sd, "src", null);
        File one = file(src, "one.txt", "");
        File dest = favourite(sd, "dest", null);
        File pear = favourite(sd, "pear.txt", "");
        showPage();
        tap("src");
        batchAll(R.id.btn_copy);
        fragment.handleKey(4, null);
        tap("dest");
        // dest is removed after it is opened but before the paste, so the copy has nowhere to
        // write.
        assertTrue(dest.delete());
        paste();
        waitFor(() -> activity.getString(R.string.dialog_copy_failed).equals(toast()));

        // Clears recorded toasts so the next wait sees only the toast this step produces.
        ShadowToast.reset();
        fragment.handleKey(4, null);
        // dest is made again, so in this step only the missing source fails the move.
        assertTrue(dest.mkdir());
        tap("src");
        batchAll(R.id.btn_cut);
        fragment.handleKey(4, null);
        tap("dest");
        // The cut file disappears between the cut and the paste.
        assertTrue(one.delete());
        paste();
        waitFor(() -> activity.getString(R.string.dialog_move_failed).equals(toast()));

        ShadowToast.reset();
        fragment.handleKey(4, null);
        assertTrue(pear.delete());
        // The secret box target is set to an existing folder, so the failure can only come from
        // pear.txt being gone.
        GlobalState.targetDirectory = dest.getPath();
        menu("pear.txt", R.string.item_add_to_secret);
        waitFor(() -> activity.getString(R.string.dialog_move_failed).equals(toast()));
    }

    /**
     * Sets the text of a view inside the newest dialog.
     */
    private void type(int id, String text) {
        ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(id)).setText(text);
    }

    // The archive password must be letters and digits; an encrypted archive asks for it on uncompress.
    @Test
    public void encryptedArchiveNeedsAValidPasswordAndAsksForIt() throws Exception {
        final File diary = favourite(sd, "diary.txt", "");
        showPage();
        final File archive = new File(sd, "diary.zip");

        menu("diary.txt", R.string.item_compress);
        // The hyphen is neither a letter nor a digit, so the password is refused and no archive is
        // written.
        type(R.id.encrypt_password_edit, "ab-12");
        ok();
        assertEquals(activity.getString(R.string.alert_dialog_invalid_password), toast());
        assertFalse(archive.exists());

        menu("diary.txt", R.string.item_compress);
        // The show toggle must switch to a visible password and keep TYPE_CLASS_TEXT, so the field
        // stays a text field.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.encrypt_password_hide).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,   // shown, still a text field
                ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.encrypt_password_edit)).getInputType());
        type(R.id.encrypt_password_edit, "abc123");
        ok();
        waitFor(() -> activity.getString(R.string.dialog_compress_sucess).equals(toast()));
        // The test expects CipherUtil.getHeaderFlag to report the archive as encrypted.
        assertTrue(com.android.MKfilemanager20150120.crypto.CipherUtil.getHeaderFlag(archive));

        assertTrue(diary.delete());
        menu("diary.zip", R.string.item_uncompress);
        // An encrypted archive opens a password dialog before any extraction.
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.decrypt_password_edit));
        type(R.id.decrypt_password_edit, "abc123");
        ok();
        waitFor(() -> activity.getString(R.string.dialog_uncompress_sucess).equals(toast()));
        assertTrue(diary.exists());
        // A file named after the archive plus ".zip" must not remain once extraction is done.
        assertFalse(new File(sd, "diary.zip.zip").exists());    // the decrypted copy is removed
    }

    // Rename refuses an empty name and the characters a file name cannot hold.
    @Test
    public void renameRefusesEmptyAndInvalidNames() throws Exception {
        // memo.txt is the only file in sd, which the final count relies on.
        File memo = favourite(sd, "memo.txt", "m");
        showPage();

        menu("memo.txt", R.string.item_rename);
        // A name of only spaces counts as empty.
        type(R.id.file_rename, "  ");
        ok();
        assertEquals(activity.getString(R.string.dialog_filename_null), toast());

        menu("memo.txt", R.string.item_rename);
        type(R.id.file_rename, "a:b");
        ok();
        // The refusal toast begins with the prompt text, so only its start is compared.
        assertTrue(toast().startsWith(activity.getString(R.string.create_rename_file_prompt)));
        assertTrue(memo.exists());
        // The refused names leave memo.txt alone, and no other file is created.
        assertEquals(1, sd.list().length);
    }

    /** The batch "more" popup's item with this title, as the code tells them apart. */
    private void more(int titleId) {
        activity.findViewById(R.id.btn_more).performClick();
        android.widget.PopupMenu popup = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            if (popup.getMenu().getItem(i).getTitle().toString().equals(activity.getString(titleId))) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(i));
            }
        }
        idle();
    }

    // Batch actions need a checked row; the "more" popup encrypt-compresses beside the first checked file and
    // removes every checked favourite.
    @Test
    public void batchNeedsACheckedRowAndMoreRemovesFavourites() throws Exception {
        // Empty, as Robolectric's StatFs tells of no free space.
        File x = favourite(sd, "x.txt", "");
        File y = favourite(sd, "y.txt", "");
        showPage();

        // 82 is Android's KEYCODE_MENU; the page switches to batch mode on it.
        fragment.handleKey(82, null);                                     // Menu: batch mode
        // With nothing checked, delete only shows a toast and copy leaves the mode at -1.
        activity.findViewById(R.id.btn_delete).performClick();
        assertEquals(activity.getString(R.string.alert_dialog_noSelectFile), toast());
        activity.findViewById(R.id.btn_copy).performClick();
        assertEquals(-1, GlobalState.operationMode);

        activity.findViewById(R.id.top_toolbar).performClick();
        more(R.string.encrypt_compress_title);
        ok();
        // The archive is expected in sd, named after that folder, as sdcard.zip.
        waitFor(() -> new File(sd, "sdcard.zip").exists());
        activity.findViewById(R.id.top_toolbar).performClick();           // the archive's folder is shown:
        activity.findViewById(R.id.top_toolbar).performClick();           // unselect, then select all again
        more(R.string.item_favorite_cancel);
        assertFalse(FileOperator.isFavorite(x.getPath(), activity));
        assertFalse(FileOperator.isFavorite(y.getPath(), activity));
        // Cancelling both favourites empties the list, yet the files stay on disk.
        assertEquals(0, fragment.fileAdapter.getCount());
        assertTrue(x.exists() && y.exists());
        fragment.handleKey(4, null);                                      // Back leaves batch mode
        assertFalse(fragment.fileAdapter.isCheckable());
    }

    // The sort dialog reorders the list; "add to the secret box" moves a favourite into the secret folder.
    @Test
    public void sortsAndMovesIntoTheSecretBox() throws Exception {
        favourite(sd, "apple.txt", "");
        final File pear = favourite(sd, "pear.txt", "");
        final File secret = tmp.newFolder("secret");
        // targetDirectory is static, so the old value is saved here and restored in finally even
        // if an assertion fails.
        String secretBox = GlobalState.targetDirectory;
        GlobalState.targetDirectory = secret.getPath();
        try {
            showPage();
            activity.findViewById(R.id.button_sort).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);   // by name, Z to A
            idle();
            assertEquals("pear.txt", names().get(0));

            menu("pear.txt", R.string.item_add_to_secret);
            waitFor(() -> activity.getString(R.string.dialog_move_success).equals(toast()));
            assertTrue(new File(secret, "pear.txt").exists());
            assertFalse(pear.exists());
            assertFalse(FileOperator.isFavorite(pear.getPath(), activity));
            // Only apple.txt is left on the page.
            assertEquals(1, fragment.fileAdapter.getCount());

            // A sparse favourite of 4 GiB and a byte is over the progress dialog's int limit.
            File big = new File(sd, "big.bin");
            try (RandomAccessFile r = new RandomAccessFile(big, "rw")) {
                // 4L << 30 is 4,294,967,296, plus 1 gives 4,294,967,297 bytes, far past
                // Integer.MAX_VALUE of 2,147,483,647. setLength makes the file without writing
                // data.
                r.setLength((4L << 30) + 1);
            }
            FileOperator.addFavorite(big.getPath(), activity);
            // The favourite is added behind the page's back, so the list is reloaded to show it.
            fragment.loadFavorites();
            menu("big.bin", R.string.item_add_to_secret);
            assertEquals(activity.getString(R.string.dialog_copy_size_limit), toast());
            // The move is refused before anything is touched, so the file stays where it was.
            assertTrue(big.exists());
        } finally {
            GlobalState.targetDirectory = secretBox;
        }
    }
}
