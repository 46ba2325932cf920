/*
 * Holds one page's fixed index and a mutable rotation in degrees, which starts at 0 and changes
 * through setRotate or plusRotation.
 */
package com.briteto.pdfreader.pdfviewer.tools.model;

public class PageSpec {

    private final int index;
    private int rotate;

    public PageSpec(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public int getRotate() {
        return rotate;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    /**
     * Add 90 to rotation degree
     * @return the new rotation degree
     */
    public int plusRotation() {
        // The compound assignment returns the updated field, so a rotation of 90 becomes and
        // returns 180.
        return rotate += 90;
    }
}
