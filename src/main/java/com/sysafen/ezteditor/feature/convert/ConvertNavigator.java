package com.sysafen.ezteditor.feature.convert;

/** Navigation requests raised by the convert screens. */
public interface ConvertNavigator {
    void closeConvert();

    /**
     * Path comes before name; both are strings, so a swapped call still compiles.
     */
    void openConvertedPdf(String pdfPath, String pdfName);

    void openConvertedDoc(String docPath, String docName);
}
