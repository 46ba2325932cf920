package com.briteto.pdfreader.pdfviewer.tools.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.shell.AppShell;

import app.databinding.ActivityToolsMergePdfBinding;
import filebrowser.FileSpec;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

/**
 * Split, extract, manage pages and merge work through the PDF engine (PdfCore). When it cannot open
 * the document (here it never can: the native engine is not loaded), each tool shows the app's own
 * message instead of failing.
 */
@RunWith(AppShell.Host.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfEngineToolsErrorTest {

    private static FileSpec pdf(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage());
            doc.addPage(new PDPage());
            doc.save(file);
        }
        return new FileSpec(file.getPath());
    }

    private static void settle() throws Exception {
        for (int i = 0; i < 12; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(20);
        }
    }

    @Test
    public void pageToolsCloseWithTheAppsMessage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        FileSpec in = pdf("pages.pdf");
        Intent[] intents = {
                PagePickActivity.createIntent(app, in, SplitPdfActivity.class),
                new Intent(app, ManagePageActivity.class).putExtra("args_file_spec", in)};
        for (Intent intent : intents) {
            ShadowToast.reset();
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            assertTrue(type.getSimpleName(), activity.isFinishing());
            assertEquals(app.getString(R.string.mix_txt_something_went_wrong), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void mergeKeepsItsFilesAndShowsTheAppsMessage() throws Exception {
        ShadowEnvironment.addExternalDir("emulated/0");
        ArrayList<FileSpec> files = new ArrayList<>();
        files.add(pdf("first.pdf"));
        files.add(pdf("second.pdf"));
        MergePdfActivity activity = Robolectric.buildActivity(MergePdfActivity.class,
                MergePdfActivity.newIntent(RuntimeEnvironment.getApplication(), files)).setup().get();
        ShadowToast.reset();
        // A tap within 300 ms of the last one is ignored (ViewUtils.singleClick).
        Thread.sleep(350);
        ((ActivityToolsMergePdfBinding) activity.binding).mergeButton.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ((EditText) activity.findViewById(R.id.edtName)).setText("merged");
        Thread.sleep(350);
        activity.findViewById(R.id.btnPositive).performClick();
        settle();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.mix_txt_something_went_wrong), ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        assertEquals(2, activity.fileAdapter.getItems().size());
    }
}
