/*
 * Stages of one AI exchange on a DOCX document, in declaration order: text extraction, request
 * start, response validation, replacements, and output verification.
 */
package com.sysafen.ezteditor.feature.smartactions;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DocxAiExchangeStage {
    TEXT_EXTRACTED,
    REQUEST_STARTED,
    RESPONSE_VALIDATED,
    REPLACEMENTS_APPLIED,
    OUTPUT_VERIFIED;

    private static final EnumEntries<DocxAiExchangeStage> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<DocxAiExchangeStage> getEntries() {
        return $ENTRIES;
    }
}
