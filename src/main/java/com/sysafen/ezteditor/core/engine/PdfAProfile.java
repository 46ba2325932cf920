/*
 * Holds three profiles from 1b through 3b in ascending order; unlike PdfContentMode it stores no
 * int, so only the ordinal gives a number.
 */
package com.sysafen.ezteditor.core.engine;

// PDF/A conformance levels.
public enum PdfAProfile {
    PDF_A_1B,
    PDF_A_2B,
    PDF_A_3B;

    private static final kotlin.enums.EnumEntries<PdfAProfile> ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<PdfAProfile> getEntries() {
        return ENTRIES;
    }
}
