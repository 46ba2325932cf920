/*
 * Stamps page numbers onto PDF pages with iText. For each page from the start page to the end,
 * createPageNumberImage draws the number, with an optional faded shadow, into a template sized to
 * the text plus padding. applyMargin wraps that in a larger template, and processPageNumber places
 * it at a page edge or corner with the configured opacity. The preview path copies only the first
 * page to a temporary cache file, numbers it and deletes the copy. Each finished output is passed
 * to the media scanner.
 */
package com.briteto.pdfreader.pdfviewer.Utils.pdf;

import android.media.MediaScannerConnection;

import com.briteto.pdfreader.pdfviewer.App;
import com.briteto.pdfreader.pdfviewer.tools.model.pagenum.PageNumber;
import com.itextpdf.awt.geom.AffineTransform;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Image;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfCopy;
import com.itextpdf.text.pdf.PdfGState;
import com.itextpdf.text.pdf.PdfImportedPage;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.PdfTemplate;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;
import java.util.UUID;

public class PageNumberHelper {

    public static void makePageNumber(String inPdfPath, String outPdfPath, PageNumber pageNumber)
            throws DocumentException, IOException {
        makePageNumberInternal(inPdfPath, outPdfPath, pageNumber, false);
    }

    public static String makePageNumberPreview(String inPdfPath, PageNumber pageNumber)
            throws DocumentException, IOException {
        Objects.requireNonNull(inPdfPath);
        Objects.requireNonNull(pageNumber);
        // A random name keeps the one-page extract apart from other cache files; the finally block
        // deletes it even when numbering fails.
        File header = CacheHelper.getCacheFile(UUID.randomUUID().toString() + ".pdf");
        // Fixed name, so each preview overwrites the last and callers always get the same path.
        File result = CacheHelper.getCacheFile("~cache-page_number-preview.pdf");
        try {
            exportFirstPage(inPdfPath, header.getPath());
            makePageNumberInternal(header.getPath(), result.getPath(), pageNumber, true);
        } finally {
            CacheHelper.clearCacheFile(header);
        }
        return result.getPath();
    }

    private static void makePageNumberInternal(String inPdfPath, String outPdfPath, PageNumber pageNumber, Boolean preview)
            throws DocumentException, IOException {
        Objects.requireNonNull(inPdfPath);
        Objects.requireNonNull(outPdfPath);
        Objects.requireNonNull(pageNumber);
        try (FileInputStream inputStream = new FileInputStream(inPdfPath);
             FileOutputStream outputStream = new FileOutputStream(outPdfPath)) {
            PdfReader pdfReader = new PdfReader(inputStream);
            try {
                PdfStamper pdfStamper = new PdfStamper(pdfReader, outputStream);
                // iText pages are 1-based; a preview has one page, so it starts at 1. A start page
                // above the page count runs the loop zero times and writes an unnumbered copy.
                int startAt = preview ? 1 : pageNumber.getStartNumberingAtPage();
                for (int i = startAt, pages = pdfReader.getNumberOfPages(); i <= pages; i++) {
                    // The printed number is the page's own index, so starting at page 3 labels
                    // that page "3", not "1".
                    Image image = createPageNumberImage(pdfStamper.getWriter(), pageNumber, i);
                    processPageNumber(pdfReader.getPageSize(i), pdfStamper.getOverContent(i), image, pageNumber);
                }
                // Closing the stamper writes the output, so it must happen before the reader and
                // the streams close.
                pdfStamper.close();
            } finally {
                pdfReader.close();
            }
        }
        // Runs after the streams close, so the scanner sees the complete file.
        MediaScannerConnection.scanFile(App.getMyApp(),
                new String[]{outPdfPath}, null, null);
    }

    private static Image createPageNumberImage(PdfWriter pdfWriter, PageNumber pageNumber, int pageIndex) throws DocumentException {
        // 16 points of padding per side, 32 across each axis.
        final int pad = 16 * 2;
        final String pageNumberValue = String.valueOf(pageIndex);
        final BaseFont baseFont = pageNumber.getTextFont();
        final BaseColor color = pageNumber.getTextColor();
        final float alpha = pageNumber.getAlpha();
        final float margin = pageNumber.getMargin();
        final float fontSize = pageNumber.getTextSize();
        final float shadowOffset = pageNumber.getShadowOffset();
        final float textWidth = baseFont.getWidthPoint(pageNumberValue, fontSize);
        // Descent lies below the baseline and is negative, so subtracting it adds its size; e.g.
        // ascent 9 and descent -3 give 12.
        final float textHeight = baseFont.getAscentPoint(pageNumberValue, fontSize) - baseFont.getDescentPoint(pageNumberValue, fontSize);
        final float imageWidth = textWidth + pad;
        final float imageHeight = textHeight + pad;

        PdfTemplate pdfTemplate = PdfTemplate.createTemplate(pdfWriter, imageWidth, imageHeight);

        final float textX = pad / 2f;
        // Because imageHeight is textHeight + pad, this always works out to pad/2 = 16, the same
        // as textX.
        final float textY = (imageHeight - textHeight) / 2f;

        if (shadowOffset > 0) {
            final PdfGState shadowState = new PdfGState();
            shadowState.setFillOpacity(alpha * 0.25f);
            // The shadow is shifted right by three quarters of the offset and down by the full
            // offset; e.g. offset 4 puts it 3 points right and 4 points lower.
            final float offset = shadowOffset * 0.75f;

            // Saving and restoring state keeps the shadow's reduced opacity from applying to the
            // main text drawn next.
            pdfTemplate.saveState();
            pdfTemplate.beginText();
            pdfTemplate.setFontAndSize(baseFont, fontSize);
            pdfTemplate.setColorFill(color);
            pdfTemplate.setGState(shadowState);
            pdfTemplate.showTextAligned(Element.ALIGN_LEFT, pageNumberValue,
                    textX + offset, textY + (-1 * shadowOffset), 0);
            pdfTemplate.endText();
            pdfTemplate.restoreState();
        }

        pdfTemplate.beginText();
        pdfTemplate.setFontAndSize(baseFont, fontSize);
        pdfTemplate.setColorFill(color);
        pdfTemplate.showTextAligned(Element.ALIGN_LEFT, pageNumberValue,
                textX, textY, 0);
        pdfTemplate.endText();

        Image image = Image.getInstance(pdfTemplate);
        image = applyMargin(pdfWriter, image, margin);
        return image;
    }

