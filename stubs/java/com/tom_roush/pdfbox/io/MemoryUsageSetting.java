// Stand-in for PDFBox for Android (com.tom_roush:pdfbox-android, not served): hands on to Apache PDFBox
// (org.apache.pdfbox:pdfbox), of which it is the Android port.

package com.tom_roush.pdfbox.io;

public final class MemoryUsageSetting {
    final org.apache.pdfbox.io.MemoryUsageSetting setting;

    private MemoryUsageSetting(org.apache.pdfbox.io.MemoryUsageSetting setting) {
        this.setting = setting;
    }

    public static MemoryUsageSetting setupMainMemoryOnly() {
        return new MemoryUsageSetting(org.apache.pdfbox.io.MemoryUsageSetting.setupMainMemoryOnly());
    }

    /** The Apache PDFBox setting this one stands for. */
    public org.apache.pdfbox.io.MemoryUsageSetting toPdfBox() {
        return setting;
    }
}
