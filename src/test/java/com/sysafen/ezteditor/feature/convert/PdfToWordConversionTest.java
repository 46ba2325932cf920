package com.sysafen.ezteditor.feature.convert;

import static org.junit.Assert.assertEquals;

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
 * E3: a PDF handed to the conversion screen for Word shows its name and the Word target, and converts
 * to a DOCX of the PDF's text (the office engine's stand-in hands the text on to PDFBox and POI).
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

    /** The words of a DOCX, as POI reads them. */
    private static String words(File docx) throws Exception {
        try (org.apache.poi.xwpf.usermodel.XWPFDocument doc = new org.apache.poi.xwpf.usermodel.XWPFDocument(new java.io.FileInputStream(docx));
             org.apache.poi.xwpf.extractor.XWPFWordExtractor text = new org.apache.poi.xwpf.extractor.XWPFWordExtractor(doc)) {
            return text.getText();
        }
    }

    /** Hands the PDF to the conversion screen for Word, as the viewer's More menu does, and converts it. */
    private void convertToWord(File pdf) throws Exception {
        Activity viewer = Robolectric.buildActivity(Activity.class).create().get();
        PdfEngineLauncher.openConversion(viewer, Uri.fromFile(pdf), PdfEngineLauncher.TARGET_WORD);
        Intent request = Shadows.shadowOf(viewer).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(PdfConvertActivity.class, request).setup().get();
        settle();
        assertEquals(pdf.getName(), ((TextView) screen.findViewById(R.id.convert_file_name)).getText().toString());
        assertEquals(app.getString(R.string.convert_start_format, "DOCX"),
                ((TextView) screen.findViewById(R.id.convert_btn_start)).getText().toString());
        screen.findViewById(R.id.convert_btn_start).performClick();
        // The conversion runs off the main thread: wait for its result, up to a minute on a loaded machine.
        for (int i = 0; i < 30 && screen.findViewById(R.id.convert_result_panel).getVisibility() != View.VISIBLE; i++) settle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.convert_result_panel).getVisibility());
    }

    @Test
    public void pdfToWordWritesADocxOfThePdfsTextOrOfTheWordsRecognisedOnAScannedPage() throws Exception {
        File pdf = new File(app.getFilesDir(), "report.pdf");
        try (PDDocument doc = new PDDocument()) {
            PDPage page = new PDPage();
            doc.addPage(page);
            try (org.apache.pdfbox.pdmodel.PDPageContentStream text = new org.apache.pdfbox.pdmodel.PDPageContentStream(doc, page)) {
                text.beginText();
                text.setFont(org.apache.pdfbox.pdmodel.font.PDType1Font.HELVETICA, 12);
                text.newLineAtOffset(72, 700);
                text.showText("Quarterly report");
                text.newLineAtOffset(0, -20);
                text.showText("Sales went up");
                text.endText();
            }
            doc.save(pdf);
        }
        convertToWord(pdf);
        // A paragraph a line of the PDF.
        assertEquals("Quarterly report\nSales went up\n", words(new File(app.getFilesDir(), "converted/report.docx")));

        // A scanned page (a picture of words, no text) goes through the app's text recognition instead.
        java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(1200, 300, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = picture.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, 1200, 300);
        g.setColor(java.awt.Color.BLACK);
        g.setFont(new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 64));
        g.drawString("Quarterly harvest report", 60, 160);
        File scan = new File(app.getFilesDir(), "scan.pdf");
        try (PDDocument doc = new PDDocument()) {
            PDPage page = new PDPage();
            doc.addPage(page);
            try (org.apache.pdfbox.pdmodel.PDPageContentStream out = new org.apache.pdfbox.pdmodel.PDPageContentStream(doc, page)) {
                out.drawImage(org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory.createFromImage(doc, picture), 0, 500, 612, 153);
            }
            doc.save(scan);
        }
        convertToWord(scan);
        // The page holds no text: the app's text recognition reads the picture, and its lines make the DOCX.
        assertEquals("Quarterly harvest report\n", words(new File(app.getFilesDir(), "converted/scan.docx")));
    }
}
