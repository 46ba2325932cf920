/*
 * Lists the formats a conversion can produce, each paired with the lowercase file extension that
 * getExtension returns; getEntries hands back one shared list built once from values() when the
 * class loads.
 */
package com.sysafen.ezteditor.core.engine;

public enum ConversionTarget {
    DOCX("docx"),
    HWPX("hwpx"),
    ODT("odt"),
    XLSX("xlsx"),
    CSV("csv"),
    ODS("ods"),
    PPTX("pptx"),
    ODP("odp"),
    PDF("pdf");

    private static final kotlin.enums.EnumEntries<ConversionTarget> ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    private final String extension;

    ConversionTarget(String extension) {
        this.extension = extension;
    }

    public final String getExtension() {
        return this.extension;
    }

    public static kotlin.enums.EnumEntries<ConversionTarget> getEntries() {
        return ENTRIES;
    }

}
