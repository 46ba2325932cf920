package com.briteto.pdfreader.pdfviewer.v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import com.briteto.pdfreader.pdfviewer.HandlePDFActivity;
import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.v4.activities.PDFViewEditorActivity;
import com.briteto.pdfreader.pdfviewer.shell.AppShell;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
    public void tappingAPdfRowOpensItsCopyInTheViewer() throws Exception {
        AppShell shell = new AppShell();
        MainActivity home = openHome(shell);
        assertTrue(shell.tap("notes.pdf"));
        // The row hands the file on as another app would (ACTION_VIEW through the file provider).
        Intent view = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        HandlePDFActivity handler = Robolectric.buildActivity(HandlePDFActivity.class, view).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent viewer = Shadows.shadowOf(handler).getNextStartedActivity();
        assertEquals(PDFViewEditorActivity.class.getName(), viewer.getComponent().getClassName());
        File copy = new File(viewer.getStringExtra("filePath"));
        assertEquals("notes.pdf", copy.getName());
        assertEquals("sample notes.pdf", new String(Files.readAllBytes(copy.toPath())));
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
}
