package com.briteto.ebook;

import android.graphics.Bitmap;

import com.artifex.mupdf.fitz.Cookie;
import com.artifex.mupdf.fitz.Link;
import com.artifex.mupdf.fitz.Rect;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The book that the reader shows (a PDF, such as one converted from DjVu, or an EPUB or FB2 laid out
 * into PDF pages), read through PDFBox for Android: its page count, the size of the page loaded last, and each page drawn into a bitmap.
 */
public final class PageDocument {
    public final int pageCount;
    /** Size in points of the page that loadPage loaded last. */
    public int width;
    public int height;
    public final PDDocument document;
    public final PDFRenderer pdfRenderer;

    public PageDocument(File file) throws IOException {
        // An EPUB or FB2 is laid out into PDF pages first.
        document = XhtmlBook.handles(file) ? PDDocument.load(XhtmlBook.toPdf(file)) : PDDocument.load(file);
        pdfRenderer = new PDFRenderer(document);
        pageCount = document.getNumberOfPages();
    }

    /** Reads the page's shown size (rotation applied) into width and height. */
    public synchronized void loadPage(int page) {
        PDPage pdPage = document.getPage(page);
        PDRectangle box = pdPage.getCropBox();
        boolean turned = pdPage.getRotation() % 180 != 0;
        width = Math.round(turned ? box.getHeight() : box.getWidth());
        height = Math.round(turned ? box.getWidth() : box.getHeight());
    }

    /**
     * Draws the page, scaled to pageWidth x pageHeight pixels, into bitmap so that the bitmap's
     * top-left corner shows the page's point (x, y); the cookie is not read.
     */
    public synchronized void render(Bitmap bitmap, int page, int x, int y, int pageWidth, int pageHeight, Cookie cookie) {
        loadPage(page);
        try {
            Bitmap image = pdfRenderer.renderImage(page, (float) pageWidth / width);
            int w = Math.min(bitmap.getWidth(), image.getWidth() - x);
            int h = Math.min(Math.min(bitmap.getHeight(), pageHeight - y), image.getHeight() - y);
            if (w <= 0 || h <= 0) {
                return;
            }
            int[] pixels = new int[w * h];
            image.getPixels(pixels, 0, w, x, y, w, h);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** The page's link areas, in points from its top-left corner (as the overlay draws them). */
    public synchronized Link[] getLinks(int page) {
        PDPage pdPage = document.getPage(page);
        PDRectangle box = pdPage.getCropBox();
        List<Link> links = new ArrayList<>();
        try {
            for (PDAnnotation annotation : pdPage.getAnnotations()) {
                if (annotation instanceof PDAnnotationLink) {
                    PDRectangle r = annotation.getRectangle();
                    links.add(new Link(new Rect(r.getLowerLeftX() - box.getLowerLeftX(), box.getUpperRightY() - r.getUpperRightY(),
                            r.getUpperRightX() - box.getLowerLeftX(), box.getUpperRightY() - r.getLowerLeftY())));
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return links.toArray(new Link[0]);
    }

    public synchronized void close() {
        try {
            document.close();
        } catch (IOException ignored) {
            // the file stays as it was; nothing was written
        }
    }
}
