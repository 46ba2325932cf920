/*
 * Lists the kinds of office document protection, from none through the OOXML, legacy DOC/XLS/PPT,
 * ODF and HWP/HWPX formats. getEntries returns them as a kotlin EnumEntries list in declaration
 * order.
 */
package com.sysafen.ezteditor.core.common;

public enum OfficeProtectionType {
    NONE,
    OOXML,
    DOC,
    XLS,
    PPT,
    ODF,
    HWP,
    HWPX;

    public static final kotlin.enums.EnumEntries<OfficeProtectionType> getEntries() {
        return $ENTRIES;
    }

    private static final kotlin.enums.EnumEntries<OfficeProtectionType> $ENTRIES;

    static {
        OfficeProtectionType[] values = OfficeProtectionType.values();
        $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values);
    }

}
