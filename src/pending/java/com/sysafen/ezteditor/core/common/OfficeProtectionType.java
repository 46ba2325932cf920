package com.sysafen.ezteditor.core.common;

public enum OfficeProtectionType {
    /**
     * ordinal() follows this order, so new formats belong at the end.
     */
    NONE,
    OOXML,
    DOC,
    XLS,
    PPT,
    ODF,
    HWP,
    HWPX;

    public static final a00.a_2 getEntries() {
        return $ENTRIES;
    }

    private static final a00.a_2 $ENTRIES;

    static {
        OfficeProtectionType[] values = OfficeProtectionType.values();
        $ENTRIES = a.a_2.h(values);
    }

}
