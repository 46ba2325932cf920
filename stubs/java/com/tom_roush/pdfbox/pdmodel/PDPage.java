// Stand-in for PDFBox for Android (com.tom_roush:pdfbox-android, not served): hands on to Apache PDFBox
// (org.apache.pdfbox:pdfbox), of which it is the Android port.

package com.tom_roush.pdfbox.pdmodel;

public class PDPage {
    final org.apache.pdfbox.pdmodel.PDPage page;

    PDPage(org.apache.pdfbox.pdmodel.PDPage page) {
        this.page = page;
    }

    public int getRotation() {
        return page.getRotation();
    }

    public void setRotation(int rotation) {
        page.setRotation(rotation);
    }
}
