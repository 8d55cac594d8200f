/*
 * Exercises the document screens against a fixed tree that setUp builds under external storage.
 * Covered are the folder view, FolderActivity for one folder, the per-type lists picked from the
 * spinner, search, the row options dialog, and the PDF viewer. Helpers read rows back by name from
 * each ListView's adapter and take started intents from Robolectric's shadow activities.
 * openedPath and assertShares check that files leave the app as FileProvider content URIs with a
 * read grant. Tests that rename or delete files put them back, so every step sees the tree setUp
 * made.
 */
package com.prilaria.viewer.ui;

import static com.prilaria.viewer.TestSupport.file;
import static com.prilaria.viewer.TestSupport.pdf;
import static com.prilaria.viewer.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.github.barteksc.pdfviewer.PDFView;
import com.prilaria.viewer.R;
import com.prilaria.viewer.TestSupport;
import com.prilaria.viewer.files.PdfListFragment;
import com.prilaria.viewer.files.WordListFragment;
import com.prilaria.viewer.files.ExcelListFragment;
import com.prilaria.viewer.files.AllFilesFragment;
import com.prilaria.viewer.files.PowerPointListFragment;
import com.prilaria.viewer.files.TextListFragment;
import com.prilaria.viewer.model.FileBean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {
    @Rule
    public final TestRule freshApp = TestSupport.freshApp();
    /**
     * Robolectric's external storage folder for this test; every file of the tree lies under it.
     */
    private File root;

    @Before
    public void setUp() throws Exception {
        root = Environment.getExternalStorageDirectory();
        // Docs gets four documents: a 3-page PDF, a 2048-byte docx, a 1500-byte txt and a doc.
        // Sheets and Slides get the rest, with a PDF one level deeper in Slides/nested. Misc holds
        // only a .md and Empty nothing, and neither is listed as a folder with documents.
        pdf("Docs/a.pdf", 3);
        file("Docs/b.docx", 2048);
        file("Docs/notes.txt", 1500);
        file("Docs/Report.doc", 10);
        file("Sheets/c.xlsx", 10);
        file("Sheets/old.xls", 10);
        file("Slides/d.pptx", 10);
        pdf("Slides/nested/e.pdf", 1);
        file("Misc/readme.md", 10);
        new File(root, "Empty").mkdirs();
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // File lists hold FileBean items and are named from them; the folder list's items are
            // not FileBean, so its names come from each row's folder_name text.
            names.add(item instanceof FileBean ? ((FileBean) item).getFileName()
                    : ((TextView) adapter.getView(i, null, list).findViewById(R.id.folder_name)).getText().toString());
        }
        return names;
    }

    private static int position(ListView list, String name) {
        // -1 for a name that isn't listed.
        return names(list).indexOf(name);
    }

    private static View row(ListView list, String name) {
        // Builds a fresh row with no recycled view, so it shows the adapter's data for that
        // position as it is now.
        return list.getAdapter().getView(position(list, name), null, list);
    }

    private static SearchView search(MainActivity main) {
        // Found through the toolbar menu, so it belongs to the menu in place now; after a fragment
        // swap the tests fetch it again.
        return (SearchView) ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView();
    }

    private static Fragment framed(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    private static FolderActivity openFolder(String name) {
        // The folder goes in the "position" extra by name, the same extra the folder view puts on
        // the intent it starts.
        return Robolectric.buildActivity(FolderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FolderActivity.class).putExtra("position", name)).setup().get();
    }

    /** Renames a row's file through its options dialog. */
    private static void rename(View row, String name) {
        option(row, R.id.btn_rename);
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.rename_file)).setText(name);
        // The rename dialog's confirm button has the id delete_in_dialog, the same id the delete
        // dialog uses.
        rename.findViewById(R.id.delete_in_dialog).performClick();
    }

    /** Opens the options dialog of a row and clicks one of its buttons. */
    private static void option(View row, int button) {
        row.findViewById(R.id.btn_action_dialog).performClick();
        // getLatestDialog is the dialog the row button just showed, and the chosen button is
        // clicked in it.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    @Test
    public void folderViewListsTheFoldersHoldingDocumentsAndOpensOne() {
        MainActivity main = TestSupport.startMain();
        ListView folders = (ListView) framed(main).getView();

        // Sorted because the adapter's order isn't part of the check; Slides/nested is not an
        // entry of its own, and Misc and Empty hold no documents.
        assertEquals(Arrays.asList("Docs", "Sheets", "Slides"), sorted(names(folders)));
        folders.performItemClick(null, position(folders, "Sheets"), 0);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(FolderActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Sheets", opened.getStringExtra("position"));
    }

    private static List<String> sorted(List<String> names) {
        // sort(null) uses natural String order, which is case-sensitive, so "Report.doc" sorts
        // before "a.pdf".
        names.sort(null);
        return names;
    }

    @Test
    public void folderScreenListsItsDocumentsAndOpensThemByType() throws Exception {
        FolderActivity folder = openFolder("Docs");
        ListView list = folder.findViewById(R.id.folder_list);
        assertEquals(Arrays.asList("Report.doc", "a.pdf", "b.docx", "notes.txt"), sorted(names(list)));
        // 2048 bytes show as "2.0 KB" and 1500 bytes as "1.0 KB", since 1500/1024 = 1.46 is shown
        // with the fraction dropped.
        assertEquals("2.0 KB", ((TextView) row(list, "b.docx").findViewById(R.id.file_size)).getText().toString());
        assertEquals("1.0 KB", ((TextView) row(list, "notes.txt").findViewById(R.id.file_size)).getText().toString());

        list.performItemClick(null, position(list, "a.pdf"), 0);
        Intent pdf = shadowOf(folder).getNextStartedActivity();
        assertEquals(PdfViewerActivity.class.getName(), pdf.getComponent().getClassName());
        // PDFs open in the app's own viewer, which gets the name and absolute path as "keyName"
        // and "keyPath".
        assertEquals("a.pdf", pdf.getStringExtra("keyName"));
        assertEquals(new File(root, "Docs/a.pdf").getAbsolutePath(), pdf.getStringExtra("keyPath"));

        // No app opens Word files: the store page.
        list.performItemClick(null, position(list, "b.docx"), 0);
        assertEquals("market://details?id=com.microsoft.office.word", shadowOf(folder).getNextStartedActivity().getDataString());

        // With one that does: a chooser.
        IntentFilter wordFiles = new IntentFilter(Intent.ACTION_VIEW);
        wordFiles.addDataType("application/msword");
        // Once an app takes application/msword, tapping the .docx starts a chooser instead of the
        // store page.
        TestSupport.installHandler("word", wordFiles);
        list.performItemClick(null, position(list, "b.docx"), 0);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(folder).getNextStartedActivity().getAction());

        list.performItemClick(null, position(list, "notes.txt"), 0);
        Intent text = shadowOf(folder).getNextStartedActivity();
        assertEquals("text/plain", text.getType());
        // Text goes out as text/plain, and openedPath maps the intent's URI back to the file on
        // disk.
        assertEquals(new File(root, "Docs/notes.txt").getAbsolutePath(), openedPath(text));

        Toolbar toolbar = folder.findViewById(R.id.toolbar);
        // The toolbar's navigation button is an ImageButton child; pressing each ImageButton must
        // finish the activity.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertTrue(folder.isFinishing());
    }

    @Test
    public void folderScreenRowOptionsReadDeleteRenameShareAndInfo() {
        FolderActivity folder = openFolder("Docs");
        ListView list = folder.findViewById(R.id.folder_list);

        option(row(list, "a.pdf"), R.id.btn_read);
        assertEquals(PdfViewerActivity.class.getName(), shadowOf(folder).getNextStartedActivity().getComponent().getClassName());

        option(row(list, "b.docx"), R.id.btn_info);
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("b.docx", ((TextView) info.findViewById(R.id.file_name_txt)).getText().toString());
        assertEquals(new File(root, "Docs/b.docx").getAbsolutePath(), ((TextView) info.findViewById(R.id.file_path_txt)).getText().toString());
        assertEquals("2.0 KB", ((TextView) info.findViewById(R.id.file_size_txt)).getText().toString());

        option(row(list, "b.docx"), R.id.btn_share);
        Intent share = shadowOf(folder).getNextStartedActivity();
        assertShares(share);

        // The row view is built before the rename, so its changed file_name text shows the dialog
        // updates that view itself.
        View renamed = row(list, "notes.txt");
        option(renamed, R.id.btn_rename);
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.rename_file)).setText("todo.txt");
        rename.findViewById(R.id.delete_in_dialog).performClick();
        assertTrue(new File(root, "Docs/todo.txt").exists());
        assertFalse(new File(root, "Docs/notes.txt").exists());
        assertEquals("todo.txt", ((TextView) renamed.findViewById(R.id.file_name)).getText().toString());
        assertEquals("File Renamed", ShadowToast.getTextOfLatestToast());
        // The tap and share after the rename must use the new file, so the row's data changed and
        // not just its label.
        list.performItemClick(null, position(list, "todo.txt"), 0);
        assertEquals(new File(root, "Docs/todo.txt").getAbsolutePath(), openedPath(shadowOf(folder).getNextStartedActivity()));
        option(row(list, "todo.txt"), R.id.btn_share);
        assertEquals("todo.txt", sharedName(shadowOf(folder).getNextStartedActivity()));

        option(row(list, "Report.doc"), R.id.btn_delete);
        // Confirming removes the file and its row, taking Docs from four rows to three.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_in_dialog).performClick();
        assertFalse(new File(root, "Docs/Report.doc").exists());
        assertEquals(3, list.getAdapter().getCount());
        assertFalse(names(list).contains("Report.doc"));
    }

    /**
     * The file an open intent hands on: the in-app viewer's "keyPath", else the file behind the
     * (chosen) intent's data, which must be a content URI of the app's provider, with the grant.
     */
    private static String openedPath(Intent opened) {
        // A chooser wraps the real intent in EXTRA_INTENT, and it is unwrapped so both cases are
        // checked the same way.
        Intent chosen = opened.getParcelableExtra(Intent.EXTRA_INTENT);
        if (chosen != null) opened = chosen;
        if (opened.getData() == null) return opened.getStringExtra("keyPath");
        assertEquals("com.prilaria.viewer.provider.fileprovider", opened.getData().getAuthority());
        assertTrue((opened.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Drops the "/external_files/" segment and resolves the rest against external storage,
        // which needs the provider to serve the storage root under that name.
        return new File(Environment.getExternalStorageDirectory(), opened.getData().getPath().replaceFirst("^/external_files/", "")).getAbsolutePath();
    }

    private static String sharedName(Intent share) {
        // The URI's last segment is the shared file's name, which shows a rename reached the
        // share.
        return ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment();
    }

    private static void assertShares(Intent share) {
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.prilaria.viewer.provider.fileprovider", stream.getAuthority());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void fileViewShowsTheListOfEachPickedType() {
        MainActivity main = TestSupport.startMain();
        ListView drawer = main.findViewById(R.id.left_drawer);
        // Drawer row 1 switches to the file view; one second of looper time lets the All list load
        // and show the spinner.
        drawer.performItemClick(drawer.getAdapter().getView(1, null, drawer), 1, 0);
        idle(1000);
        Spinner spinner = main.findViewById(R.id.spinner_nav);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertTrue(framed(main) instanceof AllFilesFragment);
        // All eight documents of the tree: the .md file is left out, and the nested PDF is found.
        assertEquals(8, ((ListView) framed(main).getView()).getAdapter().getCount());

        // Spinner positions run 0 All, 1 PDF, 2 Word, 3 Excel, 4 PowerPoint, 5 Text. Word and
        // Excel take both the old and new extensions. The last pick returns to All, where only the
        // count is checked.
        Object[][] picks = {
                {1, PdfListFragment.class, Arrays.asList("a.pdf", "e.pdf")},
                {2, WordListFragment.class, Arrays.asList("Report.doc", "b.docx")},
                {3, ExcelListFragment.class, Arrays.asList("c.xlsx", "old.xls")},
                {4, PowerPointListFragment.class, Arrays.asList("d.pptx")},
                {5, TextListFragment.class, Arrays.asList("notes.txt")},
                {0, AllFilesFragment.class, null}};
        for (Object[] pick : picks) {
            spinner.getOnItemSelectedListener().onItemSelected(spinner, null, (Integer) pick[0], 0);
            // 1.5 s of looper time per pick, before the frame and its rows are read.
            idle(1500);
            Fragment shown = framed(main);
            assertEquals(pick[1], shown.getClass());
            List<String> names = names((ListView) shown.getView());
            if (pick[2] != null) assertEquals(pick[2], sorted(names));
            else assertEquals(8, names.size());
        }
    }

    @Test
    public void searchFiltersTheListByNameAndAnEmptyQueryShowsAllSorted() {
        MainActivity main = TestSupport.startMain();
        SearchView search = null;
        // A first query that matches nothing, on a fresh list of each type, shows no row.
        for (Fragment fresh : new Fragment[]{new PdfListFragment(), new WordListFragment(), new ExcelListFragment(),
                new PowerPointListFragment(), new TextListFragment(), new AllFilesFragment()}) {
            main.getSupportFragmentManager().beginTransaction().replace(R.id.frame, fresh).commitNow();
            shadowOf(Looper.getMainLooper()).idle();
            search = search(main);
            // Another menu item than search leaves the search working.
            main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(android.R.id.home));
            search.setQuery("zzz", false);
            // The fragment's class name is the assertion message, so a failure names the list.
            assertEquals(fresh.getClass().getSimpleName(), 0, ((ListView) fresh.getView()).getAdapter().getCount());
        }
        // After the loop the frame holds the last fresh list, AllFilesFragment, and search is its
        // search view.
        ListView list = (ListView) framed(main).getView();

        search.setQuery("REP", false);
        // Matching ignores case: "REP" finds "Report.doc" and nothing else.
        assertEquals(Arrays.asList("Report.doc"), names(list));

        search.setQuery("", false);
        // The empty query brings back all eight, sorted ignoring case ("old.xls" before
        // "Report.doc"), unlike the case-sensitive sorted helper.
        assertEquals(Arrays.asList("a.pdf", "b.docx", "c.xlsx", "d.pptx", "e.pdf", "notes.txt", "old.xls", "Report.doc"), names(list));
        // A tap opens the row shown, in the All list after a query and after clearing it, and in the Text list.
        list.performItemClick(null, position(list, "e.pdf"), 0);
        assertEquals(new File(root, "Slides/nested/e.pdf").getAbsolutePath(), openedPath(shadowOf(main).getNextStartedActivity()));
        search.setQuery("notes", false);
        // With "notes" the only row is at 0, so a tap on 0 must open the filtered row, not the
        // unfiltered list's first.
        list.performItemClick(null, 0, 0);
        assertEquals(new File(root, "Docs/notes.txt").getAbsolutePath(), openedPath(shadowOf(main).getNextStartedActivity()));
        main.getSupportFragmentManager().beginTransaction().replace(R.id.frame, new TextListFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        search(main).setQuery("NOTES", false);
        ((ListView) framed(main).getView()).performItemClick(null, 0, 0);
        assertEquals(new File(root, "Docs/notes.txt").getAbsolutePath(), openedPath(shadowOf(main).getNextStartedActivity()));
    }

    @Test
    public void fileListRowOptionsReadDeleteRenameShareAndInfo() throws Exception {
        // Second items for the PowerPoint and Text lists, so each list has one file to rename and
        // another to delete.
        file("Slides/old.ppt", 10);
        file("Misc/todo.txt", 10);
        MainActivity main = TestSupport.startMain();
        for (String type : new String[]{"application/msword", "application/vnd.ms-excel", "application/vnd.ms-powerpoint"}) {
            IntentFilter viewer = new IntentFilter(Intent.ACTION_VIEW);
            viewer.addDataType(type);
            // Stripping non-word characters turns "application/msword" into "applicationmsword", a
            // distinct package name for each handler.
            TestSupport.installHandler(type.replaceAll("\\W", ""), viewer);
        }
        // Each entry holds a fresh list, the file to rename and read, and the file to delete.
        Object[][] lists = {
                {new AllFilesFragment(), "b.docx", "Report.doc"},
                {new PdfListFragment(), "a.pdf", "e.pdf"},
                {new WordListFragment(), "b.docx", "Report.doc"},
                {new ExcelListFragment(), "c.xlsx", "old.xls"},
                {new PowerPointListFragment(), "d.pptx", "old.ppt"},
                {new TextListFragment(), "notes.txt", "todo.txt"}};
        for (Object[] entry : lists) {
            String name = (String) entry[1];
            main.getSupportFragmentManager().beginTransaction().replace(R.id.frame, (Fragment) entry[0]).commitNow();
            shadowOf(Looper.getMainLooper()).idle();
            ListView list = (ListView) framed(main).getView();
            String message = entry[0].getClass().getSimpleName();

            option(row(list, name), R.id.btn_info);
            assertEquals(message, name, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.file_name_txt)).getText().toString());

            option(row(list, name), R.id.btn_share);
            assertShares(shadowOf(main).getNextStartedActivity());

            option(row(list, name), R.id.btn_read);
            assertNotNull(message, shadowOf(main).getNextStartedActivity());

            // A failed rename leaves the row as the file is; one that works renames the row.
            View renamed = row(list, name);
            // "missing/x" names a folder that doesn't exist, so this rename fails and must leave
            // the row and the list as they were.
            rename(renamed, "missing/x" + name);
            assertEquals(message, name, ((TextView) renamed.findViewById(R.id.file_name)).getText().toString());
            assertTrue(message, names(list).contains(name));
            rename(renamed, "x" + name);
            assertEquals(message, "x" + name, ((TextView) renamed.findViewById(R.id.file_name)).getText().toString());
            // Exactly one row with the new name: the rename replaced the row's entry instead of
            // adding one.
            assertEquals(message, 1, names(list).stream().filter(("x" + name)::equals).count());
            // Searched over the whole tree because lists such as All and PDF mix folders.
            File renamedFile = new File(findFile(root, "x" + name));
            option(row(list, "x" + name), R.id.btn_read);
            assertEquals(message, renamedFile.getAbsolutePath(), openedPath(shadowOf(main).getNextStartedActivity()));
            option(row(list, "x" + name), R.id.btn_share);
            assertEquals(message, "x" + name, sharedName(shadowOf(main).getNextStartedActivity()));
            // Back to the old name, so the next list finds the tree as it was.
            assertTrue(renamedFile.renameTo(new File(renamedFile.getParentFile(), name)));

            if (entry[2] != null) {
                String gone = (String) entry[2];
                String path = findFile(root, gone);
                // Deleted while a search shows it, it stays gone once the search is cleared (the
                // All list is deleted from unsearched).
                SearchView search = entry[0] instanceof AllFilesFragment ? null : search(main);
                if (search != null) search.setQuery(gone, false);
                // Counted with the query applied, so the drop by one is checked in the filtered
                // list.
                int before = list.getAdapter().getCount();
                option(row(list, gone), R.id.btn_delete);
                ShadowDialog.getLatestDialog().findViewById(R.id.delete_in_dialog).performClick();
                assertFalse(message, new File(path).exists());
                assertEquals(message, before - 1, list.getAdapter().getCount());
                if (search != null) search.setQuery("", false);
                assertFalse(message, names(list).contains(gone));
                // Only the file goes; its folder must remain so the file can be written back and
                // the next list finds the tree as before.
                assertTrue(new File(path).getParentFile().exists());
                java.nio.file.Files.write(new File(path).toPath(), new byte[10]);
            }
        }
    }

    @Test
    public void readingATextFileWithNoViewerSaysSo() {
        MainActivity main = TestSupport.startMain();
        // Starting an activity that nothing resolves now throws ActivityNotFoundException, as on a
        // device, and reading must turn that into a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (Fragment list : new Fragment[]{new AllFilesFragment(), new TextListFragment()}) {
            main.getSupportFragmentManager().beginTransaction().replace(R.id.frame, list).commitNow();
            // Reset so the check sees this list's toast, not the previous list's.
            ShadowToast.reset();
            option(row((ListView) list.getView(), "notes.txt"), R.id.btn_read);
            assertEquals(list.getClass().getSimpleName(), "No Application available to view TextFile", ShadowToast.getTextOfLatestToast());
        }
    }

    private static String findFile(File dir, String name) {
        File[] children = dir.listFiles();
        // listFiles gives null for a path that is no folder; the search is depth-first and returns
        // the first match in listing order, or null.
        if (children == null) return null;
        for (File child : children) {
            if (child.isDirectory()) {
                String found = findFile(child, name);
                if (found != null) return found;
            } else if (child.getName().equals(name)) {
                return child.getAbsolutePath();
            }
        }
        return null;
    }

    @Test
    public void pdfViewerShowsTheDocumentAndRunsItsCallbacks() {
        File document = new File(root, "Docs/a.pdf");
        PdfViewerActivity viewer = Robolectric.buildActivity(PdfViewerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PdfViewerActivity.class)
                        .putExtra("keyName", "a.pdf").putExtra("keyPath", document.getAbsolutePath())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The title is taken from "keyName".
        assertEquals("a.pdf", viewer.getTitle().toString());
        PDFView view = viewer.findViewById(R.id.pdfview);
        assertEquals(3, view.getPageCount());
        assertEquals(3, view.getTableOfContents().size());
        // The third outline entry points at page index 2, matching pdf's one entry per page.
        assertEquals(2, view.getTableOfContents().get(2).getPageIdx());
        // The viewer reports page 0 once the document is loaded.
        assertEquals(Integer.valueOf(0), viewer.currentPage);
    }

    @Test
    public void missingFolderFailedRenameAndUnknownTypeAreHandled() {
        // A folder that doesn't exist gives an empty list and no crash.
        assertEquals(0, ((ListView) openFolder("Nope").findViewById(R.id.folder_list)).getAdapter().getCount());

        FolderActivity folder = openFolder("Docs");
        ListView list = folder.findViewById(R.id.folder_list);
        View row = row(list, "b.docx");
        rename(row, "missing/b.md");
        assertEquals("Not Renamed", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(root, "Docs/b.docx").exists());
        // The row still names the file as it is.
        assertEquals("b.docx", ((TextView) row.findViewById(R.id.file_name)).getText().toString());
        assertEquals(Arrays.asList("Report.doc", "a.pdf", "b.docx", "notes.txt"), sorted(names(list)));

        // A row renamed to a name of no known type: a tap says so.
        rename(row(list, "b.docx"), "b.md");
        list.performItemClick(null, position(list, "b.md"), 0);
        assertEquals("File Format Does Not Known", ShadowToast.getTextOfLatestToast());
    }
}
