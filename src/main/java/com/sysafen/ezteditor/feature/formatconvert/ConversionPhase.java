/*
 * Lists the phases a single-file conversion can be in. getEntries returns them in declaration
 * order from a list built once at class load.
 */
package com.sysafen.ezteditor.feature.formatconvert;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ConversionPhase {
    CHOOSE,
    ENQUEUING,
    RUNNING,
    SUCCESS,
    ERROR,
    CANCELLED;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ConversionPhase> getEntries() {
        return ENTRIES;
    }
}
