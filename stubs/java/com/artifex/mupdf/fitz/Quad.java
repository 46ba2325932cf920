// Stand-in for MuPDF's Java bindings (com.artifex.mupdf.fitz, not served): the plain value types the app's
// own document code passes around.

package com.artifex.mupdf.fitz;

/** Four corners of a (possibly rotated) box, such as a text match. */
public class Quad {
    public float ul_x;
    public float ul_y;
    public float ur_x;
    public float ur_y;
    public float ll_x;
    public float ll_y;
    public float lr_x;
    public float lr_y;

    public Quad(float ul_x, float ul_y, float ur_x, float ur_y, float ll_x, float ll_y, float lr_x, float lr_y) {
        this.ul_x = ul_x;
        this.ul_y = ul_y;
        this.ur_x = ur_x;
        this.ur_y = ur_y;
        this.ll_x = ll_x;
        this.ll_y = ll_y;
        this.lr_x = lr_x;
        this.lr_y = lr_y;
    }
}
