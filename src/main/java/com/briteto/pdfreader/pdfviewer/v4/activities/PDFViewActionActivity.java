package com.briteto.pdfreader.pdfviewer.v4.activities;

/**
 * The PDF editor as other apps open it, with its numbered copies PDFViewAction2..8. The editor sets
 * showAds to false before it restarts itself after a save or a theme change, so that restart runs
 * with ads off.
 */
public class PDFViewActionActivity extends PDFViewEditorActivity {
    public static boolean showAds = true;

    public static void setShowAds(boolean show) {
        showAds = show;
    }
}
