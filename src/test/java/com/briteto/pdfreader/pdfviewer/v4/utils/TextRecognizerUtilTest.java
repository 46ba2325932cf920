package com.briteto.pdfreader.pdfviewer.v4.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The AI tools' OCR of an image-only PDF: its pages drawn to bitmaps, then read by the Latin recognizer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextRecognizerUtilTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A PDF whose only page is a picture of printed words (a scan), with no text in it. */
    private File scannedPdf() throws Exception {
        BufferedImage picture;
        try (PDDocument text = new PDDocument()) {
            PDPage page = new PDPage();
            text.addPage(page);
            try (PDPageContentStream out = new PDPageContentStream(text, page)) {
                out.beginText();
                out.setFont(PDType1Font.HELVETICA_BOLD, 28);
                out.newLineAtOffset(72, 600);
                out.showText("Quarterly harvest report");
                out.endText();
            }
            picture = new PDFRenderer(text).renderImage(0, 2f);
        }
        File file = new File(app.getCacheDir(), "scan.pdf");
        try (PDDocument scan = new PDDocument()) {
            PDPage page = new PDPage();
            scan.addPage(page);
            try (PDPageContentStream out = new PDPageContentStream(scan, page)) {
                out.drawImage(LosslessFactory.createFromImage(scan, picture), 0, 0, 612, 792);
            }
            scan.save(file);
        }
        return file;
    }

    @Test
    public void theWordsOfAnImageOnlyPdfAreRecognised() throws Exception {
        List<Bitmap> pages = FileUtils.INSTANCE.pdfToBitmap(app, scannedPdf());
        assertEquals(1, pages.size());
        // Recognition waits for its task, which is not allowed on the main thread.
        String text = CompletableFuture.supplyAsync(() -> TextRecognizerUtil.INSTANCE.recognizeText(app, pages.get(0), TextRecognizerUtil.OPTION_LATIN, false)).get();
        assertTrue(text, text.contains("Quarterly harvest report"));
    }
}
