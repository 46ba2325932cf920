// Stand-in for PDFBox for Android (com.tom_roush:pdfbox-android, not served): hands on to Apache PDFBox
// (org.apache.pdfbox:pdfbox), of which it is the Android port.

package com.tom_roush.pdfbox.pdmodel;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

public class PDDocument implements Closeable {
    private final org.apache.pdfbox.pdmodel.PDDocument document;

    public PDDocument() {
        this(new org.apache.pdfbox.pdmodel.PDDocument());
    }

    private PDDocument(org.apache.pdfbox.pdmodel.PDDocument document) {
        this.document = document;
    }

    public static PDDocument load(File file) throws IOException {
        return new PDDocument(org.apache.pdfbox.pdmodel.PDDocument.load(file));
    }

    public static PDDocument load(byte[] input) throws IOException {
        return new PDDocument(org.apache.pdfbox.pdmodel.PDDocument.load(input));
    }

    /** The Apache PDFBox document this one stands for. */
    public org.apache.pdfbox.pdmodel.PDDocument toPdfBox() {
        return document;
    }

    public int getNumberOfPages() {
        return document.getNumberOfPages();
    }

    public PDPage getPage(int pageIndex) {
        return new PDPage(document.getPage(pageIndex));
    }

    public void addPage(PDPage page) {
        document.addPage(page.page);
    }

    public void removePage(int pageIndex) {
        document.removePage(pageIndex);
    }

    public void save(File file) throws IOException {
        document.save(file);
    }

    @Override
    public void close() throws IOException {
        document.close();
    }
}
