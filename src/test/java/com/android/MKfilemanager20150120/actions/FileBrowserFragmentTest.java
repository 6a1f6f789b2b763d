/*
 * Runs the secret-box page, FileBrowserFragment, under Robolectric. The box is a ".secretbox"
 * folder inside a temporary "sdcard" folder and is set as GlobalState.targetDirectory. open hosts
 * the page in a plain FragmentActivity, marks MainFragmentActivity as unlocked and calls the
 * static bindListView, the same order as a correct password on the main screen. The page's adapter
 * and selection counter are static, so the helpers read them through the class. Helpers tap grid
 * cells, open long-press menus and confirm dialogs; file work finishes on other threads, so await
 * polls a condition while running the main looper.
 */
package com.android.MKfilemanager20150120.actions;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.text.InputType;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.UI.MainFragmentActivity;
import com.android.MKfilemanager20150120.thumbnail.FileItem;
import com.android.MKfilemanager20150120.thumbnail.GlobalState;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** Page 3, the secret box, hosted as the pager hosts it, on a secret folder in a temporary folder. */
@RunWith(RobolectricTestRunner.class)
public class FileBrowserFragmentTest {
    /**
     * A fresh folder for each test, deleted afterwards.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Not created in setUp. write creates it along with the first file a test puts in it.
     */
    private File secret;
    private FragmentActivity activity;
    private FileBrowserFragment page;

    /**
     * Resets the statics shared with other tests and starts locked, so open can unlock just as the
     * main screen does.
     */
    @Before
    public void setUp() throws Exception {
        // the page lists only paths on the card (its filter asks for "sdcard" in the path)
        secret = new File(tmp.newFolder("sdcard"), ".secretbox");
        GlobalState.targetDirectory = secret.getPath();
        GlobalState.operationMode = -1;
        GlobalState.selectedPaths.clear();
        GlobalState.batchMode = false;
        MainFragmentActivity.isUnlocked = false;
    }

