package com.sysafen.ezteditor.core.engine;

// PDF/A conformance levels.
public enum PdfAProfile {
    /**
     * Only the basic (B) conformance level is listed for each PDF/A part.
     */
    PDF_A_1B,
    PDF_A_2B,
    PDF_A_3B;

    private static final a00.a_2 ENTRIES = a.a_2.h(values());

    public static a00.a_2 getEntries() {
        return ENTRIES;
    }
}
