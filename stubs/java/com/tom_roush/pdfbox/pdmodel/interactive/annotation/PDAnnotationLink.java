// Stand-in for PDFBox for Android (com.tom_roush:pdfbox-android, not served): hands on to Apache PDFBox
// (org.apache.pdfbox:pdfbox), of which it is the Android port.

package com.tom_roush.pdfbox.pdmodel.interactive.annotation;

import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;

/** A link annotation. */
public class PDAnnotationLink extends PDAnnotation {
    public PDAnnotationLink(PDRectangle rectangle) {
        super(rectangle);
    }
}
