package com.briteto.pdfreader.pdfviewer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import com.briteto.pdfreader.pdfviewer.shell.AppShell;
import com.briteto.pdfreader.pdfviewer.v4.activities.PDFViewEditorActivity;
import java.io.File;
import java.nio.file.Files;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** A PDF that another app opens (ACTION_VIEW) is copied into the app's cache and handed to the viewer. */
@RunWith(AppShell.Host.class)
public class HandlePDFActivityTest {

    private static HandlePDFActivity open(Uri uri) {
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/pdf");
        HandlePDFActivity activity = Robolectric.buildActivity(HandlePDFActivity.class, view).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void aViewedPdfIsCopiedAndOpenedInTheViewer() throws Exception {
        File source = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "shared.pdf");
        try (PDDocument document = new PDDocument()) {
            document.addPage(new PDPage());
            document.addPage(new PDPage());
            document.save(source);
        }
        HandlePDFActivity activity = open(Uri.fromFile(source));

        Intent viewer = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull(viewer);
        assertEquals(PDFViewEditorActivity.class.getName(), viewer.getComponent().getClassName());
        assertTrue(viewer.getBooleanExtra("isFromHandle", false));
        File copy = new File(viewer.getStringExtra("filePath"));
        assertEquals(activity.getCacheDir().getCanonicalFile(), copy.getCanonicalFile().getParentFile());
        assertEquals("shared.pdf", copy.getName());
        assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(copy.toPath()));
        try (PDDocument opened = PDDocument.load(copy)) {
            assertEquals(2, opened.getNumberOfPages());
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFileThatCannotBeReadOpensNoViewer() {
        File missing = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "gone.pdf");
        HandlePDFActivity activity = open(Uri.fromFile(missing));
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
