// Stand-in for the MuPDF viewer (com.artifex.mupdfdemo, MuPDF's native library and viewer classes, not
// served): hands on to Apache PDFBox (org.apache.pdfbox:pdfbox) to read, render, search and change PDF pages,
// and shows the pages one under the other.

package com.artifex.mupdfdemo;

import android.graphics.Bitmap;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

/** Stamps a picture onto one page of a PDF file and writes the result to another file. */
public class SavePdf {
    private final String inPath;
    private final String outPath;
    private int pageNum = 1;
    private Bitmap bitmap;
    private float ratioX;
    private float ratioY;
    private float widthScale;
    private float currentScale = 1f;

    public SavePdf(String inPath, String outPath) {
        this.inPath = inPath;
        this.outPath = outPath;
    }

    /** The page, counted from 1. */
    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** Where the picture's top-left corner goes, as shares of the page width and height. */
    public void setPositionRatio(float ratioX, float ratioY) {
        this.ratioX = ratioX;
        this.ratioY = ratioY;
    }

    /** The page's share of the page view width taken by one picture pixel. */
    public void setWidthScale(float widthScale) {
        this.widthScale = widthScale;
    }

    public void setCurrentScale(float currentScale) {
        this.currentScale = currentScale;
    }

    /** Writes the page with the picture on it; false when that fails. */
    public boolean addText3() {
        try (PDDocument document = PDDocument.load(new File(inPath))) {
            PDPage page = document.getPage(pageNum - 1);
            PDRectangle box = page.getCropBox();
            float width = bitmap.getWidth() * widthScale * box.getWidth() / currentScale;
            float height = width * bitmap.getHeight() / bitmap.getWidth();
            float x = box.getLowerLeftX() + ratioX * box.getWidth();
            float y = box.getUpperRightY() - ratioY * box.getHeight() - height;
            PDImageXObject image = LosslessFactory.createFromImage(document, toImage(bitmap));
            try (PDPageContentStream content = new PDPageContentStream(document, page, PDPageContentStream.AppendMode.APPEND, true, true)) {
                content.drawImage(image, x, y, width, height);
            }
            document.save(new File(outPath));
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    /** Writes the working copy out whole over the original file. */
    public static void saveRevivalPage(String workingPath, String originalPath) {
        try (PDDocument document = PDDocument.load(new File(workingPath))) {
            document.save(new File(originalPath));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + originalPath, e);
        }
    }

    private static BufferedImage toImage(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        BufferedImage image = new BufferedImage(bitmap.getWidth(), bitmap.getHeight(), BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, bitmap.getWidth(), bitmap.getHeight(), pixels, 0, bitmap.getWidth());
        return image;
    }
}
