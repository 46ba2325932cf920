// Stand-in for PDFBox for Android (com.tom_roush:pdfbox-android, not served): hands on to Apache PDFBox
// (org.apache.pdfbox:pdfbox), of which it is the Android port.

package com.tom_roush.pdfbox.pdmodel;

import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PDPage {
    final org.apache.pdfbox.pdmodel.PDPage page;

    PDPage(org.apache.pdfbox.pdmodel.PDPage page) {
        this.page = page;
    }

    public int getRotation() {
        return page.getRotation();
    }

    public void setRotation(int rotation) {
        page.setRotation(rotation);
    }

    public PDRectangle getCropBox() {
        return rectangle(page.getCropBox());
    }

    /** The page's annotations; a link annotation is a PDAnnotationLink. */
    public List<PDAnnotation> getAnnotations() throws IOException {
        List<PDAnnotation> annotations = new ArrayList<>();
        for (org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation annotation : page.getAnnotations()) {
            PDRectangle rectangle = rectangle(annotation.getRectangle());
            annotations.add(annotation instanceof org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink
                    ? new PDAnnotationLink(rectangle) : new PDAnnotation(rectangle));
        }
        return annotations;
    }

    private static PDRectangle rectangle(org.apache.pdfbox.pdmodel.common.PDRectangle box) {
        return new PDRectangle(box.getLowerLeftX(), box.getLowerLeftY(), box.getWidth(), box.getHeight());
    }
}
