// Stand-in for PDFBox for Android (com.tom_roush:pdfbox-android, not served): hands on to Apache PDFBox
// (org.apache.pdfbox:pdfbox), of which it is the Android port.

package com.tom_roush.pdfbox.rendering;

import android.graphics.Bitmap;

import com.tom_roush.pdfbox.pdmodel.PDDocument;

import java.awt.image.BufferedImage;
import java.io.IOException;

/** Draws a document's pages into Android bitmaps. */
public class PDFRenderer {
    private final org.apache.pdfbox.rendering.PDFRenderer renderer;

    public PDFRenderer(PDDocument document) {
        renderer = new org.apache.pdfbox.rendering.PDFRenderer(document.toPdfBox());
    }

    /** The page drawn at scale (1 = 72 dpi) on an opaque bitmap. */
    public Bitmap renderImage(int pageIndex, float scale) throws IOException {
        BufferedImage image = renderer.renderImage(pageIndex, scale);
        int width = image.getWidth();
        int height = image.getHeight();
        return Bitmap.createBitmap(image.getRGB(0, 0, width, height, null, 0, width), width, height, Bitmap.Config.ARGB_8888);
    }
}
