/*
 * Five document families: writer, sheet, slides, PDF and image. getEntries returns them in
 * declaration order.
 */
package com.sysafen.ezteditor.feature.smartactions;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SmartDocumentFamily {
    WRITER,
    SHEET,
    SLIDES,
    PDF,
    IMAGE;

    private static final EnumEntries<SmartDocumentFamily> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<SmartDocumentFamily> getEntries() {
        return $ENTRIES;
    }
}
