/*
 * Runs the shared helpers against real files in a JUnit temporary folder under Robolectric. It
 * covers zip creation and extraction with GBK names, the password-encrypted archive format, copy,
 * move, rename and delete with a progress handler, sorting by a saved field, size texts and list
 * rows. Some tests raise static flags on GlobalState and Constants before calling FileOperator,
 * and operationRunning is lowered again afterwards so it does not carry into other tests. Each
 * test builds its own files, so results never depend on what another test left on disk.
 */
package com.android.MKfilemanager20150120;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.android.MKfilemanager20150120.adapter.FileListAdapter;
import com.android.MKfilemanager20150120.crypto.CipherUtil;
import com.android.MKfilemanager20150120.thumbnail.AesCipherUtil;
import com.android.MKfilemanager20150120.thumbnail.Constants;
import com.android.MKfilemanager20150120.thumbnail.FileItem;
import com.android.MKfilemanager20150120.thumbnail.FileOperator;
import com.android.MKfilemanager20150120.thumbnail.FileSizeFormatter;
import com.android.MKfilemanager20150120.thumbnail.FileSorter;
import com.android.MKfilemanager20150120.thumbnail.GlobalState;
import com.android.MKfilemanager20150120.thumbnail.ZipUtils;

import javax.crypto.BadPaddingException;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;
import org.apache.tools.zip.ZipOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The parts that every page shares: zips, encrypted archives, file operations, sorting, rows. */
@RunWith(RobolectricTestRunner.class)
public class SharedPartsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Creates any missing parent folders first, so a name with a slash such as "sub/b.txt" lands
     * in a subfolder. Returns the file for later reads.
     */
    private File write(File dir, String name, String text) throws IOException {
        File f = new File(dir, name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    private static String read(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void zipOfAFolderWithAGbkNameExtractsToTheSameContents() throws Exception {
        File src = tmp.newFolder("src");
        // The folder name is non-ASCII and the archive is later opened with GBK. The extracted
        // paths therefore match only if createZipFile stores names in a form that GBK decodes back
        // unchanged.
        File folder = new File(src, "\u6587\u4ef6\u5939");
        write(folder, "a.txt", "alpha");
        write(folder, "sub/b.txt", "beta");
        String zip = new File(tmp.getRoot(), "out.zip").getPath();

        // The folder path goes in whole, so the entries keep the folder name as their first path
        // part, as the reads below show.
        ZipUtils.createZipFile(Arrays.asList(folder.getPath()), zip, tmp.getRoot().getPath());
        File target = tmp.newFolder("target");
        ZipUtils.unzipFile(new ZipFile(zip, "GBK"), target.getPath(), zip);

        assertEquals("alpha", read(new File(target, "\u6587\u4ef6\u5939/a.txt")));
        assertEquals("beta", read(new File(target, "\u6587\u4ef6\u5939/sub/b.txt")));
        // containsExistingFile reports true once the entries exist under the target.
        assertTrue(ZipUtils.containsExistingFile(new ZipFile(zip, "GBK"), target.getPath()));
    }

    @Test
    public void extractingManyEntriesLeavesNoFileOpen() throws Exception {
        File src = tmp.newFolder("many");
        for (int i = 0; i < 30; i++) {
            write(src, "f" + i + ".txt", "x");
        }
        String zip = new File(tmp.getRoot(), "many.zip").getPath();
        ZipUtils.createZipFile(Arrays.asList(src.getPath()), zip, tmp.getRoot().getPath());
        ZipFile archive = new ZipFile(zip, "GBK");
        // Counts this process's open descriptors through Linux /proc after the archive is already
        // open, so only descriptors left behind by extraction raise the count. Fewer than 5 extra
        // after 30 entries means each entry's streams were closed.
        int open = new File("/proc/self/fd").list().length;
        ZipUtils.extractZip(archive, tmp.newFolder("out").getPath());
        assertTrue(new File("/proc/self/fd").list().length - open < 5);
    }

    @Test
    public void aFailedUnzipOverTheArchiveItselfGivesTheArchiveBack() throws Exception {
        // The archive holds an entry named as the archive, and a file "docs" where the target
        // has a folder "docs", which cannot be written.
        File dir = tmp.newFolder("dir");
        write(dir, "docs/kept.txt", "kept");
        File zip = new File(dir, "a.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String name : new String[] {"docs", "a.zip"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(name.getBytes());
                out.closeEntry();
            }
        }
        try {
            // The archive's own path is passed as the third argument, and that path is also where
            // the entry named a.zip would be written.
            ZipUtils.unzipFile(new ZipFile(zip.getPath(), "GBK"), dir.getPath(), zip.getPath());
            fail("a file was written over a folder");
        } catch (IOException expected) {
        }
        // Exactly the two original names remain: no temporary or half-written file is left beside
        // them.
        assertEquals(Arrays.asList("a.zip", "docs"), Arrays.asList(sortedNames(dir)));
        // a.zip still opens and lists entries, so the bytes of the entry with the same name did
        // not replace it.
        assertTrue(new ZipFile(zip.getPath(), "GBK").getEntries().hasMoreElements());
    }

    private static String[] sortedNames(File dir) {
        String[] names = dir.list();
        Arrays.sort(names);
        return names;
    }

    @Test
    public void anEntryThatEscapesTheTargetIsRefused() throws Exception {
        File zip = new File(tmp.getRoot(), "evil.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // The "../" prefix resolves to tmp's root, one level above target.
            out.putNextEntry(new ZipEntry("../escaped.txt"));
            out.write("x".getBytes());
            out.closeEntry();
        }
        File target = tmp.newFolder("target");
        try {
            ZipUtils.extractZip(new ZipFile(zip.getPath(), "GBK"), target.getPath());
            fail("an entry outside the target was written");
        } catch (IOException expected) {
        }
        // Besides the exception, nothing may exist at the path the entry pointed to.
        assertFalse(new File(tmp.getRoot(), "escaped.txt").exists());
    }

    @Test
    public void encryptedArchiveOpensWithItsPasswordOnly() throws Exception {
        File doc = write(tmp.getRoot(), "doc.txt", "secret text");
        File zip = new File(tmp.getRoot(), "doc.zip");
        List<String> list = Arrays.asList(doc.getPath());
        ZipUtils.createZipFile(list, zip.getPath(), tmp.getRoot().getPath());
        // Encrypts the archive in place with password pw1 and the trailing argument 1, after which
        // getHeaderFlag reads true from the file.
        CipherUtil.encryptArchive(zip, list, "pw1", 1);
        assertTrue(CipherUtil.getHeaderFlag(zip));

        // Decryption writes its result beside the input as doc.zip.zip, which is why the next line
        // opens that name.
        CipherUtil.decryptArchive(zip.getPath(), tmp.getRoot().getPath(), "pw1", 1);
        File out = tmp.newFolder("out");
        ZipUtils.extractZip(new ZipFile(zip.getPath() + ".zip", "GBK"), out.getPath());
        assertEquals("secret text", read(new File(out, "doc.txt")));

        try {
            // doc.zip is still encrypted after the first decryption. With the wrong password the
            // cipher's padding check ends in BadPaddingException, not an IOException.
            CipherUtil.decryptArchive(zip.getPath(), tmp.getRoot().getPath(), "wrong", 1);
            fail("a wrong password decrypted the archive");
        } catch (BadPaddingException expected) {
        }

        // A damaged archive and one that is gone are failures, not a decrypted or encrypted file.
        Files.write(zip.toPath(), Arrays.copyOf(Files.readAllBytes(zip.toPath()), 20));
        // Only the first 20 bytes are left, and decrypting that remnant must fail with
        // IOException.
        try {
            CipherUtil.decryptArchive(zip.getPath(), tmp.getRoot().getPath(), "pw1", 1);
            fail("a damaged archive decrypted");
        } catch (IOException expected) {
        }
        try {
            // gone.zip was never created, so encryption must end in IOException.
            CipherUtil.encryptArchive(new File(tmp.getRoot(), "gone.zip"), list, "pw1", 1);
            fail("an archive that is gone was encrypted");
        } catch (IOException expected) {
        }
    }

    @Test
    public void aMessageDecryptsWithThePasswordItWasEncryptedWith() throws Exception {
        // The first argument is the password; decrypting with the same one returns the
        // 20-character text unchanged.
        String sealed = AesCipherUtil.encrypt("1", "abcdefghigklmnopqrst");
        assertEquals("abcdefghigklmnopqrst", AesCipherUtil.decrypt("1", sealed));
    }

    @Test
    public void copyMoveRenameAndDeleteAFolderTree() throws Exception {
        FileOperator op = new FileOperator(app);
        // Progress and result messages go to a handler on the main looper. This test checks only
        // return values and files.
        Handler handler = new Handler(Looper.getMainLooper());
        // Sizes count only the paths the storage filter takes: those under an sdcard folder.
        File tree = new File(tmp.newFolder("sdcard"), "tree");
        write(tree, "a.txt", "12345");
        write(tree, "sub/b.txt", "123");
        File dest = tmp.newFolder("dest");

        long[] sizeAndCount = new long[2];
        // Slot 0 receives the byte total: the 5 bytes of a.txt plus the 3 of sub/b.txt make 8.
        FileOperator.calculateSize(tree, sizeAndCount);
        assertEquals(8, sizeAndCount[0]);
        assertEquals(8, op.calculateTotalSize(Arrays.asList(tree.getPath())));
        // 4 counts tree itself, sub and the two files, so folders are counted as well as files.
        assertEquals(4, FileOperator.countFiles(tree));

        // The cancel test shows that lowering this flag stops a copy with -1, so it must be raised
        // before copying.
        GlobalState.operationRunning = true;
        assertEquals(R.string.dialog_copy_success, op.copyFile(tree, dest, handler, false));
        assertEquals("123", read(new File(dest, "tree/sub/b.txt")));
        // The copy leaves the source tree in place.
        assertTrue(new File(tree, "sub/b.txt").exists());

        File moved = tmp.newFolder("moved");
        assertEquals(R.string.dialog_move_success, op.moveByRename(tree, moved, handler));
        assertFalse(tree.exists());
        assertTrue(new File(moved, "tree/a.txt").exists());

        assertTrue(op.renameFile(new File(moved, "tree").getPath(), "renamed"));
        // Renaming to the name the file already has returns false.
        assertFalse(op.renameFile(new File(moved, "renamed").getPath(), "renamed"));
        // deleteFile removes the whole folder, including its subfolder.
        assertTrue(op.deleteFile(new File(moved, "renamed"), handler));
        assertFalse(new File(moved, "renamed").exists());

        // A move whose write fails (the kernel's always-full device) keeps the source.
        File full = write(tmp.getRoot(), "full", "data");
        Constants.featureFlag = true;
        // The source is named full, so its target inside /dev is the device the comment above
        // names, and the write fails. Even for a move the result is the copy-failed text.
        assertEquals(R.string.dialog_copy_failed, op.moveFile(full, new File("/dev"), handler));
        // The source keeps its content, so the failed write did not lead to the source being
        // deleted.
        assertEquals("data", read(full));
        GlobalState.operationRunning = false;
    }

    @Test
    public void aCancelledCopyLeavesNoPartialFile() throws Exception {
        File src = tmp.newFile("big.bin");
        // The test counts on a copy of 10000 zero bytes posting at least one progress message.
        Files.write(src.toPath(), new byte[10000]);
        File dest = tmp.newFolder("dest");
        // The progress message of the first block cancels the copy, as the dialog's cancel does.
        Handler cancelling = new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                GlobalState.operationRunning = false;
                return true;
            }
        };
        GlobalState.operationRunning = true;
        // -1 is the cancelled result. The partly written copy must be gone, while the source
        // stays.
        assertEquals(-1, new FileOperator(app).copyFile(src, dest, cancelling, false));
        assertFalse(new File(dest, "big.bin").exists());
        assertTrue(src.exists());
    }

    /**
     * Builds a row model with no file on disk. Its path is /x/ plus the name, and only name, type,
     * size and date are set.
     */
    private FileItem item(String name, int type, long size, long date) {
        FileItem i = new FileItem();
        i.setName(name);
        i.setType(type);
        i.setSize(size);
        i.setDate(date);
        i.setPath("/x/" + name);
        return i;
    }

    private static List<String> names(List items) {
        List<String> out = new ArrayList<>();
        for (Object o : items) {
            out.add(((FileItem) o).getName());
        }
        return out;
    }

    @Test
    public void sorterOrdersByTheSavedField() {
        FileSorter sorter = new FileSorter(app);
        List<FileItem> items = new ArrayList<>(Arrays.asList(
                item("b.txt", 1, 30, 200), item("a.txt", 1, 10, 300), item("c.txt", 1, 20, 100)));
        // Sizes are b 30, c 20 and a 10, so size with suffix 2 puts the largest first.
        sorter.saveSortField(app, "sort_by_size_2");
        assertEquals(Arrays.asList("b.txt", "c.txt", "a.txt"), names(sorter.sort(items)));
        sorter.saveSortField(app, "sort_by_date_1");
        // Dates are a 300, b 200 and c 100, so a, b, c is newest first.
        assertEquals(Arrays.asList("a.txt", "b.txt", "c.txt"), names(sorter.sort(items)));
        sorter.saveSortField(app, "sort_by_name_2");
        // Name with suffix 2 reverses the name order.
        assertEquals(Arrays.asList("c.txt", "b.txt", "a.txt"), names(sorter.sort(items)));
        sorter.saveSortField(app, "unknown");
        // An unknown field name still yields a, b, c.
        assertEquals(Arrays.asList("a.txt", "b.txt", "c.txt"), names(sorter.sort(items)));
    }

    @Test
    public void sizesAreShownInTheLargestUnitReached() {
        // Zero is printed without a decimal, while other sizes keep at least one. Units step by
        // 1024: 1536 / 1024 gives 1.5 KB, and 5 GiB / 4 gives 1.25 GB.
        assertEquals("0 B", FileSizeFormatter.formatFileSize(0));
        assertEquals("512.0 B", FileSizeFormatter.formatFileSize(512));
        assertEquals("1.5 KB", FileSizeFormatter.formatFileSize(1536));
        assertEquals("2.0 MB", FileSizeFormatter.formatFileSize(2L * 1024 * 1024));
        assertEquals("1.25 GB", FileSizeFormatter.formatFileSize(5L * 1024 * 1024 * 1024 / 4));
    }

    @Test
    public void adapterRowsShowNamesAndCheckBoxesInCheckableMode() throws Exception {
        File dir = tmp.newFolder("rows");
        write(dir, "note.txt", "hello");
        new File(dir, "folder").mkdir();
        FileListAdapter adapter = new FileListAdapter(app, FileListAdapter.MODE_LIST);
        // listFiles gives no fixed order, so row 0 may be either entry, as the check on the name
        // allows.
        adapter.setItems(new FileOperator(app).toFileItems(Arrays.asList(dir.listFiles())));
        assertEquals(2, adapter.getCount());

        // A null convertView and a null parent make the adapter inflate a new row.
        View row = adapter.getView(0, null, null);
        String name = ((TextView) row.findViewById(R.id.filename)).getText().toString();
        assertTrue(name, name.equals("note.txt") || name.equals("folder"));
        assertNotEquals(View.VISIBLE, row.findViewById(R.id.file_checkbox).getVisibility());

        // After setCheckable(true) a newly built row shows its box. Checking the box changes the
        // item, as isHidden reads back.
        adapter.setCheckable(true);
        CheckBox box = adapter.getView(0, null, null).findViewById(R.id.file_checkbox);
        assertEquals(View.VISIBLE, box.getVisibility());
        box.setChecked(true);
        assertTrue(adapter.getFileItem(0).isHidden());
    }
}
