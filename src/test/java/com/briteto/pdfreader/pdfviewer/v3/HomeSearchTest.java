package com.briteto.pdfreader.pdfviewer.v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import androidx.activity.ComponentActivity;
import com.briteto.pdfreader.pdfviewer.shell.AppShell;
import com.briteto.pdfreader.pdfviewer.tools.activities.DocumentPickActivity;
import com.briteto.pdfreader.pdfviewer.tools.activities.DocumentPickActivityTest;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/** The home search hands the file picked there to the screen that reads its kind; without storage access it asks for it. The drawer's system pick opens a copy. */
@RunWith(AppShell.Host.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeSearchTest {
    private static final List<String> NAMES = List.of("letter.docx", "paper.hwp", "book.epub", "gone.pdf");

    private static MainActivity openHome(AppShell shell) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Download");
        assertTrue(dir.mkdirs() || dir.isDirectory());
        for (String name : NAMES) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                out.write(name.getBytes());
            }
        }
        Robolectric.setupContentProvider(DocumentPickActivityTest.MediaIndex.class, MediaStore.AUTHORITY);
        shell.launch();
        shell.tap("English");
        shell.tap("Done");
        shell.settle();
        ((ComponentActivity) shell.current()).getOnBackPressedDispatcher().onBackPressed();
        shell.settle();
        return (MainActivity) shell.current();
    }

    /** The picker, once it lists every document on storage, as a user sees before typing. */
    private static DocumentPickActivity listed(AppShell shell) throws Exception {
        assertTrue(String.valueOf(shell.current()), shell.current() instanceof DocumentPickActivity);
        DocumentPickActivity picker = (DocumentPickActivity) shell.current();
        for (int i = 0; i < 40 && picker.fileAdapter.getItems().size() < NAMES.size(); i++) {
            Thread.sleep(100);
            shell.settle();
        }
        return picker;
    }

    /** Searches from the home screen for [name]'s stem, taps [name] in the list and hands the picker's answer back; the screen home starts. */
    private static Intent pick(AppShell shell, MainActivity home, String name) throws Exception {
        assertTrue(shell.tap("ivSearch"));
        shell.settle();
        DocumentPickActivity picker = listed(shell);
        ((android.widget.TextView) shell.find("edtSearch")).setText(name.substring(0, name.indexOf('.')));
        for (int i = 0; i < 40 && shell.find(name) == null; i++) {
            Thread.sleep(100);
            shell.settle();
        }
        assertTrue(name, shell.tap(name));
        assertTrue(picker.isFinishing());
        shell.settle();
        Shadows.shadowOf(home).receiveResult(new Intent(home, DocumentPickActivity.class),
                Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());
        return Shadows.shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void aFoundDocumentOpensInTheScreenForItsKind() throws Exception {
        AppShell shell = new AppShell();
        MainActivity home = openHome(shell);
        File dir = new File(Environment.getExternalStorageDirectory(), "Download");

        Intent word = pick(shell, home, "letter.docx");
        assertEquals(com.evtavo.office.AppActivity2.class.getName(), word.getComponent().getClassName());
        assertEquals(new File(dir, "letter.docx").getAbsolutePath(), word.getStringExtra("filePath"));
        // The office viewer stays with its bar over the (blank) document, and its back leaves it.
        Activity office = Robolectric.buildActivity(com.evtavo.office.AppActivity2.class, word).setup().get();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(office.isFinishing());
        assertTrue(office.findViewById(com.briteto.pdfreader.pdfviewer.R.id.img_icon_back).isShown());
        // Its bar: back, print, export, share, dark mode and menu, each shown with a size, left to right in one row.
        int[] at = new int[2], last = new int[2];
        office.findViewById(com.briteto.pdfreader.pdfviewer.R.id.img_icon_back).getLocationInWindow(last);
        for (int id : new int[] {com.briteto.pdfreader.pdfviewer.R.id.img_print, com.briteto.pdfreader.pdfviewer.R.id.img_export_pdf,
                com.briteto.pdfreader.pdfviewer.R.id.img_share, com.briteto.pdfreader.pdfviewer.R.id.img_dark_mode, com.briteto.pdfreader.pdfviewer.R.id.img_menu}) {
            View control = office.findViewById(id);
            control.getLocationInWindow(at);
            assertTrue(control.isShown() && control.getWidth() > 0 && control.getHeight() > 0 && at[1] == last[1] && at[0] > last[0]);
            last = at.clone();
        }
        office.findViewById(com.briteto.pdfreader.pdfviewer.R.id.img_icon_back).performClick();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(office.isFinishing());

        Intent hwp = pick(shell, home, "paper.hwp");
        assertEquals(hancom.HancomViewer.class.getName(), hwp.getComponent().getClassName());
        assertEquals(new File(dir, "paper.hwp").getAbsolutePath(), hwp.getStringExtra("filePath"));

        Intent book = pick(shell, home, "book.epub");
        assertEquals(org.melrodex.ui.viewer.EbookViewActivity.class.getName(), book.getComponent().getClassName());
        assertEquals(Uri.fromFile(new File(dir, "book.epub")), book.getData());

        // A file gone from storage since the list was made opens nothing.
        File gone = new File(dir, "gone.pdf");
        assertTrue(shell.tap("ivSearch"));
        shell.settle();
        Activity picker = listed(shell);
        ((android.widget.TextView) shell.find("edtSearch")).setText("gone");
        for (int i = 0; i < 40 && shell.find("gone.pdf") == null; i++) {
            Thread.sleep(100);
            shell.settle();
        }
        assertTrue(gone.delete());
        assertTrue(shell.tap("gone.pdf"));
        shell.settle();
        Shadows.shadowOf(home).receiveResult(new Intent(home, DocumentPickActivity.class),
                Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());
        assertNull(Shadows.shadowOf(home).getNextStartedActivity());
        assertEquals(home, shell.current());
    }

    @Test
    public void withoutStorageAccessSearchShowsTheAccessRequest() throws Exception {
        AppShell shell = new AppShell();
        MainActivity home = openHome(shell);
        View request = home.findViewById(com.briteto.pdfreader.pdfviewer.R.id.layoutPermissionRequest);
        assertEquals(View.GONE, request.getVisibility());
        Shadows.shadowOf(home.getSystemService(android.app.AppOpsManager.class)).setMode(android.app.AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                android.os.Process.myUid(), home.getPackageName(), android.app.AppOpsManager.MODE_ERRORED);
        assertTrue(shell.tap("ivSearch"));
        shell.settle();
        assertEquals(View.VISIBLE, request.getVisibility());
        assertEquals(home, shell.current());
        assertNull(Shadows.shadowOf(home).getNextStartedActivity());
    }

    /** The drawer's "Select file" goes to the system picker; the document chosen there comes back as content. */
    @Test
    public void aFileChosenInTheSystemPickerIsCopiedAndOpened() throws Exception {
        AppShell shell = new AppShell();
        MainActivity home = openHome(shell);
        File dir = new File(Environment.getExternalStorageDirectory(), "Download");
        Uri uri = androidx.core.content.FileProvider.getUriForFile(home, home.getPackageName() + ".provider", new File(dir, "paper.hwp"));
        home.pickDocument();
        Intent request = Shadows.shadowOf(home).getNextStartedActivity();
        Shadows.shadowOf(home).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
        // The content is copied into the app's files under its own name, and the copy opens in the viewer for its kind.
        Intent opened = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(hancom.HancomViewer.class.getName(), opened.getComponent().getClassName());
        File copy = new File(opened.getStringExtra("filePath"));
        assertEquals(new File(home.getFilesDir(), "paper.hwp"), copy);
        assertEquals("paper.hwp", new String(java.nio.file.Files.readAllBytes(copy.toPath())));
    }
}
