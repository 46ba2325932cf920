package com.sysafen.ezteditor.feature.convert;

/**
 * Only two scripts; unlike OcrMode there is no AUTO or DISABLED.
 */
public enum OcrScript {
    LATIN,
    KOREAN;

    private static final a00.a_2 $ENTRIES = a.a_2.h(values());

    public static a00.a_2 getEntries() {
        return $ENTRIES;
    }
}
