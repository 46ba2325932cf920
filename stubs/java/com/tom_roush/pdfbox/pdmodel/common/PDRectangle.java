// Stand-in for PDFBox for Android (com.tom_roush:pdfbox-android, not served): hands on to Apache PDFBox
// (org.apache.pdfbox:pdfbox), of which it is the Android port.

package com.tom_roush.pdfbox.pdmodel.common;

/** A rectangle in PDF units: its lower-left corner, width and height. */
public class PDRectangle {
    private final float x;
    private final float y;
    private final float width;
    private final float height;

    public PDRectangle(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public float getLowerLeftX() {
        return x;
    }

    public float getLowerLeftY() {
        return y;
    }

    public float getUpperRightX() {
        return x + width;
    }

    public float getUpperRightY() {
        return y + height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
