package com.briteto.pdfreader.pdfviewer.v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.v4.activities.PDFViewEditorActivity;
import com.briteto.pdfreader.pdfviewer.shell.AppShell;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import home.DocumentRepository;
import home.MainActionCallback;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/** The home screen lists the documents on shared storage under their tabs, and keeps the starred ones. */
@RunWith(AppShell.Host.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeDocumentListsTest {
    private static final List<String> NAMES = List.of("report.pdf", "notes.pdf", "letter.docx", "paper.hwp");

    private static void put(File dir, String name) throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            out.write(("sample " + name).getBytes());
        }
    }

    private static MainActivity openHome(AppShell shell) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Download");
        assertTrue(dir.mkdirs() || dir.isDirectory());
        File hidden = new File(Environment.getExternalStorageDirectory(), ".cache");
        assertTrue(hidden.mkdirs() || hidden.isDirectory());
        put(dir, "report.pdf");
        put(dir, "notes.pdf");
        put(dir, "letter.docx");
        put(dir, "paper.hwp");
        put(dir, "photo.jpg");
        put(hidden, "skipped.pdf");
        shell.launch();
        shell.tap("English");
        shell.tap("Done");
        shell.settle();
        ((ComponentActivity) shell.current()).getOnBackPressedDispatcher().onBackPressed();
        shell.settle();
        return (MainActivity) shell.current();
    }

    /**
     * The swipe refresh: the scan runs on its own thread and refills the list that the All page shares, so the
     * screen is laid out again only once the scan is done.
     */
    private static void rescan(MainActivity home, AppShell shell) throws Exception {
        DocumentRepository.getDocuments().clear();
        new MainActionCallback(home).onRefresh();
        for (int i = 0; i < 1000 && (DocumentRepository.isLoading || DocumentRepository.getDocuments().size() < NAMES.size()); i++) Thread.sleep(10);
        shell.settle();
    }

    private static List<String> texts(View v, List<String> into) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) into.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), into);
        }
        return into;
    }

    /** The texts of the tab page for [type]: its document count and the names it lists. */
    private static List<String> page(MainActivity home, app.filelist.FileType type) {
        Fragment page = home.tabViewPagerAdapter.getFragments().get(home.getTabTypes().indexOf(type));
        return texts(page.requireView(), new ArrayList<>());
    }

    /** The row of [page] that shows [name]. */
    private static View row(Fragment page, String name) {
        View v = find(page.requireView(), name);
        while (v.findViewById(R.id.ivPdfMenu) == null) v = (View) v.getParent();
        return v;
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    /** The names that [page] lists, in their order. */
    private static List<String> names(Fragment page) {
        List<String> names = new ArrayList<>();
        for (String text : texts(page.requireView(), new ArrayList<>())) if (NAMES.contains(text)) names.add(text);
        return names;
    }

    /** A radio button's tap reports no click listener; its state tells the tap was taken. */
    private static void choose(AppShell shell, String id) {
        shell.tap(id);
        assertTrue(id, ((android.widget.Checkable) shell.find(id)).isChecked());
    }

    private static boolean emptyTextShown(MainActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.container).requireView().findViewById(R.id.tvEmptyText).isShown();
    }

    private static List<String> shown(MainActivity home) {
        return texts(home.getSupportFragmentManager().findFragmentById(R.id.container).requireView(), new ArrayList<>());
    }

    @Test
    public void filesOnStorageAppearUnderTheirTabsWithTheirCount() throws Exception {
        MainActivity home = openHome(new AppShell());
        String documents = home.getString(R.string.documnets);

        List<String> all = page(home, app.filelist.FileType.ALL);
        assertTrue(all.toString(), all.contains("4 " + documents));
        assertTrue(all.containsAll(NAMES));
        assertTrue("not a document, or in a hidden folder", !all.contains("photo.jpg") && !all.contains("skipped.pdf"));

        List<String> pdf = page(home, app.filelist.FileType.PDF);
        assertTrue(pdf.toString(), pdf.contains("2 " + documents) && pdf.containsAll(List.of("report.pdf", "notes.pdf")));
        assertTrue(!pdf.contains("letter.docx") && !pdf.contains("paper.hwp"));

        List<String> word = page(home, app.filelist.FileType.WORD);
        assertTrue(word.toString(), word.contains("1 " + documents) && word.contains("letter.docx") && !word.contains("report.pdf"));

        List<String> hwp = page(home, app.filelist.FileType.HWP);
        assertTrue(hwp.toString(), hwp.contains("1 " + documents) && hwp.contains("paper.hwp") && !hwp.contains("report.pdf"));
    }

    /** A conversion's output, announced as the converter announces it, is listed at once under All and its kind's tab. */
    @Test
    public void aConvertedFileIsListedUnderItsTabs() throws Exception {
        MainActivity home = openHome(new AppShell());
        File dir = new File(Environment.getExternalStorageDirectory(), "Download");
        put(dir, "report_Converted.pdf");
        org.greenrobot.eventbus.EventBus.getDefault().post(new pdf.files.UpdatedFile(new File(dir, "report_Converted.pdf")));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page(home, app.filelist.FileType.ALL).contains("report_Converted.pdf"));
        assertTrue(page(home, app.filelist.FileType.PDF).contains("report_Converted.pdf"));
        assertFalse(page(home, app.filelist.FileType.WORD).contains("report_Converted.pdf"));
    }

    @Test
    public void aStarredFileIsListedUnderFavorite() throws Exception {
        AppShell shell = new AppShell();
        MainActivity home = openHome(shell);
        List<String> favorites = new ArrayList<>();
        // Stars the first row of the ALL page.
        Fragment all = home.tabViewPagerAdapter.getFragments().get(0);
        View star = all.requireView().findViewById(R.id.ivPdfFav);
        View row = (View) star.getParent();
        String starred = null;
        for (String text : texts(row, new ArrayList<>())) if (NAMES.contains(text)) starred = text;
        assertTrue(star.performClick());
        assertTrue(shell.tap("favoriteFragment"));
        shell.settle();
        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.container);
        texts(shown.requireView(), favorites);
        assertTrue(starred + " in " + favorites, favorites.contains(starred));
        for (String other : NAMES) {
            if (!other.equals(starred)) assertTrue(other + " is not starred", !favorites.contains(other));
        }
    }

    @Test
    public void tappingAPdfRowOpensTheFileItselfInTheViewer() throws Exception {
        AppShell shell = new AppShell();
        MainActivity home = openHome(shell);
        assertTrue(shell.tap("notes.pdf"));
        // The row hands the viewer the file's own path, so what the viewer saves is that file.
        Intent viewer = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(PDFViewEditorActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(new File(new File(Environment.getExternalStorageDirectory(), "Download"), "notes.pdf").getPath(), viewer.getStringExtra("filePath"));
    }

    @Test
    public void aFileIsRenamedAndDeletedFromItsMenu() throws Exception {
        AppShell shell = new AppShell();
        MainActivity home = openHome(shell);
        File dir = new File(Environment.getExternalStorageDirectory(), "Download");

        // The first row is renamed; the name keeps its extension.
        assertTrue(shell.tap("ivPdfMenu"));
        String name = ((TextView) shell.find("tvPdfName")).getText().toString();
        String extension = name.substring(name.lastIndexOf('.'));
        assertTrue(shell.tap("llRename"));
        assertEquals(name.substring(0, name.lastIndexOf('.')), ((TextView) shell.find("etName")).getText().toString());
        ((TextView) shell.find("etName")).setText("answer");
        assertTrue(shell.tap("btnSave"));
        shell.settle();
        assertTrue(new File(dir, "answer" + extension).isFile());
        assertTrue(!new File(dir, name).exists());
        assertTrue(page(home, app.filelist.FileType.ALL).contains("answer" + extension));

        // The deleted file leaves storage and the list.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100)); // the menu ignores a second tap within a second
        assertTrue(shell.tap("ivPdfMenu"));
        assertEquals("answer" + extension, ((TextView) shell.find("tvPdfName")).getText().toString());
        assertTrue(shell.tap("llDelete"));
        // As in the app's other lists, the dialog's cancelButton (btn_cancel) deletes and its confirmButton dismisses.
        assertTrue(shell.tap("btn_cancel"));
        shell.settle();
        assertTrue(!new File(dir, "answer" + extension).exists());
        List<String> all = page(home, app.filelist.FileType.ALL);
        assertTrue(all.toString(), all.contains("3 " + home.getString(R.string.documnets)) && !all.contains("answer" + extension));
    }

    /** A rename to the name of another file in the folder replaces neither file. */
    @Test
    public void aRenameToATakenNameKeepsBothFiles() throws Exception {
        AppShell shell = new AppShell();
        MainActivity home = openHome(shell);
        File dir = new File(Environment.getExternalStorageDirectory(), "Download");
        assertTrue(row(home.tabViewPagerAdapter.getFragments().get(0), "report.pdf").findViewById(R.id.ivPdfMenu).performClick());
        assertTrue(shell.tap("llRename"));
        ((TextView) shell.find("etName")).setText("notes");
        assertTrue(shell.tap("btnSave"));
        shell.settle();
        assertEquals("sample notes.pdf", new String(java.nio.file.Files.readAllBytes(new File(dir, "notes.pdf").toPath())));
        assertTrue(new File(dir, "report.pdf").isFile());
        assertTrue(page(home, app.filelist.FileType.ALL).contains("report.pdf"));
    }

    /** A rename or a delete made on one tab's page shows at once on the other pages, which list the same file. */
    @Test
    public void aRenameOrDeleteOnOneTabShowsOnTheOtherTabs() throws Exception {
        AppShell shell = new AppShell();
        MainActivity home = openHome(shell);
        Fragment pdf = home.tabViewPagerAdapter.getFragments().get(home.getTabTypes().indexOf(app.filelist.FileType.PDF));
        assertTrue(row(pdf, "report.pdf").findViewById(R.id.ivPdfMenu).performClick());
        assertTrue(shell.tap("llRename"));
        ((TextView) shell.find("etName")).setText("summary");
        assertTrue(shell.tap("btnSave"));
        shell.settle();
        List<String> all = page(home, app.filelist.FileType.ALL);
        assertTrue(all.toString(), all.contains("summary.pdf") && !all.contains("report.pdf"));

        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100)); // the menu ignores a second tap within a second
        assertTrue(row(pdf, "notes.pdf").findViewById(R.id.ivPdfMenu).performClick());
        assertTrue(shell.tap("llDelete"));
        assertTrue(shell.tap("btn_cancel"));
        shell.settle();
        all = page(home, app.filelist.FileType.ALL);
        assertTrue(all.toString(), all.contains("3 " + home.getString(R.string.documnets)) && !all.contains("notes.pdf"));
    }

    @Test
    public void recentListsTheOpenedFileAndTheStarOutlastsARescan() throws Exception {
        AppShell shell = new AppShell();
        MainActivity home = openHome(shell);
        Fragment all = home.tabViewPagerAdapter.getFragments().get(0);
        assertTrue(row(all, "report.pdf").findViewById(R.id.ivPdfFav).performClick());
        assertTrue(shell.tap("notes.pdf"));
        assertEquals(PDFViewEditorActivity.class.getName(), Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The swipe refresh scans storage again and builds every item anew.
        rescan(home, shell);
        assertTrue(shell.tap("recentFragment"));
        shell.settle();
        List<String> recent = shown(home);
        assertTrue(recent.toString(), recent.contains("notes.pdf"));
        assertFalse("the empty text hides with its panel", emptyTextShown(home));
        for (String other : List.of("report.pdf", "letter.docx", "paper.hwp")) assertTrue(other + " was never opened", !recent.contains(other));

        assertTrue(shell.tap("favoriteFragment"));
        shell.settle();
        List<String> favorites = shown(home);
        assertTrue(favorites.toString(), favorites.contains("report.pdf"));
        assertFalse("the empty text hides with its panel", emptyTextShown(home));
        for (String other : List.of("notes.pdf", "letter.docx", "paper.hwp")) assertTrue(other + " is not starred", !favorites.contains(other));
    }

    @Test
    public void theSortDialogOrdersThePageAndItsChoiceHoldsAtTheNextRefresh() throws Exception {
        AppShell shell = new AppShell();
        MainActivity home = openHome(shell);
        Fragment all = home.tabViewPagerAdapter.getFragments().get(0);
        File dir = new File(Environment.getExternalStorageDirectory(), "Download");
        try (FileOutputStream out = new FileOutputStream(new File(dir, "report.pdf"))) {
            out.write(new byte[1024]); // 1.00 KB, larger than the others' few bytes
        }

        assertTrue(all.requireView().findViewById(R.id.ivSort).performClick());
        choose(shell, "rbTitle");
        choose(shell, "rbAscending");
        assertTrue(shell.tap("btnDone"));
        shell.settle();
        assertEquals(List.of("letter.docx", "notes.pdf", "paper.hwp", "report.pdf"), names(all));

        // The choice is stored: the list keeps it when storage is scanned again.
        assertTrue(all.requireView().findViewById(R.id.ivSort).performClick());
        choose(shell, "rbDescending");
        assertTrue(shell.tap("btnSortCancel"));
        rescan(home, shell);
        assertEquals(List.of("report.pdf", "paper.hwp", "notes.pdf", "letter.docx"), names(all));

        // Size orders by bytes: the 1 KB file ("1.00 KB") is the largest.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        assertTrue(all.requireView().findViewById(R.id.ivSort).performClick());
        choose(shell, "rbSize");
        assertTrue(shell.tap("btnDone"));
        shell.settle();
        assertEquals(names(all).toString(), "report.pdf", names(all).get(0));
    }

    @Test
    public void detailsShowTheFileAndABlankNewNameRenamesNothing() throws Exception {
        AppShell shell = new AppShell();
        MainActivity home = openHome(shell);
        File dir = new File(Environment.getExternalStorageDirectory(), "Download");
        Fragment all = home.tabViewPagerAdapter.getFragments().get(0);

        assertTrue(row(all, "paper.hwp").findViewById(R.id.ivPdfMenu).performClick());
        assertTrue(shell.tap("llDetails"));
        assertEquals("paper.hwp", ((TextView) shell.find("tvName")).getText().toString());
        View nameHeading = shell.find("tvTitleName");
        ViewGroup details = (ViewGroup) nameHeading.getParent();
        assertEquals("the name stands under its heading", shell.find("tvName"), details.getChildAt(details.indexOfChild(nameHeading) + 1));
        assertEquals(new File(dir, "paper.hwp").getAbsolutePath(), ((TextView) shell.find("tv_path")).getText().toString());
        assertEquals("16.00 bytes", ((TextView) shell.find("tvSize")).getText().toString());
        assertTrue(shell.tap("btn_close"));

        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        assertTrue(row(all, "paper.hwp").findViewById(R.id.ivPdfMenu).performClick());
        assertTrue(shell.tap("llRename"));
        ((TextView) shell.find("etName")).setText("");
        assertTrue(shell.tap("btnSave"));
        assertEquals(home.getString(R.string.enter_file_name), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(new File(dir, "paper.hwp").isFile());
        assertTrue(page(home, app.filelist.FileType.ALL).contains("paper.hwp"));
    }

    @Test
    public void aPdfRowThatDoesNotOpenShowsTheViewersMessageAndGoesBack() throws Exception {
        AppShell shell = new AppShell();
        MainActivity home = openHome(shell);
        // "sample notes.pdf" is no PDF: the viewer cannot open it.
        assertTrue(shell.tap("notes.pdf"));
        shell.settle();
        assertEquals(PDFViewEditorActivity.class, shell.current().getClass());
        android.app.Dialog message = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(message.isShowing());
        assertTrue(texts(message.getWindow().getDecorView(), new ArrayList<>()).contains(home.getString(R.string.cannot_open_document)));
        assertTrue(shell.tap(home.getString(R.string.dismiss)));
        shell.settle();
        assertEquals(home, shell.current());
    }
}