    /**
     * The add is committed synchronously so the page's view exists before bindListView fills the
     * grid, and idle then runs whatever the bind posted.
     */
    private void open() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        page = new FileBrowserFragment(activity);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        // the main screen builds the page while locked; a right password then binds the list
        MainFragmentActivity.isUnlocked = true;
        FileBrowserFragment.bindListView();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Creates missing parent folders first and writes UTF-8 bytes. An empty text gives an empty
     * file.
     */
    private static File write(File f, String text) throws Exception {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(text.getBytes("UTF-8"));
        }
        return f;
    }

    /** Runs posted work until the condition holds (the page's tasks run on their own threads). */
    private static void await(Callable<Boolean> done) throws Exception {
        // Up to 250 rounds of 20 ms, about five seconds, running the looper each time. One more
        // idle before the final check handles a message that arrived with the last round.
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            idle();
        }
        idle();
        assertTrue("timed out", done.call());
    }

    /**
     * Sorted, so assertions hold whatever order the adapter uses.
     */
    private String[] names() {
        List items = FileBrowserFragment.fileAdapter.getItems();
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) names[i] = ((FileItem) items.get(i)).getName();
        Arrays.sort(names);
        return names;
    }

    /**
     * Position in the adapter's own order, which tap and menu need. Throws if the name is not
     * listed.
     */
    private int position(String name) {
        List items = FileBrowserFragment.fileAdapter.getItems();
        for (int i = 0; i < items.size(); i++) if (((FileItem) items.get(i)).getName().equals(name)) return i;
        throw new AssertionError(name + " not listed");
    }

    /**
     * Builds a fresh cell view with the grid as its parent, or with no parent if the layout has no
     * grid.
     */
    private View row(int pos) {
        return FileBrowserFragment.fileAdapter.getView(pos, null, page.getView().findViewById(R.id.gridview) == null ? null
                : (android.view.ViewGroup) page.getView().findViewById(R.id.gridview));
    }

    private void tap(String name) {
        int pos = position(name);
        android.widget.GridView grid = page.getView().findViewById(R.id.gridview);
        grid.performItemClick(row(pos), pos, pos);
        idle();
    }

    /** Long press on a row, then the item-menu entry with this label. */
    private void menu(String name, int label) {
        int pos = position(name);
        android.widget.GridView grid = page.getView().findViewById(R.id.gridview);
        grid.getOnItemLongClickListener().onItemLongClick(grid, row(pos), pos, pos);
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<CharSequence> items = Arrays.asList(shadowOf(dialog).getItems());
        int index = items.indexOf(activity.getString(label));
        assertTrue(activity.getString(label) + " not offered in " + items, index >= 0);
        shadowOf(dialog).clickOnItem(index);
        idle();
    }

    /**
     * Presses the positive button of the newest dialog, then runs the looper so its effects land.
     */
    private static void ok() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    // List the secret folder, open a folder, Back up and Back out
    @Test
    public void listsTheSecretFolderOpensAFolderAndGoesBack() throws Exception {
        write(new File(secret, "a.txt"), "a");
        write(new File(secret, "b.txt"), "b");
        write(new File(secret, "sub/c.txt"), "c");
        open();

        // The folder sub is listed by name beside the files at the root.
        assertArrayEquals(new String[] {"a.txt", "b.txt", "sub"}, names());
        android.widget.GridView grid = page.getView().findViewById(R.id.gridview);
        // bindListView attached the same static adapter the helpers read.
        assertSame(FileBrowserFragment.fileAdapter, grid.getAdapter());
        TextView path = page.getView().findViewById(R.id.filePath);
        // The path label shows the secret-list heading instead of the real folder path.
        assertEquals(activity.getString(R.string.dialog_secret_file_list), path.getText().toString());

        tap("sub");
        assertArrayEquals(new String[] {"c.txt"}, names());
        // Inside a subfolder, the heading is followed by the path relative to the secret folder.
        assertEquals(activity.getString(R.string.dialog_secret_file_list) + "/sub", path.getText().toString());

        page.getView().findViewById(R.id.button_back).performClick();
        idle();
        assertArrayEquals(new String[] {"a.txt", "b.txt", "sub"}, names());
        assertFalse(activity.isFinishing());

        // At the secret folder's root, Back has no folder to go up to and finishes the activity.
        page.getView().findViewById(R.id.button_back).performClick();
        assertTrue("Back at the secret folder's root leaves the screen", activity.isFinishing());
    }

    // Rename, details, delete with confirmation from the item menu
    @Test
    public void itemMenuRenamesShowsDetailsAndDeletes() throws Exception {
        write(new File(secret, "note.txt"), "hello");
        write(new File(secret, "old.txt"), "x");
        open();

        menu("note.txt", R.string.item_rename);
        EditText name = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.file_rename);
        // The rename field is prefilled without the extension, and the typed "memo" gets ".txt"
        // back.
        assertEquals("note", name.getText().toString());
        name.setText("memo");
        ok();
        assertEquals(activity.getString(R.string.dialog_rename_success), ShadowToast.getTextOfLatestToast());
        assertTrue("the extension is kept", new File(secret, "memo.txt").isFile());
        assertArrayEquals(new String[] {"memo.txt", "old.txt"}, names());

        menu("memo.txt", R.string.item_detail);
        AlertDialog detail = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.file_detail_name) + ": memo.txt",
                ((TextView) detail.findViewById(R.id.fileName)).getText().toString());
        // The details dialog shows the heading as the location, not the real path.
        assertEquals(activity.getString(R.string.file_detail_location) + ": " + activity.getString(R.string.dialog_secret_file_list),
                ((TextView) detail.findViewById(R.id.fileLocation)).getText().toString());
        detail.dismiss();

        menu("old.txt", R.string.item_delete);
        ok();
        // Deletion is asynchronous, so the wait needs both the file gone and the list refreshed.
        await(() -> !new File(secret, "old.txt").exists() && names().length == 1);
        assertTrue(new File(secret, "memo.txt").exists());
    }

    // Compress a file to a zip, then uncompress the zip from the uncompress toolbar
    @Test
    public void compressesAFileAndUncompressesIt() throws Exception {
        // an empty entry: the free-space check of the uncompress reads the fixed /mnt/sdcard,
        // which does not exist here and so counts as having no room
        File doc = write(new File(secret, "doc.txt"), "");
        open();

        menu("doc.txt", R.string.item_compress);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("doc", ((EditText) dialog.findViewById(R.id.encrypt_file_name)).getText().toString());
        ok();
        File zip = new File(secret, "doc.zip");
        await(() -> activity.getString(R.string.dialog_compress_sucess).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(zip.isFile());
        // The archive is listed beside its source.
        assertArrayEquals(new String[] {"doc.txt", "doc.zip"}, names());

        assertTrue(doc.delete());
        // On this page, uncompress only shows a toolbar. Extraction starts from its button.
        menu("doc.zip", R.string.item_uncompress);
        View toolbar = page.getView().findViewById(R.id.toolbar_uncompress);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        toolbar.findViewById(R.id.btn_uncompress).performClick();
        await(() -> activity.getString(R.string.dialog_uncompress_sucess).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(doc.isFile());
        assertTrue("the archive itself stays", zip.isFile());
        // The toolbar is hidden again after a successful extraction.
        assertEquals(View.GONE, toolbar.getVisibility());
    }

    // Batch mode, select all, delete
    @Test
    public void batchModeSelectsAllAndDeletes() throws Exception {
        write(new File(secret, "a.txt"), "a");
        write(new File(secret, "b.txt"), "b");
        write(new File(secret, "sub/c.txt"), "c");
        open();

        page.getView().findViewById(R.id.button_batch).performClick();
        assertTrue(FileBrowserFragment.fileAdapter.isCheckable());
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.toolbar_select).getVisibility());
        assertTrue(page.getView().findViewById(R.id.top_toolbar).isShown());

        page.getView().findViewById(R.id.top_toolbar).performClick();
        // All three rows are checked, the folder included, and the counter shows the count
        // followed by a space.
        assertEquals("3 ", FileBrowserFragment.selectNumText.getText().toString());
        assertEquals(3, page.countChecked());

        page.getView().findViewById(R.id.btn_delete).performClick();
        idle();
        // The batch confirmation message differs from the single-file one.
        assertEquals(activity.getString(R.string.dialog_banch_confire_deleteFile),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ok();
        // The secret folder itself stays; sub goes with its contents.
        await(() -> secret.list().length == 0 && names().length == 0);
        assertFalse("batch mode is left", FileBrowserFragment.fileAdapter.isCheckable());
    }

    // Paste toolbar: a copy lands in the folder it is pasted in; a folder is not pasted into itself,
    // nor a selection over 2 GiB
    @Test
    public void pasteToolbarCopiesAndRefusesAFolderIntoItselfAndOver2GiB() throws Exception {
        write(new File(secret, "a.txt"), "alpha");
        write(new File(secret, "sub/c.txt"), "c");
        // sparse: 4 GiB and a byte
        try (java.io.RandomAccessFile big = new java.io.RandomAccessFile(new File(secret, "big.bin"), "rw")) {
            // Sparse, 4,294,967,297 bytes, more than 2 GiB and more than Integer.MAX_VALUE.
            big.setLength((4L << 30) + 1);
        }
        open();
        View paste = page.getView().findViewById(R.id.toolbar_paste);

        // Copying from the item menu shows the paste toolbar, so the test opens sub and pastes
        // there.
        menu("a.txt", R.string.item_copy);
        assertEquals(View.VISIBLE, paste.getVisibility());
        tap("sub");
        paste.findViewById(R.id.btn_paste).performClick();
        // sub then holds c.txt and the copied a.txt.
        await(() -> new File(secret, "sub/a.txt").isFile() && names().length == 2);
        assertTrue("a copy keeps its source", new File(secret, "a.txt").isFile());
        assertEquals(View.GONE, paste.getVisibility());

        page.getView().findViewById(R.id.button_back).performClick();
        idle();
        // sub is copied and then opened, so the paste would go into sub itself. It is refused at
        // once, the mode goes back to -1 and no nested folder appears.
        menu("sub", R.string.item_copy);
        tap("sub");
        paste.findViewById(R.id.btn_paste).performClick();
        idle();
        assertEquals(activity.getString(R.string.alert_dialog_parseSubDirectory), ShadowToast.getTextOfLatestToast());
        assertEquals(-1, GlobalState.operationMode);
        assertFalse(new File(secret, "sub/sub").exists());

        page.getView().findViewById(R.id.button_back).performClick();
        idle();
        menu("big.bin", R.string.item_copy);
        tap("sub");
        paste.findViewById(R.id.btn_paste).performClick();
        // The size refusal happens synchronously, so the toast is checked without waiting.
        assertEquals(activity.getString(R.string.dialog_copy_size_limit), ShadowToast.getTextOfLatestToast());
    }

    // A copy confirmed over a name clash asks the free space of the folder it writes to,
    // here the only one with room
    @Test
    public void copyChecksTheFreeSpaceWhereItWrites() throws Exception {
        // "alpha" is 5 bytes. The empty sub/a.txt makes the paste ask before overwriting.
        write(new File(secret, "a.txt"), "alpha");
        File sub = write(new File(secret, "sub/a.txt"), "").getParentFile();
        // Only sub gets free space, 100 blocks total, free and available, so success shows the
        // check was made where the copy writes.
        ShadowStatFs.registerStats(sub, 100, 100, 100);
        open();
        menu("a.txt", R.string.item_copy);
        tap("sub");
        paste();
        // Confirms the overwrite, and the copy runs after that.
        ok();
        awaitToast(R.string.dialog_copy_success);
        // Length 5 shows the source's content replaced the empty file.
        assertEquals(5, new File(sub, "a.txt").length());
    }

    // A paste whose source or target folder went away meanwhile says it failed, also once a
    // name clash is confirmed
    @Test
    public void pasteOfASourceOrFolderGoneMeanwhileFails() throws Exception {
        File a = write(new File(secret, "a.txt"), "");
        write(new File(secret, "sub/a.txt"), "");
        File box = new File(secret, "box");
        box.mkdir();
        open();

        // The source is deleted while the clash dialog is open, so the confirmed copy finds it
        // gone.
        menu("a.txt", R.string.item_copy);                    // into sub: a clash, confirmed once a.txt is gone
        tap("sub");
        paste();
        assertTrue(a.delete());
        ok();
        awaitToast(R.string.dialog_copy_failed);

        // The file is recreated and back returns to the root. back also clears toasts, so each
        // wait can only match its own step's failure.
        write(a, "");
        back();
        menu("a.txt", R.string.item_move);
        tap("sub");
        paste();
        assertTrue(a.delete());
        ok();
        awaitToast(R.string.dialog_move_failed);

        write(a, "");
        back();
        // box has no a.txt, so no dialog appears and the source is deleted before the paste
        // instead.
        menu("a.txt", R.string.item_move);                    // into box: no clash
        tap("box");
        assertTrue(a.delete());
        paste();
        awaitToast(R.string.dialog_move_failed);

        write(a, "");
        back();
        menu("a.txt", R.string.item_copy);
        tap("box");
        // box is deleted while it is the open folder, leaving the copy no target.
        assertTrue(box.delete());
        paste();
        awaitToast(R.string.dialog_copy_failed);
    }

    private void paste() {
        page.getView().findViewById(R.id.toolbar_paste).findViewById(R.id.btn_paste).performClick();
        idle();
    }

    /**
     * The toast reset matters because the last two steps expect the same move-failed text. Without
     * it, the second wait would pass on the first step's toast.
     */
    private void back() {
        ShadowToast.reset();
        page.getView().findViewById(R.id.button_back).performClick();
        idle();
    }

    private void awaitToast(int text) throws Exception {
        await(() -> activity.getString(text).equals(ShadowToast.getTextOfLatestToast()));
    }

    // An encrypted archive; a bad password is refused, an uncompress clash is confirmed first
    @Test
    public void encryptedArchiveAsksForItsPasswordOnceTheClashIsConfirmed() throws Exception {
        write(new File(secret, "doc.txt"), "");
        open();

        menu("doc.txt", R.string.item_compress);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText password = dialog.findViewById(R.id.encrypt_password_edit);
        // The show toggle switches to a visible password and keeps TYPE_CLASS_TEXT.
        dialog.findViewById(R.id.encrypt_password_hide).performClick();   // shown, still a text field
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        // The space makes the password invalid, so no archive is written.
        password.setText("a b");
        ok();
        assertEquals(activity.getString(R.string.alert_dialog_invalid_password), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(secret, "doc.zip").exists());

        // The refusal opens no new dialog, so the compress dialog is still the newest. The same
        // field is edited and OK pressed again.
        password.setText("abc123");
        ok();
        await(() -> activity.getString(R.string.dialog_compress_sucess).equals(ShadowToast.getTextOfLatestToast()));
        File zip = new File(secret, "doc.zip");
        assertTrue(com.android.MKfilemanager20150120.crypto.CipherUtil.getHeaderFlag(zip));

        // doc.txt still exists, so extracting beside it clashes and asks first.
        menu("doc.zip", R.string.item_uncompress);
        page.getView().findViewById(R.id.toolbar_uncompress).findViewById(R.id.btn_uncompress).performClick();
        idle();
        assertEquals(activity.getString(R.string.alert_dialog_sameFile_unzip),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ok();
        // the clash confirmed, an encrypted archive asks for its password
        // (the decryption itself is left to the shared crypto part's tests)
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The second dialog is the password prompt. The test stops there.
        assertEquals(activity.getString(R.string.decrypt_uncompress_title), shadowOf(ask).getTitle().toString());
        assertNotNull(ask.findViewById(R.id.decrypt_password_edit));
    }

    /** The device's media store: it holds a row for the path in {@code data}. */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * Static, so the test can set it before Robolectric builds the provider instance.
         */
        static String data;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(new String[] {"_id"});
            // An exact string comparison, so the quoting and spacing of the page's where clause
            // must match it exactly.
            if (where.equals("_data='" + data + "'")) rows.addRow(new Object[] {7});
            return rows;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    // Under the start's native graphics: an image row gets its thumbnail; the item menu sets
    // the image as wallpaper and an audio file as ringtone
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void itemMenuSetsAnImageAsWallpaperAndASongAsRingtone() throws Exception {
        // The file is written empty, then overwritten with a real 8x8 PNG. Native graphics mode
        // lets the bitmap be encoded here and decoded by the page.
        File pic = write(new File(secret, "pic.png"), "");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File song = write(new File(secret, "song.mp3"), "");
        open();
        View icon = row(position("pic.png")).findViewById(R.id.gridIcon);
        // The thumbnail loads asynchronously, so the test waits until the icon's background
        // becomes a BitmapDrawable.
        await(() -> icon.getBackground() instanceof BitmapDrawable);

        menu("pic.png", R.string.item_wallpaper_set);
        // The wallpaper action starts a chooser, and the test expects an ACTION_ATTACH_DATA intent
        // with the image's file URI and MIME type wrapped in its EXTRA_INTENT.
        Intent chooser = shadowOf(activity.getApplication()).getNextStartedActivity();
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("file://" + pic.getPath(), attach.getData().toString());
        assertEquals("image/png", attach.getType());

        // data is set before the provider is registered, so its first query already finds the
        // song's row.
        MediaStoreStandIn.data = song.getPath();
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        menu("song.mp3", R.string.item_set_ring);
        // The test expects a success toast and the song's file URI as the default ringtone.
        assertEquals(activity.getString(R.string.set_ring_success), ShadowToast.getTextOfLatestToast());
        assertEquals("file://" + song.getPath(),
                RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE).toString());
    }
}
