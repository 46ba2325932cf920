package com.briteto.pdfreader.pdfviewer.shell;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Host stand-in for Android's PdfRenderer, whose PDFium library Robolectric does not carry: the document is read and
 * its pages drawn by Apache PDFBox (served). Registered in robolectric.properties.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    @RealObject private PdfRenderer realRenderer;
    private ParcelFileDescriptor input;
    private PDDocument document;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        this.input = input;
        document = PDDocument.load(new FileInputStream(input.getFileDescriptor()));
    }

    @Implementation
    protected int getPageCount() {
        return document.getNumberOfPages();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        if (index < 0 || index >= getPageCount()) throw new IllegalArgumentException("Invalid page index");
        return Shadow.newInstance(PdfRenderer.Page.class, new Class<?>[] {PdfRenderer.class, int.class}, new Object[] {realRenderer, index});
    }

    @Implementation
    protected void close() {
        try {
            document.close();
            input.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    /** A page in points (1/72 inch), as Android gives it. */
    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        private ShadowPdfRenderer renderer;
        private int index;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            this.renderer = Shadow.extract(renderer);
            this.index = index;
        }

        private PDRectangle box() {
            return renderer.document.getPage(index).getCropBox();
        }

        @Implementation
        protected int getIndex() {
            return index;
        }

        @Implementation
        protected int getWidth() {
            return (int) box().getWidth();
        }

        @Implementation
        protected int getHeight() {
            return (int) box().getHeight();
        }

        /** Without a transform the page fills the clip (or the whole bitmap), as on a device. */
        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
            RectF target = new RectF(0, 0, getWidth(), getHeight());
            if (transform != null) transform.mapRect(target);
            else target.set(destClip != null ? new RectF(destClip) : new RectF(0, 0, destination.getWidth(), destination.getHeight()));
            int width = Math.round(target.width()), height = Math.round(target.height());
            if (width <= 0 || height <= 0) return;
            BufferedImage image;
            try {
                image = new PDFRenderer(renderer.document).renderImage(index, width / box().getWidth(), ImageType.RGB);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            int left = Math.max(0, Math.round(target.left)), top = Math.max(0, Math.round(target.top));
            int shownWidth = Math.min(destination.getWidth() - left, image.getWidth());
            int shownHeight = Math.min(destination.getHeight() - top, image.getHeight());
            if (shownWidth <= 0 || shownHeight <= 0) return;
            int[] pixels = image.getRGB(0, 0, shownWidth, shownHeight, null, 0, shownWidth);
            destination.setPixels(pixels, 0, shownWidth, left, top, shownWidth, shownHeight);
        }

        @Implementation
        protected void close() {}
    }
}
