package com.briteto.pdfreader.pdfviewer.tools.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.shell.AppShell;

import app.databinding.AddPageNumberBinding;
import filebrowser.FileSpec;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;

/** Page numbers as the user adds them: the screen, its file-name popup, and the numbered copy handed to the result screen. */
@RunWith(AppShell.Host.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddPageNumberActivityTest {

    /** A PDF whose pages read "Page A", "Page B", ... (no digits, so only the stamped numbers are). */
    private static File pdf(int pages) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "plain.pdf");
        try (PDDocument doc = new PDDocument()) {
            for (int i = 0; i < pages; i++) {
                PDPage page = new PDPage(PDRectangle.A4);
                doc.addPage(page);
                try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                    cs.beginText();
                    cs.setFont(PDType1Font.HELVETICA, 24);
                    cs.newLineAtOffset(72, 700);
                    cs.showText("Page " + (char) ('A' + i));
                    cs.endText();
                }
            }
            doc.save(file);
        }
        return file;
    }

    /** Runs the screen on the file with the given start page and position buttons; returns the file the result screen is given. */
    private static File number(File in, String startAt, String... positionButtons) throws Exception {
        ShadowEnvironment.addExternalDir("emulated/0");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddPageNumberActivity.class)
                .putExtra("args_file_spec", new FileSpec(in.getPath()));
        Activity activity = Robolectric.buildActivity(AddPageNumberActivity.class, intent).setup().get();
        // The position buttons, tapped first (fields of the screen's binding).
        for (String button : positionButtons) {
            ((View) AddPageNumberBinding.class.getField(button).get(((AddPageNumberActivity) activity).binding)).performClick();
        }
        ((EditText) activity.findViewById(R.id.edtStartNumber)).setText(startAt);
        // A tap within 300 ms of the last one is ignored (ViewUtils.singleClick).
        Thread.sleep(350);
        activity.findViewById(R.id.btnContinue).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((EditText) activity.findViewById(R.id.edtName)).setText("numbered");
        Thread.sleep(350);
        activity.findViewById(R.id.btnPositive).performClick();
        Intent done = null;
        for (long end = System.currentTimeMillis() + 30_000; done == null && System.currentTimeMillis() < end; ) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            done = Shadows.shadowOf(activity).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull("no result screen", done);
        assertEquals(ProcessDoneActivity.class.getName(), done.getComponent().getClassName());
        return new File(((FileSpec) done.getSerializableExtra("args_file_spec")).path);
    }

    private static String pageText(PDDocument doc, int page) throws Exception {
        PDFTextStripper stripper = new PDFTextStripper();
        stripper.setStartPage(page);
        stripper.setEndPage(page);
        return stripper.getText(doc).replaceAll("Page [A-Z]", "").trim();
    }

    @Test
    public void everyPageGetsItsNumber() throws Exception {
        File out = number(pdf(3), "1");
        assertTrue(out.getName(), out.getName().startsWith("numbered"));
        try (PDDocument doc = PDDocument.load(out)) {
            assertEquals(3, doc.getNumberOfPages());
            for (int p = 1; p <= 3; p++) assertEquals(String.valueOf(p), pageText(doc, p));
        }
    }

    @Test
    public void pagesBeforeTheStartPageStayUnnumbered() throws Exception {
        File out = number(pdf(3), "2");
        try (PDDocument doc = PDDocument.load(out)) {
            assertEquals("", pageText(doc, 1));
            assertEquals("2", pageText(doc, 2));
            assertEquals("3", pageText(doc, 3));
        }
    }

    @Test
    public void theTopAndRightButtonsMoveTheNumberToTheTopRightCorner() throws Exception {
        // Top (fifth), then one step right from the centre (fourth).
        File out = number(pdf(1), "1", "fifthButton", "fourthButton");
        try (PDDocument doc = PDDocument.load(out)) {
            float[] at = new float[2];
            PDFTextStripper stripper = new PDFTextStripper() {
                @Override
                protected void writeString(String text, java.util.List<TextPosition> positions) {
                    for (TextPosition p : positions) {
                        if (p.getUnicode().equals("1")) {
                            at[0] = p.getXDirAdj();
                            at[1] = p.getYDirAdj();
                        }
                    }
                }
            };
            stripper.getText(doc);
            PDRectangle page = doc.getPage(0).getMediaBox();
            // y grows downwards here: the number sits in the page's top-right quarter.
            assertTrue(at[0] + "," + at[1], at[0] > page.getWidth() / 2 && at[1] > 0 && at[1] < page.getHeight() / 4);
        }
    }
}
