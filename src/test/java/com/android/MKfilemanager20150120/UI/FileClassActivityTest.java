/*
 * Drives the audio category screen under Robolectric with three real files, whose rows the tests
 * open, sort, search, rename, delete, compress, move and send to the secret box. Setup fills
 * GlobalState.audioFiles as the scan would and opens the activity with the audio category extra.
 * The helpers then act as a user does: long-press menus picked by text, dialogs confirmed with
 * their positive button, action-bar items picked by id and popup entries picked by title. A toast
 * that arrives later than one idle of the main looper is awaited by polling. Static fields of
 * GlobalState and FileClassActivity outlive a single activity, so tests set and reset them
 * explicitly.
 */
package com.android.MKfilemanager20150120.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.android.MKfilemanager20150120.R;
import com.android.MKfilemanager20150120.actions.FileListFragment;
import com.android.MKfilemanager20150120.thumbnail.Constants;
import com.android.MKfilemanager20150120.thumbnail.FileItem;
import com.android.MKfilemanager20150120.thumbnail.FileOperator;
import com.android.MKfilemanager20150120.thumbnail.GlobalState;
import com.android.MKfilemanager20150120.thumbnail.SdcardFileFilter;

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
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileClassActivityTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    File dir;
    FileClassActivity activity;

    /**
     * Writes that many zero bytes and replaces any file of the same name, which the move tests use
     * to empty files.
     */
    File file(String name, int bytes) throws IOException {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[bytes]);
        }
        return f;
    }

    /** The audio list as the scan leaves it, and the screen opened as the audio tile opens it. */
    @Before
    public void openAudioCategory() throws Exception {
        dir = tmp.newFolder("Music");
        // The list and the batch flag are static, so whatever an earlier test left is cleared
        // before this list is built.
        GlobalState.audioFiles.clear();
        FileClassActivity.batchActive = false;
        // Adds b, a and c with sizes 300, 100 and 200, so insertion order, name order and size
        // order all differ.
        for (File f : new File[] {file("b.mp3", 300), file("a.mp3", 100), file("c.mp3", 200)}) {
            GlobalState.audioFiles.add(FileOperator.toFileItem(f));
        }
        Intent intent = new Intent().putExtra(Constants.sortKey, Constants.audioCategory);
        // setup runs create, start and resume; idling afterwards lets the list fill before any
        // assertion.
        activity = Robolectric.buildActivity(FileClassActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    String names() {
        StringBuilder sb = new StringBuilder();
        // Reads the static adapter's model instead of the list view, so every item counts whether
        // or not its row is on screen.
        for (FileItem item : (List<FileItem>) FileClassActivity.adapter.getItems()) {
            sb.append(item.getName()).append(' ');
        }
        return sb.toString().trim();
    }

    ListView list() {
        return activity.findViewById(R.id.fileinfo_listView);
    }

    /** Long-presses a row and taps the item menu's entry with that text. */
    void itemMenu(int row, int textId) {
        // Calls the long-click listener directly with a null view; both position and id carry the
        // row number.
        list().getOnItemLongClickListener().onItemLongClick(list(), null, row, row);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // menuItems is the array behind this dialog, so index i in it is the dialog's item i.
        String[] items = activity.menuItems;
        for (int i = 0; i < items.length; i++) {
            if (items[i].equals(activity.getString(textId))) {
                shadowOf(menu).clickOnItem(i);
                return;
            }
        }
        throw new AssertionError("no menu entry " + activity.getString(textId));
    }

    /** The name that the list view's row shows. */
    String shown(int row) {
        // getChildAt returns only rows the list view has laid out, counted from the first visible
        // one.
        return ((TextView) list().getChildAt(row).findViewById(R.id.filename)).getText().toString();
    }

    void ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling after the click runs whatever the button's handler posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The action bar's menu as onCreateOptionsMenu fills it. */
    android.view.Menu optionsMenu() {
        // RoboMenu is Robolectric's standalone Menu. onCreateOptionsMenu fills it so that items
        // can be looked up by id.
        android.view.Menu menu = new org.robolectric.fakes.RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    void menu(int id) {
        // Each call builds a new menu. The tests use id 3 for batch mode, 5 for the sort dialog
        // and 6 for the search view.
        activity.onOptionsItemSelected(optionsMenu().findItem(id));
    }

    void awaitToast(int textId) throws InterruptedException {
        // Up to 300 rounds of idling plus a 10 ms sleep, about three seconds, before the final
        // assertion reports the toast actually seen.
        for (int i = 0; i < 300 && !activity.getString(textId).equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(activity.getString(textId), ShadowToast.getTextOfLatestToast());
    }

    // List, sort by size and by name, search by name, open a file in its viewer.
    @Test
    public void listsSortsSearchesAndOpens() {
        // With no sort picked, the rows keep the order of the scan list.
        assertEquals("b.mp3 a.mp3 c.mp3", names());

        menu(5);
        // Sort dialog item 5 orders by size, smallest first: a 100, c 200, b 300.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
        assertEquals("a.mp3 c.mp3 b.mp3", names());
        menu(5);
        // Sort dialog item 0 orders by name.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("a.mp3 b.mp3 c.mp3", names());

        // The menu was just built, so search works only because onCreateOptionsMenu attaches the
        // listeners to this SearchView.
        SearchView search = (SearchView) optionsMenu().findItem(6).getActionView();
        // Submitting "B.MP" keeps only b.mp3, so the match ignores case and accepts part of a
        // name.
        search.setQuery("B.MP", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("b.mp3", names());
        // The query is emptied first, because SearchView calls its close listener on iconify only
        // when the text is empty. The close then restores all rows in the name order picked last.
        search.setQuery("", false);
        search.setIconified(true);
        assertEquals("a.mp3 b.mp3 c.mp3", names());
        assertFalse(activity.isSearchOpen());

        // Row 1 after the name sort is b.mp3. The click starts a view intent with the audio MIME
        // type and the file's path.
        list().performItemClick(null, 1, 1);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("audio/*", viewer.getType());
        assertEquals(new File(dir, "b.mp3").getPath(), viewer.getData().getPath());
    }

    // Rename, delete with confirmation and details from the item menu.
    @Test
    public void itemMenuRenamesDeletesAndShowsDetails() throws Exception {
        itemMenu(0, R.string.item_rename);
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        EditText input = rename.findViewById(R.id.file_rename);
        // The rename field shows the name without its extension, and the extension is added back
        // to the typed text.
        assertEquals("b", input.getText().toString());
        input.setText("tune");
        ok(rename);
        assertTrue(new File(dir, "tune.mp3").exists());
        assertFalse(new File(dir, "b.mp3").exists());
        assertEquals("tune.mp3 a.mp3 c.mp3", names());
        // The renamed item keeps index 0, and the list view's row was rebound to show the new
        // name.
        assertEquals("tune.mp3", shown(0));

        itemMenu(1, R.string.item_detail);
        AlertDialog detail = ShadowAlertDialog.getLatestAlertDialog();
        // Each detail text is the label, a colon and the value; location is the parent folder.
        assertEquals(activity.getString(R.string.file_detail_name) + ": a.mp3",
                ((TextView) detail.findViewById(R.id.fileName)).getText().toString());
        assertEquals(activity.getString(R.string.file_detail_location) + ": " + dir.getPath(),
                ((TextView) detail.findViewById(R.id.fileLocation)).getText().toString());

        itemMenu(1, R.string.item_delete);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.dialog_confire_deleteFile), shadowOf(confirm).getMessage());
        ok(confirm);
        // Deletion reports through a toast, which is awaited because it can take several looper
        // turns.
        awaitToast(R.string.dialog_delete_success);
        assertFalse(new File(dir, "a.mp3").exists());
        assertEquals("tune.mp3 c.mp3", names());
    }

    // Batch mode, select all, delete all after confirming.
    @Test
    public void batchSelectAllAndDelete() throws Exception {
        menu(3);
        // Options item 3 switches the adapter to checkable rows.
        assertTrue(FileClassActivity.adapter.isCheckable());
        activity.findViewById(R.id.top_toolbar).performClick();
        // Tapping the top toolbar checks every row, and the count text ends with a space.
        assertEquals("3 ", FileClassActivity.selectNumView.getText().toString());
        assertEquals(3, activity.getSelectedCount());

        activity.findViewById(R.id.btn_delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.dialog_banch_confire_deleteFile), shadowOf(confirm).getMessage());
        ok(confirm);
        awaitToast(R.string.dialog_banch_delete_success);
        assertEquals(0, dir.list().length);
        // Both the files on disk and the rows are gone.
        assertEquals(0, list().getCount());
    }

    /** Taps the batch "more" button and the popup's entry with that title, as the code tells them apart. */
    void more(int titleId) {
        activity.findViewById(R.id.btn_more).performClick();
        android.widget.PopupMenu more = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < more.getMenu().size(); i++) {
            if (more.getMenu().getItem(i).getTitle().toString().equals(activity.getString(titleId))) {
                // Invokes the popup's click listener directly, because no view exists to click.
                shadowOf(more).getOnMenuItemClickListener().onMenuItemClick(more.getMenu().getItem(i));
            }
        }
    }

    /** Opens the encrypt-compress dialog from the batch "more" popup and types the name. */
    AlertDialog compressAs(String name) {
        more(R.string.encrypt_compress_title);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.encrypt_file_name)).setText(name);
        return dialog;
    }

    // The "more" popup compresses the checked files into an archive beside them; an empty
    // name is refused with a toast and an existing archive name is asked about before it is written.
    @Test
    public void batchMoreCompressesTheCheckedFiles() throws Exception {
        // Registers 1000 blocks of total, free and available space for dir, so a space query on
        // that folder sees room.
        ShadowStatFs.registerStats(dir, 1000, 1000, 1000);
        // An empty pack.zip already exists, so the name "pack" leads to the same-name prompt.
        File archive = file("pack.zip", 0);
        menu(3);
        // Checks all three listed files; pack.zip is not in the scan list and is not checked.
        activity.findViewById(R.id.top_toolbar).performClick();
        AlertDialog unnamed = compressAs("");
        // The visibility toggle switches the field to visible-password text, still in the text
        // class.
        unnamed.findViewById(R.id.encrypt_password_hide).performClick();   // shown, still a text field
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                ((EditText) unnamed.findViewById(R.id.encrypt_password_edit)).getInputType());
        ok(unnamed);
        assertEquals(activity.getString(R.string.dialog_filename_null), ShadowToast.getTextOfLatestToast());

        ok(compressAs("pack"));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.alert_dialog_sameFile_zip), shadowOf(ask).getMessage());
        // OK on the same-name prompt goes through CompressConfirmListener and compresses over
        // pack.zip, which grows from 0 bytes.
        ok(ask);
        awaitToast(R.string.dialog_compress_sucess);
        assertTrue(archive.length() > 0);
        // Compressing leaves the source files in place.
        assertTrue(new File(dir, "a.mp3").exists());
    }

    // Batch cut, then paste on page 0 in another folder, moves the checked files there.
    @Test
    public void batchCutMovesTheCheckedFilesOnPageZerosPaste() throws Exception {
        // Empty files: the move checks free space on the fixed /mnt/sdcard, which this host lacks.
        file("a.mp3", 0);
        file("c.mp3", 0);
        menu(3);
        shadowOf(Looper.getMainLooper()).idle();
        // In batch mode a row click checks that row; rows 1 and 2 are a.mp3 and c.mp3 in scan
        // order.
        list().performItemClick(list().getChildAt(1), 1, 1);
        list().performItemClick(list().getChildAt(2), 2, 2);
        activity.findViewById(R.id.btn_cut).performClick();
        // Cut finishes the screen and raises the flag that has page 0 show its paste toolbar.
        assertTrue(activity.isFinishing() && GlobalState.reopenListTab);
        // The main screen takes this hand-off on resume; here page 0 is driven directly.
        GlobalState.reopenListTab = false;

        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A plain FragmentActivity hosts page 0. The paths and mode picked by the cut reach it
        // only through the shared static state.
        FileListFragment page0 = new FileListFragment(main);
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page0).commit();
        main.getSupportFragmentManager().executePendingTransactions();
        File dest = tmp.newFolder("sdcard");
        // Page 0's current folder becomes dest, and the paste puts the files there.
        page0.loadDirectory(dest.getPath(), new SdcardFileFilter());
        main.findViewById(R.id.btn_paste).performClick();
        awaitToast(R.string.dialog_move_success);
        assertTrue(new File(dest, "a.mp3").exists() && new File(dest, "c.mp3").exists());
        // Only b.mp3 is left in the source folder.
        assertEquals("b.mp3", String.join(" ", dir.list()));
    }

    // "add to the secret box" from the item menu and from the batch "more" popup moves the
    // files into the secret folder, and their rows go.
    @Test
    public void addToTheSecretBoxMovesTheFilesAndDropsTheirRows() throws Exception {
        File secret = tmp.newFolder(".secretbox");
        // The secret folder is a static path; pointing it at a temporary folder keeps the moves
        // inside the test.
        GlobalState.targetDirectory = secret.getPath();
        // Empty files: the move checks free space on the fixed /mnt/sdcard, which this host lacks.
        file("b.mp3", 0);
        file("c.mp3", 0);
        // Row 0 is b.mp3, and its row leaves the list once the move succeeds.
        itemMenu(0, R.string.item_add_to_secret);
        awaitToast(R.string.dialog_move_success);
        assertEquals("a.mp3 c.mp3", names());

        ShadowToast.reset();
        menu(3);
        shadowOf(Looper.getMainLooper()).idle();
        // After the first move, row 1 is c.mp3.
        list().performItemClick(list().getChildAt(1), 1, 1);
        more(R.string.item_add_to_secret);
        awaitToast(R.string.dialog_move_success);
        assertEquals("a.mp3", names());
        assertTrue(new File(secret, "b.mp3").exists() && new File(secret, "c.mp3").exists());

        // Made sparse, 4 GiB and a byte: over the progress dialog's int limit, so it stays.
        try (java.io.RandomAccessFile big = new java.io.RandomAccessFile(new File(dir, "a.mp3"), "rw")) {
            big.setLength((4L << 30) + 1);
        }
        ShadowToast.reset();
        itemMenu(0, R.string.item_add_to_secret);
        // The size-limit toast is already there without awaiting, and the file stays where it was.
        assertEquals(activity.getString(R.string.dialog_copy_size_limit), ShadowToast.getTextOfLatestToast());
        assertTrue(new File(dir, "a.mp3").exists());
    }

    // A broken link named like a song, as the scan lists it, has no icon; its row is still bound.
    @Test
    public void anItemWithoutAnIconGetsARow() throws Exception {
        File link = new File(dir, "gone.mp3");
        java.nio.file.Files.createSymbolicLink(link.toPath(), new File(dir, "nowhere").toPath());
        GlobalState.audioFiles.add(FileOperator.toFileItem(link));
        FileClassActivity.refreshList();   // as the scan's handler refreshes an open category screen
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, list().getChildCount());
    }

    // "add to the secret box" of a listed file gone meanwhile says it failed.
    @Test
    public void addToTheSecretBoxOfAFileGoneMeanwhileFails() throws Exception {
        GlobalState.targetDirectory = tmp.newFolder(".secretbox").getPath();
        // Only the file on disk is removed; the list still holds its item.
        assertTrue(new File(dir, "b.mp3").delete());
        itemMenu(0, R.string.item_add_to_secret);
        awaitToast(R.string.dialog_move_failed);
    }

    // Names the rename refuses, and the same name kept, leave the file as it is.
    @Test
    public void renameRefusesEmptyAndInvalidNames() {
        // Whitespace-only text counts as empty, and a slash brings the prompt that lists the
        // forbidden characters. "b" is the current name, so it changes nothing and shows no toast
        // at all.
        String[] typed = {"  \n", "a/b", "b"};
        String[] toast = {activity.getString(R.string.dialog_filename_null),
                activity.getString(R.string.create_rename_file_prompt) + "\\ / : * ? \" < > |", null};
        for (int i = 0; i < typed.length; i++) {
            ShadowToast.reset();
            itemMenu(0, R.string.item_rename);
            AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) rename.findViewById(R.id.file_rename)).setText(typed[i]);
            ok(rename);
            assertEquals(toast[i], ShadowToast.getTextOfLatestToast());
            assertTrue(new File(dir, "b.mp3").exists());
        }
        // All three files remain after the three attempts.
        assertEquals(3, dir.list().length);
    }

    // Batch actions with nothing checked only say so; Back leaves batch mode.
    @Test
    public void batchActionsWithNothingCheckedOnlyToast() {
        menu(3);
        // Clearing the latest dialog lets the null check show that delete opened none.
        ShadowAlertDialog.reset();
        activity.findViewById(R.id.btn_delete).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(activity.getString(R.string.alert_dialog_noSelectFile), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        activity.findViewById(R.id.btn_send).performClick();
        assertEquals(activity.getString(R.string.alert_dialog_noSelectFile), ShadowToast.getTextOfLatestToast());

        // Back, here with a null event, leaves batch mode without touching any file.
        activity.onKeyUp(android.view.KeyEvent.KEYCODE_BACK, null);
        assertFalse(FileClassActivity.adapter.isCheckable());
        assertEquals(3, dir.list().length);
    }
}