    private static Image applyMargin(PdfWriter pdfWriter, Image image, float margin) throws DocumentException {
        // With zero or negative margin, the image is just copied and anchored at the origin.
        if (margin <= 0) {
            image = Image.getInstance(image);
            image.setAbsolutePosition(0f, 0f);
            return image;
        }

        final float width = image.getWidth() + margin * 2;
        final float height = image.getHeight() + margin * 2;

        PdfTemplate pdfTemplate = PdfTemplate.createTemplate(pdfWriter, width, height);

        // The image sits margin points from the lower-left corner, leaving equal space on every
        // side; e.g. a 40x30 image with margin 10 becomes 60x50.
        image.setAbsolutePosition(margin, margin);
        pdfTemplate.addImage(image);

        image = Image.getInstance(pdfTemplate);
        image.setAbsolutePosition(0f, 0f);

        return image;
    }

    private static void processPageNumber(Rectangle pageSize, PdfContentByte pdfContentByte, Image image, PageNumber pageNumber)
            throws DocumentException {
        final float pageWidth = pageSize.getWidth();
        final float pageHeight = pageSize.getHeight();
        final float imageWidth = image.getScaledWidth();
        final float imageHeight = image.getScaledHeight();
        final float imageWidthHalf = imageWidth / 2f;

        int verPosition = pageNumber.getPositionVer();
        int hozPosition = pageNumber.getPositionHoz();

        float positionX = 0, positionY = 0;
        // 1 = top, anything else = bottom
        if (verPosition == 1) {
            positionY = pageHeight - imageHeight;
            // 0 = left, 2 = right, anything else = center
            switch (hozPosition) {
                case 0:
                    positionX = 0;
                    break;
                default:
                    // Centres the image; e.g. a 595-point-wide page and a 60-point image give
                    // 297.5 - 30 = 267.5.
                    positionX = pageWidth / 2f - imageWidthHalf;
                    break;
                case 2:
                    positionX = pageWidth - imageWidth;
                    break;
            }
        } else {
            positionY = 0;
            switch (hozPosition) {
                case 0:
                    positionX = 0;
                    break;
                default:
                    positionX = pageWidth / 2f - imageWidthHalf;
                    break;
                case 2:
                    positionX = pageWidth - imageWidth;
                    break;
            }
        }

        // This opacity covers the whole number image, text and shadow alike.
        PdfGState pdfGState = new PdfGState();
        pdfGState.setFillOpacity(pageNumber.getAlpha());

        AffineTransform transform = new AffineTransform();
        transform.translate(positionX, positionY);

        // The translation moves the image, anchored at 0,0, to the chosen spot; save and restore
        // keep both the move and the opacity out of later page content.
        pdfContentByte.saveState();
        pdfContentByte.setGState(pdfGState);
        pdfContentByte.transform(transform);
        pdfContentByte.addImage(image);
        pdfContentByte.restoreState();
    }

    private static void exportFirstPage(String srcPdfPath, String destPdfPath)
            throws IOException, DocumentException {
        try (FileInputStream inputStream = new FileInputStream(srcPdfPath);
             FileOutputStream outputStream = new FileOutputStream(destPdfPath)) {
            PdfReader pdfReader = new PdfReader(inputStream);
            try {
                Document document = new Document();
                PdfCopy pdfCopy = new PdfCopy(document, outputStream);
                document.open();
                // Page 1 is the first page in iText, so only it is copied; document.close()
                // finishes writing the copy before the reader is closed.
                PdfImportedPage importedPage = pdfCopy.getImportedPage(pdfReader, 1);
                pdfCopy.addPage(importedPage);
                document.close();
            } finally {
                pdfReader.close();
            }
        }
    }

    private PageNumberHelper() {
    }

}
