package com.briteto.pdfreader.pdfviewer.tools.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;
import androidx.activity.ComponentActivity;
import com.briteto.pdfreader.pdfviewer.shell.AppShell;
import filebrowser.FileSpec;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/** The home screen's search: the picker lists the documents that storage holds and narrows them to the typed name. */
@RunWith(AppShell.Host.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DocumentPickActivityTest {
    private static final List<String> NAMES = List.of("report.pdf", "notes.pdf", "letter.docx");

    /** The device's media index, which the host lacks: one row per document file on storage. */
    public static class MediaIndex extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, Bundle args, CancellationSignal signal) {
            MatrixCursor rows = new MatrixCursor(new String[] {MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATA,
                    MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.MediaColumns.MIME_TYPE});
            for (File f : new File(Environment.getExternalStorageDirectory(), "Download").listFiles()) {
                rows.addRow(new Object[] {f.getName(), f.getPath(), f.length(), f.lastModified() / 1000, "application/octet-stream"});
            }
            return rows;
        }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return query(u, p, (Bundle) null, null); }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The names the picker lists once its delayed query has come back. */
    private static List<String> listed(AppShell shell, int count) throws Exception {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 40 && names.size() != count; i++) {
            Thread.sleep(100);
            shell.settle();
            names = new ArrayList<>();
            for (Object item : ((DocumentPickActivity) shell.current()).fileAdapter.getItems()) names.add(((FileSpec) item).name);
        }
        return names;
    }

    @Test
    public void searchListsTheDocumentsAndNarrowsThemToTheTypedName() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Download");
        assertTrue(dir.mkdirs() || dir.isDirectory());
        for (String name : NAMES) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                out.write(name.getBytes());
            }
        }
        Robolectric.setupContentProvider(MediaIndex.class, MediaStore.AUTHORITY);
        AppShell shell = new AppShell();
        shell.launch();
        shell.tap("English");
        shell.tap("Done");
        shell.settle();
        ((ComponentActivity) shell.current()).getOnBackPressedDispatcher().onBackPressed();
        shell.settle();

        assertTrue(shell.tap("ivSearch"));
        shell.settle();
        assertTrue(shell.current() instanceof DocumentPickActivity);
        List<String> all = listed(shell, 3);
        assertTrue(all.toString(), all.containsAll(NAMES) && all.size() == 3);

        ((TextView) shell.find("edtSearch")).setText("repo");
        assertEquals(List.of("report.pdf"), listed(shell, 1));
        // A slip of up to two letters in a name still finds it.
        ((TextView) shell.find("edtSearch")).setText("notez");
        assertEquals(List.of("notes.pdf"), listed(shell, 1));
        // The row shows the name in its name line (the date has its own).
        android.view.View name = shell.find("notes.pdf");
        assertEquals("tvName", name.getResources().getResourceEntryName(name.getId()));

        // Picking the found file hands it back to the home screen.
        DocumentPickActivity picker = (DocumentPickActivity) shell.current();
        assertTrue(shell.tap("notes.pdf"));
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(picker).getResultCode());
        List<?> picked = (List<?>) Shadows.shadowOf(picker).getResultIntent().getSerializableExtra("key_result");
        assertEquals(new File(dir, "notes.pdf").getPath(), ((FileSpec) picked.get(0)).path);
        // The home screen opens the picked PDF in the viewer.
        shell.settle();
        Activity home = shell.current();
        Shadows.shadowOf(home).receiveResult(new Intent(home, DocumentPickActivity.class),
                Activity.RESULT_OK, Shadows.shadowOf(picker).getResultIntent());
        Intent viewer = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(com.briteto.PDFViewEditorActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(new File(dir, "notes.pdf").getPath(), viewer.getStringExtra("filePath"));
    }
}
