// Stand-in for the MuPDF viewer (com.artifex.mupdfdemo, MuPDF's native library and viewer classes, not
// served): hands on to Apache PDFBox (org.apache.pdfbox:pdfbox) to read, render, search and change PDF pages,
// and shows the pages one under the other.

package com.artifex.mupdfdemo;

/** A page view's editing actions. */
public interface MuPDFView {
    void deselectText();

    boolean copySelection();

    boolean markupSelection(Annotation.Type type);

    void deselectAnnotation();

    void deleteSelectedAnnotation();

    boolean saveDraw();

    void cancelDraw();
}
