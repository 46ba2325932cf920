/*
 * Names the formats a sheet can come from, each carrying an extension string returned by
 * getRecentExt. getEntries lists them in declaration order.
 */
package com.sysafen.ezteditor.feature.sheets;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SheetsSourceFormat {
    XLSX("xlsx"),
    LEGACY_XLS("xls"),
    CSV("csv"),
    /**
     * Shares "xlsx" with XLSX, so the extension alone cannot tell these two constants apart.
     */
    GENERATED("xlsx");
    
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String recentExt;

    SheetsSourceFormat(String recentExt) {
        this.recentExt = recentExt;
    }

    public static EnumEntries<SheetsSourceFormat> getEntries() {
        return ENTRIES;
    }

    public final String getRecentExt() {
        return this.recentExt;
    }
}
