// Stand-in for PDFBox for Android (com.tom_roush:pdfbox-android, not served): hands on to Apache PDFBox
// (org.apache.pdfbox:pdfbox), of which it is the Android port.

package com.tom_roush.pdfbox.multipdf;

import com.tom_roush.pdfbox.io.MemoryUsageSetting;

import java.io.FileNotFoundException;
import java.io.IOException;

public class PDFMergerUtility {
    private final org.apache.pdfbox.multipdf.PDFMergerUtility merger = new org.apache.pdfbox.multipdf.PDFMergerUtility();

    public void setDestinationFileName(String fileName) {
        merger.setDestinationFileName(fileName);
    }

    public void addSource(String fileName) throws FileNotFoundException {
        merger.addSource(fileName);
    }

    public void mergeDocuments(MemoryUsageSetting memoryUsageSetting) throws IOException {
        merger.mergeDocuments(memoryUsageSetting.toPdfBox());
    }
}
