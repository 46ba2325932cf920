// Stand-in for MuPDF's Java bindings (com.artifex.mupdf.fitz, not served): the plain value types the app's
// own document code passes around.

package com.artifex.mupdf.fitz;

public class Rect {
    public float x0;
    public float y0;
    public float x1;
    public float y1;

    public Rect(float x0, float y0, float x1, float y1) {
        this.x0 = x0;
        this.y0 = y0;
        this.x1 = x1;
        this.y1 = y1;
    }
}
