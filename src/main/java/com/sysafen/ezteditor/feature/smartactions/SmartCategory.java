/*
 * Seven categories: reading, AI content, conversion and export, scan and extract, PDF forms,
 * security and sharing, and data and presentation. getEntries keeps declaration order.
 */
package com.sysafen.ezteditor.feature.smartactions;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SmartCategory {
    READING,
    AI_CONTENT,
    CONVERT_EXPORT,
    SCAN_EXTRACT,
    PDF_FORMS,
    SECURITY_SHARE,
    DATA_PRESENTATION;

    private static final EnumEntries<SmartCategory> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<SmartCategory> getEntries() {
        return $ENTRIES;
    }
}
