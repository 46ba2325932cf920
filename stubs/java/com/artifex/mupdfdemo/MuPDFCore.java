// Stand-in for the MuPDF viewer (com.artifex.mupdfdemo, MuPDF's native library and viewer classes, not
// served): hands on to Apache PDFBox (org.apache.pdfbox:pdfbox) to read, render, search and change PDF pages,
// and shows the pages one under the other.

package com.artifex.mupdfdemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.pdmodel.graphics.color.PDColor;
import org.apache.pdfbox.pdmodel.graphics.color.PDDeviceRGB;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationTextMarkup;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.PDFTextStripperByArea;
import org.apache.pdfbox.text.TextPosition;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** A PDF document: pages in points, with a top-left origin as the views use. */
public class MuPDFCore {
    private final File file;
    private PDDocument document;
    private boolean needsPassword;
    private boolean changed;

    public MuPDFCore(Context context, String path) throws IOException {
        file = new File(path);
        try {
            document = PDDocument.load(file);
        } catch (InvalidPasswordException e) {
            needsPassword = true;
        }
    }

    public boolean needsPassword() {
        return needsPassword;
    }

    public synchronized boolean authenticatePassword(String password) {
        try {
            document = PDDocument.load(file, password);
            needsPassword = false;
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public synchronized int countPages() {
        return document == null ? 0 : document.getNumberOfPages();
    }

    /** The page size in points, as shown (rotation applied). */
    public synchronized PointF getPageSize(int page) {
        PDPage pdPage = document.getPage(page);
        PDRectangle box = pdPage.getCropBox();
        boolean turned = pdPage.getRotation() % 180 != 0;
        return turned ? new PointF(box.getHeight(), box.getWidth()) : new PointF(box.getWidth(), box.getHeight());
    }

    public String fileFormat() {
        return "PDF " + (document == null ? "" : document.getVersion());
    }

    public boolean isUnencryptedPDF() {
        return document != null && !document.isEncrypted();
    }

    public boolean wasOpenedFromBuffer() {
        return false;
    }

    public boolean hasChanges() {
        return changed;
    }

    /** Writes the changes into the document's file. */
    public synchronized void saveNotSynchronized() {
        if (!changed) {
            return;
        }
        try {
            File temp = new File(file.getPath() + ".saving");
            document.save(temp);
            if (temp.renameTo(file)) {
                changed = false;
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot save " + file, e);
        }
    }

    /** The page's text as a small HTML document, one paragraph per block of lines. */
    public synchronized byte[] html(int page) {
        StringBuilder html = new StringBuilder("<html><body>");
        for (String paragraph : pageText(page).split("\\n\\s*\\n")) {
            if (!paragraph.isBlank()) {
                html.append("<p>").append(escape(paragraph.trim())).append("</p>");
            }
        }
        return html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Renders the page at the given width in pixels. */
    synchronized Bitmap renderPage(int page, int width) throws IOException {
        float scale = width / getPageSize(page).x;
        BufferedImage image = new PDFRenderer(document).renderImage(page, scale);
        int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        return Bitmap.createBitmap(pixels, image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
    }

    /** The boxes, in page points, of each case-insensitive match of the text on the page. */
    synchronized RectF[] searchPage(int page, String text) {
        List<TextPosition> glyphs = new ArrayList<>();
        StringBuilder chars = new StringBuilder();
        try {
            PDFTextStripper stripper = new PDFTextStripper() {
                @Override
                protected void writeString(String string, List<TextPosition> positions) {
                    for (TextPosition position : positions) {
                        glyphs.add(position);
                        chars.append(position.getUnicode().isEmpty() ? ' ' : position.getUnicode().charAt(0));
                    }
                    glyphs.add(null);
                    chars.append(' ');
                }
            };
            stripper.setSortByPosition(true);
            stripper.setStartPage(page + 1);
            stripper.setEndPage(page + 1);
            stripper.getText(document);
        } catch (IOException e) {
            return new RectF[0];
        }
        String haystack = chars.toString().toLowerCase(Locale.ROOT);
        String needle = text.toLowerCase(Locale.ROOT);
        List<RectF> boxes = new ArrayList<>();
        for (int at = haystack.indexOf(needle); at >= 0; at = haystack.indexOf(needle, at + 1)) {
            RectF box = null;
            for (int i = at; i < at + needle.length(); i++) {
                TextPosition glyph = glyphs.get(i);
                if (glyph == null) {
                    continue;
                }
                RectF glyphBox = new RectF(glyph.getXDirAdj(), glyph.getYDirAdj() - glyph.getHeightDir(),
                        glyph.getXDirAdj() + glyph.getWidthDirAdj(), glyph.getYDirAdj());
                if (box == null) {
                    box = glyphBox;
                } else {
                    box.union(glyphBox);
                }
            }
            if (box != null) {
                boxes.add(box);
            }
        }
        return boxes.toArray(new RectF[0]);
    }

    /** The text inside an area of the page, given in page points. */
    synchronized String textInRect(int page, RectF area) {
        try {
            PDFTextStripperByArea stripper = new PDFTextStripperByArea();
            stripper.addRegion("area", new java.awt.geom.Rectangle2D.Float(area.left, area.top, area.width(), area.height()));
            stripper.extractRegions(document.getPage(page));
            return stripper.getTextForRegion("area").trim();
        } catch (IOException e) {
            return "";
        }
    }

    /** Marks an area of the page, given in page points, with a highlight, underline or strike-out. */
    synchronized void addMarkup(int page, RectF area, Annotation.Type type) throws IOException {
        String subtype = type == Annotation.Type.UNDERLINE ? PDAnnotationTextMarkup.SUB_TYPE_UNDERLINE
                : type == Annotation.Type.STRIKEOUT ? PDAnnotationTextMarkup.SUB_TYPE_STRIKEOUT
                : PDAnnotationTextMarkup.SUB_TYPE_HIGHLIGHT;
        PDPage pdPage = document.getPage(page);
        float height = pdPage.getCropBox().getHeight();
        PDRectangle rect = new PDRectangle(area.left, height - area.bottom, area.width(), area.height());
        PDAnnotationTextMarkup markup = new PDAnnotationTextMarkup(subtype);
        markup.setRectangle(rect);
        markup.setQuadPoints(new float[] {rect.getLowerLeftX(), rect.getUpperRightY(), rect.getUpperRightX(), rect.getUpperRightY(),
                rect.getLowerLeftX(), rect.getLowerLeftY(), rect.getUpperRightX(), rect.getLowerLeftY()});
        markup.setColor(type == Annotation.Type.HIGHLIGHT ? new PDColor(new float[] {1f, 1f, 0f}, PDDeviceRGB.INSTANCE)
                : new PDColor(new float[] {1f, 0f, 0f}, PDDeviceRGB.INSTANCE));
        markup.constructAppearances(document);
        pdPage.getAnnotations().add(markup);
        changed = true;
    }

    /** The last of the page's annotations whose rectangle holds the point (page points, top-left origin), or -1. */
    synchronized int annotationAt(int page, float x, float y) {
        try {
            PDPage pdPage = document.getPage(page);
            List<PDAnnotation> annotations = pdPage.getAnnotations();
            for (int i = annotations.size() - 1; i >= 0; i--) {
                if (annotations.get(i).getRectangle().contains(x, pdPage.getCropBox().getHeight() - y)) {
                    return i;
                }
            }
        } catch (IOException e) {
            // An unreadable annotation list holds nothing to tap.
        }
        return -1;
    }

    /** Takes one of the page's annotations off the page. */
    synchronized void deleteAnnotation(int page, int index) {
        try {
            List<PDAnnotation> annotations = document.getPage(page).getAnnotations();
            annotations.remove(index);
            document.getPage(page).setAnnotations(annotations);
            changed = true;
        } catch (IOException e) {
            throw new IllegalStateException("Cannot delete an annotation", e);
        }
    }

    /** Draws strokes, given as points in page points, onto the page. */
    synchronized void addInk(int page, List<List<PointF>> strokes, int color, float width) throws IOException {
        PDPage pdPage = document.getPage(page);
        float height = pdPage.getCropBox().getHeight();
        try (PDPageContentStream content = new PDPageContentStream(document, pdPage, PDPageContentStream.AppendMode.APPEND, true, true)) {
            content.setStrokingColor(((color >> 16) & 0xFF) / 255f, ((color >> 8) & 0xFF) / 255f, (color & 0xFF) / 255f);
            content.setLineWidth(width);
            content.setLineCapStyle(1);
            content.setLineJoinStyle(1);
            for (List<PointF> stroke : strokes) {
                for (int i = 0; i < stroke.size(); i++) {
                    PointF point = stroke.get(i);
                    if (i == 0) {
                        content.moveTo(point.x, height - point.y);
                    } else {
                        content.lineTo(point.x, height - point.y);
                    }
                }
                content.stroke();
            }
        }
        changed = true;
    }

    private synchronized String pageText(int page) {
        try {
            PDFTextStripper stripper = new PDFTextStripper();
            stripper.setStartPage(page + 1);
            stripper.setEndPage(page + 1);
            return stripper.getText(document);
        } catch (IOException e) {
            return "";
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br/>");
    }
}
