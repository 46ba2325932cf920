package com.sysafen.ezteditor.feature.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.shell.AppShell;
import com.sysafen.ezteditor.PdfConvertActivity;
import com.sysafen.ezteditor.pdfengine.PdfEngineLauncher;
import java.io.File;
import java.time.Duration;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * E3: a PDF handed to the conversion screen for Word shows its name and the Word target; the office
 * engine (its stand-in here) reads nothing, so the screen shows its error panel with the reason and
 * no result, and a retry runs the conversion again to the same end.
 */
@RunWith(AppShell.Host.class)
public class PdfToWordConversionTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static void settle() throws Exception {
        for (int i = 0; i < 20; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
    }

    private static void assertError(Activity screen) {
        assertEquals(View.VISIBLE, screen.findViewById(R.id.convert_error_panel).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.convert_result_panel).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.convert_progress_panel).getVisibility());
        assertFalse(((TextView) screen.findViewById(R.id.convert_error_msg)).getText().toString().isEmpty());
    }

    @Test
    public void pdfToWordShowsTheEnginesFailureAndRetriesIt() throws Exception {
        File pdf = new File(app.getFilesDir(), "report.pdf");
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage());
            doc.save(pdf);
        }
        Activity viewer = Robolectric.buildActivity(Activity.class).create().get();
        PdfEngineLauncher.openConversion(viewer, Uri.fromFile(pdf), PdfEngineLauncher.TARGET_WORD);
        Intent request = Shadows.shadowOf(viewer).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(PdfConvertActivity.class, request).setup().get();
        settle();
        assertEquals("report.pdf", ((TextView) screen.findViewById(R.id.convert_file_name)).getText().toString());
        assertEquals(app.getString(R.string.convert_start_format, "DOCX"),
                ((TextView) screen.findViewById(R.id.convert_btn_start)).getText().toString());
        // Reading the page count already needs the engine: the screen shows why it cannot convert.
        assertError(screen);
        assertFalse(screen.findViewById(R.id.convert_btn_start).isEnabled());

        screen.findViewById(R.id.convert_btn_retry).performClick();
        settle();
        assertError(screen);
        assertFalse(screen.isFinishing());
    }
}
