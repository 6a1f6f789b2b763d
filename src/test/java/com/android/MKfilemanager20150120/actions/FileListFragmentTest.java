/*
 * Drives page 0 of the file manager through its own widgets, dialogs and keys under Robolectric,
 * and checks the files on disk and the rows the list adapter holds. setUp clears static
 * GlobalState and FileListFragment flags, attaches a fresh FileListFragment to a FragmentActivity,
 * builds a temporary "sdcard" folder holding dest, a.txt and b.txt, and lists it. The helpers
 * stand in for a user: each taps, long-presses, clicks or confirms, then idles the main looper so
 * that work the page posted to it runs. Copy, move, delete, compress and large listings finish on
 * other threads, so await polls until the page reports through its handler. A copy or move picked
 * from the item menu stays pending in GlobalState until the paste toolbar is pressed in the folder
 * shown at that time.
 */
package com.android.MKfilemanager20150120.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.InputType;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.thumbnail.FileItem;
import com.android.MKfilemanager20150120.thumbnail.FileOperator;
import com.android.MKfilemanager20150120.thumbnail.FileSorter;
import com.android.MKfilemanager20150120.thumbnail.GlobalState;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Page 0, the file browser, attached to an activity as the pager attaches it. */
@RunWith(RobolectricTestRunner.class)
public class FileListFragmentTest {
    /**
     * TemporaryFolder gives each test a new directory and removes it afterwards, so files made by
     * one test never show up in the next.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private FragmentActivity activity;
    private FileListFragment f;
    private File root;

    @Before
    public void setUp() throws Exception {
        // Static state outlives a test in Robolectric's sandbox.
        GlobalState.operationMode = -1;
        GlobalState.selectedPaths.clear();
        GlobalState.operationRunning = false;
        FileListFragment.selectAllChecked = false;
        // setup() takes the activity through create, start and resume, so the fragment added next
        // finds a live content container.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        f = new FileListFragment(activity);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
        // commit() only queues the transaction; running it now builds the fragment's views, so
        // findViewById works in every later step.
        activity.getSupportFragmentManager().executePendingTransactions();
        // The page lists only paths that name sdcard or storage.
        root = tmp.newFolder("sdcard");
        // Files are empty: a move checks free space on the fixed /mnt/sdcard, which this host lacks,
        // and a copy on the target folder, where this host's StatFs tells of none.
        new File(root, "dest").mkdir();
        new File(root, "a.txt").createNewFile();
        new File(root, "b.txt").createNewFile();
        // Tests that add files to root after this point call open again, because this listing was
        // read before those files existed.
        open(root);
    }

    private void idle() {
        // Runs every task posted to the main looper so far; handler messages that worker threads
        // sent are delivered only when this runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void open(File dir) {
        // Uses the fragment's own filter, so the rows match what the page shows when it loads a
        // folder itself.
        f.loadDirectory(dir.getPath(), f.fileFilter);
        idle();
    }

    private ListView list() {
        return (ListView) activity.findViewById(R.id.fileinfo_listView);
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        // Reads the adapter rather than the ListView, so the names and their order are known
        // without a layout pass.
        for (Object o : f.fileListAdapter.getItems()) {
            names.add(((FileItem) o).getName());
        }
        return names;
    }

    private View row(int pos) {
        // Builds a row with no recycled view; the click listeners only need a view for the right
        // position.
        return f.fileListAdapter.getView(pos, null, list());
    }

    private void tap(String name) {
        // The name must be in the current listing; the position is passed as both position and id.
        int pos = names().indexOf(name);
        list().performItemClick(row(pos), pos, pos);
        idle();
    }

    /** Long-presses the row and picks the item menu entry with that text. */
    private void menu(String name, int label) {
        // Calls the long-click listener directly instead of simulating a touch, which opens the
        // item menu dialog.
        int pos = names().indexOf(name);
        list().getOnItemLongClickListener().onItemLongClick(list(), row(pos), pos, pos);
        // The dialog's entries are the strings in f.options, so the entry is found by its text
        // rather than by a fixed index.
        int which = Arrays.asList(f.options).indexOf(activity.getString(label));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
        idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private void ok() {
        // Acts on the newest dialog only; when one dialog opens another, two ok() calls in a row
        // answer them in the order they appear.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Waits for a background task of the page to report through its handler. */
    private void await(BooleanSupplier done) throws InterruptedException {
        // At most 250 rounds of 20 ms, about five seconds; the condition is tested first, so one
        // already met costs no wait, and each round idles the looper so results posted from
        // threads arrive.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        // Fails the test if the time ran out before the condition held.
        assertTrue(done.getAsBoolean());
    }

    private void awaitToast(int text) throws InterruptedException {
        // Only the latest toast counts, so tests call ShadowToast.reset between steps; otherwise a
        // matching toast from an earlier step would pass at once.
        await(() -> activity.getString(text).equals(ShadowToast.getTextOfLatestToast()));
    }

    private String pathLabel() {
        return ((TextView) activity.findViewById(R.id.filePath)).getText().toString();
    }

    @Test
    public void browseIntoAFolderAndBackOut() throws Exception {
        new File(root, "dest/inner.txt").createNewFile();
        // Folders come before files in the listing, and files are in name order.
        assertEquals(Arrays.asList("dest", "a.txt", "b.txt"), names());
        assertEquals(root.getPath(), pathLabel());

        tap("dest");
        assertEquals(Arrays.asList("inner.txt"), names());
        assertEquals(new File(root, "dest").getPath(), pathLabel());

        // The key event is null; the page goes up one folder.
        f.handleKeyUp(KeyEvent.KEYCODE_BACK, null);
        assertEquals(Arrays.asList("dest", "a.txt", "b.txt"), names());
        assertEquals(root.getPath(), pathLabel());
        // The back button does the same as the Back key.
        click(R.id.button_back);
        // From root, one more step up shows the temporary folder's parent, so going up does not
        // stop at the sdcard folder.
        assertEquals(root.getParent(), pathLabel());
    }

    @Test
    public void aFolderOf200EntriesIsReadOnAThread() throws Exception {
        for (int i = 0; i < 200; i++) {
            new File(root, "dest/f" + i).createNewFile();
        }
        tap("dest");
        // The listing fills in from a thread, so the test polls until all 200 rows are in the
        // adapter.
        await(() -> names().size() == 200);
        assertEquals(new File(root, "dest").getPath(), pathLabel());
    }

    // Copy and move through the paste toolbar
    @Test
    public void copyAndMoveThroughThePasteToolbar() throws Exception {
        menu("a.txt", R.string.item_copy);
        // Picking copy shows the paste toolbar; the selection stays pending while the user
        // browses.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar_paste).getVisibility());
        tap("dest");
        // The paste goes into the folder shown when it is pressed, here dest.
        click(R.id.btn_paste);
        awaitToast(R.string.dialog_copy_success);
        assertTrue(new File(root, "dest/a.txt").exists());
        assertTrue(new File(root, "a.txt").exists());
        // After the paste the page shows the target folder, and the source stays because this was
        // a copy.
        assertEquals(Arrays.asList("a.txt"), names());

        // Back returns to root so that b.txt can be picked.
        f.handleKeyUp(KeyEvent.KEYCODE_BACK, null);
        menu("b.txt", R.string.item_move);
        tap("dest");
        click(R.id.btn_paste);
        awaitToast(R.string.dialog_move_success);
        assertFalse(new File(root, "b.txt").exists());
        // The page is still in dest and now holds both files, while b.txt is gone from root.
        assertEquals(Arrays.asList("a.txt", "b.txt"), names());
        // A finished paste leaves operationMode at -1 again, the value setUp also sets.
        assertEquals(-1, GlobalState.operationMode);
    }

    // A copy asks the free space of the folder it writes to, here the only one with room.
    @Test
    public void copyChecksTheFreeSpaceWhereItWrites() throws Exception {
        // Ten bytes give the free-space check a nonzero size to compare.
        Files.write(new File(root, "a.txt").toPath(), new byte[10]);
        // Only dest gets registered space, so a success shows that the check asked about the
        // folder being written to.
        ShadowStatFs.registerStats(new File(root, "dest"), 100, 100, 100);
        menu("a.txt", R.string.item_copy);
        tap("dest");
        click(R.id.btn_paste);
        awaitToast(R.string.dialog_copy_success);
        assertEquals(10, new File(root, "dest/a.txt").length());

        // Clears the first success toast so the second awaitToast must see a new one.
        ShadowToast.reset();
        f.handleKeyUp(KeyEvent.KEYCODE_BACK, null);
        menu("a.txt", R.string.item_copy);                   // again: the clash confirmed
        tap("dest");
        click(R.id.btn_paste);
        // Confirms the overwrite question that the existing dest/a.txt raises.
        ok();
        awaitToast(R.string.dialog_copy_success);
    }

    // A paste whose source or target folder went away meanwhile says it failed, on the
    // paste toolbar and after a name clash is confirmed.
    @Test
    public void copyOfASourceOrFolderGoneMeanwhileFails() throws Exception {
        new File(root, "gone").mkdir();
        // Lists root again so that the new "gone" folder has a row to tap.
        open(root);
        menu("a.txt", R.string.item_copy);
        tap("dest");
        // The source goes away after it was picked but before the paste.
        assertTrue(new File(root, "a.txt").delete());
        click(R.id.btn_paste);
        awaitToast(R.string.dialog_copy_failed);

        ShadowToast.reset();
        open(root);
        menu("b.txt", R.string.item_copy);
        tap("gone");
        // The target folder goes away while the page still shows it.
        assertTrue(new File(root, "gone").delete());
        click(R.id.btn_paste);
        awaitToast(R.string.dialog_copy_failed);
        assertFalse(new File(root, "gone/b.txt").exists());

        ShadowToast.reset();
        open(root);
        new File(root, "dest/b.txt").createNewFile();
        menu("b.txt", R.string.item_copy);
        tap("dest");
        click(R.id.btn_paste);
        // The source goes away while the overwrite question is open, so the confirmed copy finds
        // nothing to copy.
        assertTrue(new File(root, "b.txt").delete());
        ok();
        awaitToast(R.string.dialog_copy_failed);
    }

    // The same for a move; its toast names what failed.
    @Test
    public void moveOfASourceOrFolderGoneMeanwhileFails() throws Exception {
        // String.valueOf turns a missing toast into the text "null", so the check returns false
        // instead of throwing before any toast appears.
        BooleanSupplier failed = () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("[ b.txt ] ");
        new File(root, "gone").mkdir();
        open(root);
        menu("b.txt", R.string.item_move);
        tap("gone");
        assertTrue(new File(root, "gone").delete());
        click(R.id.btn_paste);
        await(failed);
        // A move that fails leaves its source where it was.
        assertTrue(new File(root, "b.txt").exists());

        ShadowToast.reset();
        open(root);
        new File(root, "dest/b.txt").createNewFile();
        menu("b.txt", R.string.item_move);
        tap("dest");
        click(R.id.btn_paste);
        assertTrue(new File(root, "b.txt").delete());
        ok();
        await(failed);
    }

    @Test
    public void pasteRefusesANameClashAFolderIntoItselfAndOver2GiB() throws Exception {
        new File(root, "dest/a.txt").createNewFile();
        menu("a.txt", R.string.item_copy);
        tap("dest");
        click(R.id.btn_paste);
        // A clash asks before overwriting; nothing was copied yet.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.alert_dialog_sameFile_copy), shadowOf(ask).getMessage().toString());

        // The overwrite question is left unanswered; Back returns to root for the next case.
        f.handleKeyUp(KeyEvent.KEYCODE_BACK, null);
        // Moving dest into dest itself must be refused.
        menu("dest", R.string.item_move);
        tap("dest");
        click(R.id.btn_paste);
        // The refusal is a toast shown at once, with no thread involved.
        assertEquals(activity.getString(R.string.alert_dialog_parseSubDirectory), ShadowToast.getTextOfLatestToast());
        // The refusal also empties the selection, and the folder stays where it was.
        assertTrue(GlobalState.selectedPaths.isEmpty());
        assertTrue(new File(root, "dest").isDirectory());

        // A sparse file of 4 GiB and a byte is over the progress dialog's int limit.
        try (RandomAccessFile big = new RandomAccessFile(new File(root, "big.bin"), "rw")) {
            // (4 << 30) + 1 = 4294967297 bytes; setLength sets the length without writing any
            // data.
            big.setLength((4L << 30) + 1);
        }
        open(root);
        menu("big.bin", R.string.item_copy);
        tap("dest");
        click(R.id.btn_paste);
        // The size limit is checked before any copy starts, so the toast is there without waiting.
        assertEquals(activity.getString(R.string.dialog_copy_size_limit), ShadowToast.getTextOfLatestToast());
    }

    // Delete, rename, details
    @Test
    public void deleteAfterConfirmation() throws Exception {
        menu("a.txt", R.string.item_delete);
        // A single delete asks before it acts.
        assertEquals(activity.getString(R.string.dialog_confire_deleteFile),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ok();
        awaitToast(R.string.dialog_delete_success);
        assertFalse(new File(root, "a.txt").exists());
        // The list is reloaded without the deleted row.
        assertEquals(Arrays.asList("dest", "b.txt"), names());
    }

    @Test
    public void renameRefusesAnInvalidNameAndKeepsTheExtension() throws Exception {
        menu("a.txt", R.string.item_rename);
        EditText edit = (EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.file_rename);
        // The rename field is filled with the name minus its extension: "a" for "a.txt".
        assertEquals("a", edit.getText().toString());
        // A name with "?" in it is refused, as the checks below show.
        edit.setText("x?y");
        ok();
        // The toast starts with the prompt text, and the file keeps its old name.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(activity.getString(R.string.create_rename_file_prompt)));
        assertTrue(new File(root, "a.txt").exists());

        menu("a.txt", R.string.item_rename);
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.file_rename)).setText("c");
        ok();
        assertEquals(activity.getString(R.string.dialog_rename_success), ShadowToast.getTextOfLatestToast());
        assertTrue(new File(root, "c.txt").exists());
        assertFalse(new File(root, "a.txt").exists());
        // The list stays in the same folder and shows the new name.
        assertEquals(root.getPath(), pathLabel());
        assertTrue(names().contains("c.txt"));
    }

    @Test
    public void detailsOfAFolder() throws Exception {
        new File(root, "dest/one").createNewFile();
        new File(root, "dest/two").createNewFile();
        // The details dialog shows name, location and entry count as soon as it opens.
        menu("dest", R.string.item_detail);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.file_detail_name) + ": dest",
                ((TextView) d.findViewById(R.id.fileName)).getText().toString());
        assertEquals(activity.getString(R.string.file_detail_location) + ": " + root.getPath(),
                ((TextView) d.findViewById(R.id.fileLocation)).getText().toString());
        // The count covers the two entries in dest.
        assertEquals(activity.getString(R.string.file_detail_number) + ": 2",
                ((TextView) d.findViewById(R.id.fileNumber)).getText().toString());
        // The folder's size arrives from a thread.
        TextView size = (TextView) d.findViewById(R.id.fileSize);
        await(() -> size.getText().toString().startsWith(activity.getString(R.string.file_detail_size)));
    }

    // Encrypted compress of two checked rows, uncompress elsewhere with the password
    @Test
    public void compressTwoFilesWithAPasswordAndUncompressElsewhere() throws Exception {
        // In batch mode a tap checks a row instead of opening it.
        click(R.id.button_batch);
        tap("a.txt");
        tap("b.txt");
        click(R.id.btn_more);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Picks the second entry of the "more" popup, the one that opens the dialog with the
        // encrypt fields used below.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(1));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.encrypt_file_name)).setText("pack");
        ((EditText) d.findViewById(R.id.encrypt_password_edit)).setText("secret1");
        d.findViewById(R.id.encrypt_password_hide).performClick();   // shown, still a text field
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                ((EditText) d.findViewById(R.id.encrypt_password_edit)).getInputType());
        // Ticks the option that removes the sources after compressing, which the assert on a.txt
        // below relies on.
        d.findViewById(R.id.encrypt_delete_src).performClick();
        ok();
        // Compressing runs on a thread; its toast marks the end.
        awaitToast(R.string.dialog_compress_sucess);
        assertTrue(new File(root, "pack.zip").exists());
        assertFalse(new File(root, "a.txt").exists());

        // Uncompress works like paste: pick the archive, browse to the target, then press the
        // toolbar button.
        menu("pack.zip", R.string.item_uncompress);
        tap("dest");
        click(R.id.btn_uncompress);
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.decrypt_password_edit)).setText("secret1");
        ok();
        awaitToast(R.string.dialog_uncompress_sucess);
        // The page ends in dest, which now holds the two extracted files.
        assertEquals(Arrays.asList("a.txt", "b.txt"), names());
        // The archive name does not get a second ".zip".
        assertFalse(new File(root, "pack.zip.zip").exists());
    }

    // Uncompress keeps the archive and checks the target folder for clashes
    @Test
    public void compressRefusesAnEmptyNameAndAWrongPasswordExtractsNothing() throws Exception {
        menu("a.txt", R.string.item_compress);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The archive name is filled with the source's name minus its extension.
        assertEquals("a", ((EditText) d.findViewById(R.id.encrypt_file_name)).getText().toString());
        ((EditText) d.findViewById(R.id.encrypt_file_name)).setText("");
        ok();
        // An empty archive name is refused with a toast, and nothing is compressed.
        assertEquals(activity.getString(R.string.dialog_filename_null), ShadowToast.getTextOfLatestToast());

        // A plain zip stays after its extraction.
        menu("b.txt", R.string.item_compress);
        // With no password set the archive is a plain zip, and extracting it asks for none.
        ok();
        awaitToast(R.string.dialog_compress_sucess);
        menu("b.zip", R.string.item_uncompress);
        tap("dest");
        click(R.id.btn_uncompress);
        awaitToast(R.string.dialog_uncompress_sucess);
        // Extracting keeps the archive.
        assertTrue(new File(root, "b.zip").exists());

        f.handleKeyUp(KeyEvent.KEYCODE_BACK, null);
        menu("a.txt", R.string.item_compress);
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.encrypt_password_edit)).setText("pw");
        ok();
        awaitToast(R.string.dialog_compress_sucess);
        menu("a.zip", R.string.item_uncompress);
        tap("dest");
        click(R.id.btn_uncompress);
        // No name of the archive in the target folder (its source lies beside it): no question.
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.decrypt_password_edit)).setText("bad");
        ok();
        awaitToast(R.string.dialog_uncompress_failed);
        // A wrong password extracts nothing: dest still holds only the b.txt from the plain zip.
        assertEquals(Arrays.asList("b.txt"), Arrays.asList(new File(root, "dest").list()));
        assertFalse(new File(root, "a.zip.zip").exists());

        // A name the target holds is asked about; an empty password extracts nothing and the archive stays.
        f.handleKeyUp(KeyEvent.KEYCODE_BACK, null);
        // Now dest holds a name that is also in the archive.
        new File(root, "dest/a.txt").createNewFile();
        menu("a.zip", R.string.item_uncompress);
        tap("dest");
        click(R.id.btn_uncompress);
        assertEquals(activity.getString(R.string.alert_dialog_sameFile_unzip),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Confirms the overwrite question; the password dialog opens next.
        ok();
        // Clears the earlier failure toast so the wait below needs a new one.
        ShadowToast.reset();
        // Confirms the password dialog with its field left empty.
        ok();
        awaitToast(R.string.dialog_uncompress_failed);
        // A failed extraction keeps the archive as well.
        assertTrue(new File(root, "a.zip").exists());
    }

    // Favourites
    @Test
    public void addAndRemoveAFavourite() throws Exception {
        // The main screen creates this table on first start.
        activity.openOrCreateDatabase("MKFileManager_fav_database", 0, null)
                .execSQL("CREATE TABLE fav_files(_id INTEGER PRIMARY KEY,file_path TEXT)");
        // Favourites are stored by full path, so the same string is checked before and after.
        String path = new File(root, "a.txt").getPath();
        menu("a.txt", R.string.item_favorite_add);
        assertEquals(activity.getString(R.string.dialog_addfav_success), ShadowToast.getTextOfLatestToast());
        // isFavorite reads the same table the menu entry wrote to.
        assertTrue(FileOperator.isFavorite(path, activity));
        menu("a.txt", R.string.item_favorite_cancel);
        assertEquals(activity.getString(R.string.dialog_remfav_success), ShadowToast.getTextOfLatestToast());
        assertFalse(FileOperator.isFavorite(path, activity));
    }

    @Test
    public void batchModeChecksTwoRowsAndDeletesThem() throws Exception {
        click(R.id.button_batch);
        // Batch mode shows the select toolbar.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar_select).getVisibility());
        tap("a.txt");
        tap("b.txt");
        // countSelected counts the rows checked by the two taps.
        assertEquals(2, f.countSelected());
        click(R.id.btn_delete);
        assertEquals(activity.getString(R.string.dialog_banch_confire_deleteFile),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ok();
        // Deleting runs on a thread, so the test waits for both files to be gone and the list to
        // be reloaded.
        await(() -> !new File(root, "a.txt").exists() && !new File(root, "b.txt").exists()
                && names().equals(Arrays.asList("dest")));
        // The unchecked folder survives the batch delete.
        assertTrue(new File(root, "dest").exists());
    }

    @Test
    public void batchSelectAllCountsAndBatchCopyNeedsACheckedRow() throws Exception {
        click(R.id.button_batch);
        // The top toolbar is shown only while batch mode is on.
        assertTrue(activity.findViewById(R.id.top_toolbar).isShown());
        click(R.id.btn_copy);
        // Batch copy with no checked row only shows a toast.
        assertEquals(activity.getString(R.string.alert_dialog_noSelectFile), ShadowToast.getTextOfLatestToast());
        click(R.id.top_toolbar);
        // A click on the top toolbar checks all three rows, the folder included; the count label
        // reads "3 " with a trailing space.
        assertEquals("3 ", ((TextView) activity.findViewById(R.id.select_num)).getText().toString());
        assertEquals(3, f.countSelected());
        click(R.id.top_toolbar);
        // A second click unchecks them all.
        assertEquals(0, f.countSelected());
        // Menu leaves batch mode and unchecks every row.
        tap("a.txt");
        // The Menu key leaves batch mode and drops the check on a.txt.
        f.handleKeyUp(KeyEvent.KEYCODE_MENU, null);
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar_select).getVisibility());
        assertFalse(activity.findViewById(R.id.top_toolbar).isShown());
        assertEquals(0, f.countSelected());
    }

    @Test
    public void sortBySizeIsAppliedAndKept() throws Exception {
        Files.write(new File(root, "a.txt").toPath(), new byte[10]);
        Files.write(new File(root, "b.txt").toPath(), new byte[30]);
        open(root);
        click(R.id.button_sort);
        // The sort dialog opens with position 0 checked.
        assertEquals(0, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
        // Position 6 sorts by size, largest first: b.txt (30 bytes) comes before a.txt (10 bytes).
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(6);
        assertEquals(Arrays.asList("b.txt", "a.txt"), fileNames());
        // A new FileSorter reads "sort_by_size_2", so the choice is stored, not only held by the
        // page.
        assertEquals("sort_by_size_2", new FileSorter(activity).getSortField());

        // Kept: the dialog shows the choice and a new listing follows it.
        click(R.id.button_sort);
        // On reopening, the dialog checks the stored choice.
        assertEquals(6, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
        // Closing without picking keeps the stored sort.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // A fresh listing uses the stored sort.
        open(root);
        assertEquals(Arrays.asList("b.txt", "a.txt"), fileNames());
    }

    private List<String> fileNames() {
        // Drops the folder so that only the order of the files is compared.
        List<String> files = new ArrayList<>(names());
        files.remove("dest");
        return files;
    }
}
