// Stand-in for PDFBox for Android (com.tom_roush:pdfbox-android, not served): hands on to Apache PDFBox
// (org.apache.pdfbox:pdfbox), of which it is the Android port.

package com.tom_roush.pdfbox.pdmodel.interactive.annotation;

import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;

/** An annotation of a page: here only the rectangle that it covers. */
public class PDAnnotation {
    private final PDRectangle rectangle;

    public PDAnnotation(PDRectangle rectangle) {
        this.rectangle = rectangle;
    }

    public PDRectangle getRectangle() {
        return rectangle;
    }
}
