package com.sysafen.ezteditor.feature.convert;

/** Navigation requests raised by the Office-to-PDF screen. */
public interface OfficeToPdfNavigator {
    void closeOfficeToPdf();

    /**
     * Path comes before name; both are strings, so a swapped call still compiles.
     */
    void openOfficePdf(String pdfPath, String pdfName);
}
