// Stand-in for MuPDF's Java bindings (com.artifex.mupdf.fitz, not served): the plain value types the app's
// own document code passes around.

package com.artifex.mupdf.fitz;

/** A link area on a page. */
public class Link {
    private final Rect bounds;

    public Link(Rect bounds) {
        this.bounds = bounds;
    }

    public Rect getBounds() {
        return bounds;
    }
}
