// Stand-in for PDFBox for Android (com.tom_roush:pdfbox-android, not served): hands on to Apache PDFBox
// (org.apache.pdfbox:pdfbox), of which it is the Android port.

package com.tom_roush.pdfbox.android;

import android.content.Context;

/** Apache PDFBox reads its fonts and glyph lists from its own jar, so there is nothing to load. */
public final class PDFBoxResourceLoader {
    private PDFBoxResourceLoader() {
    }

    public static void init(Context context) {
    }
}
