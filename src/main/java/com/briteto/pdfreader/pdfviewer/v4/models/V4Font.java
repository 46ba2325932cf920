package com.briteto.pdfreader.pdfviewer.v4.models;

import android.graphics.Typeface;

/**
 * A font of the add-text tool: the typeface loaded from assets/fonts and its name, as the list shows
 * it and AppUtils.font stores it.
 */
public final class V4Font {
    private final Typeface font;
    private final String displayName;

    public V4Font(Typeface font, String displayName) {
        this.font = font;
        this.displayName = displayName;
    }

    public Typeface getFont() {
        return font;
    }

    public String getDisplayName() {
        return displayName;
    }
}
