package com.briteto.pdfreader.pdfviewer.tools.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briteto.pdfreader.pdfviewer.PDFViewerActivity;
import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.shell.AppShell;

import filebrowser.FileSpec;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.List;

/** The result screen of a tool: its buttons hand the new PDF on to the viewer and to the next tool. */
@RunWith(AppShell.Host.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProcessDoneActivityTest {

    /** Taps [id] as a user would (ViewUtils.singleClick ignores a tap within 300 ms of the last) and returns what it started. */
    private static Intent tap(Activity activity, int id) throws Exception {
        Thread.sleep(350);
        activity.findViewById(id).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void openAndTheToolTilesTakeTheResultFile() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "stamped.pdf");
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage());
            doc.save(file);
        }
        FileSpec result = new FileSpec(file.getPath());
        Activity done = Robolectric.buildActivity(ProcessDoneActivity.class,
                ProcessDoneActivity.createIntent(RuntimeEnvironment.getApplication(), 4, result)).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Each of the eight tool tiles shows its tool's word.
        for (int id : new int[] {R.id.layoutMergePdf, R.id.layoutSplitPdf, R.id.layoutManagePage, R.id.layoutExtractPage,
                R.id.layoutAddWatermark, R.id.layoutAddPageNumber, R.id.layoutSignPdf, R.id.layoutPrintPdf}) {
            View tile = done.findViewById(id);
            TextView word = (TextView) ((ViewGroup) tile.getParent()).getChildAt(1);
            assertEquals(tile.getContentDescription().toString(), word.getText().toString());
            assertFalse(word.getText().toString().isEmpty());
        }

        Intent open = tap(done, R.id.btnOpen);
        assertEquals(PDFViewerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(file.getPath(), open.getStringExtra("filePath"));

        Intent merge = tap(done, R.id.layoutMergePdf);
        assertEquals(MergePdfActivity.class.getName(), merge.getComponent().getClassName());
        assertEquals(file.getPath(), ((FileSpec) ((List<?>) merge.getSerializableExtra("args_file_specs")).get(0)).path);

        Intent watermark = tap(done, R.id.layoutAddWatermark);
        assertEquals(AddWatermarkActivity.class.getName(), watermark.getComponent().getClassName());
        assertEquals(file.getPath(), ((FileSpec) watermark.getSerializableExtra("args_file_spec")).path);

        Intent extract = tap(done, R.id.layoutExtractPage);
        assertEquals(ExtractPageActivity.class.getName(), extract.getComponent().getClassName());
    }
}
