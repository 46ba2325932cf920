/*
 * Identifies the 24 smart actions, from reading and AI tasks through PDF, security and data tools
 * to image cropping. Reordering the constants changes their ordinals and the order getEntries
 * returns.
 */
package com.sysafen.ezteditor.feature.smartactions;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SmartActionId {
    READ_ALOUD,
    TRANSLATE,
    SUMMARY,
    CHAT_DOCUMENT,
    OUTLINE,
    PROOFREAD,
    EXPORT_PDF,
    OCR,
    EXTRACT_TABLES,
    SEARCHABLE_PDF,
    COMPRESS,
    FILL_FORM,
    SIGN,
    PROTECT,
    SANITIZE,
    ACCESSIBILITY,
    ATS,
    MODERNIZE,
    COMPATIBILITY,
    CLEAN_DATA,
    CREATE_CHART,
    OPTIMIZE_SLIDES,
    SPEAKER_NOTES,
    CROP_IMAGE;

    private static final EnumEntries<SmartActionId> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<SmartActionId> getEntries() {
        return $ENTRIES;
    }
}
