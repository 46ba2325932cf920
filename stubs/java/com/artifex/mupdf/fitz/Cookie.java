// Stand-in for MuPDF's Java bindings (com.artifex.mupdf.fitz, not served): the plain value types the app's
// own document code passes around.

package com.artifex.mupdf.fitz;

/** Lets a running render be told to stop; no render here reads it. */
public class Cookie {
    public void abort() {
    }

    public void destroy() {
    }
}
