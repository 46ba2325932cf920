/*
 * Holds a single Language value in a public field set at construction.
 */
package com.briteto.pdfreader.pdfviewer.model;

import com.briteto.pdfreader.pdfviewer.v4.models.Language;

public class SetLanguage {
    public Language language;

    public SetLanguage(Language language) {
        this.language = language;
    }
}
