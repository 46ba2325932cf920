/*
 * Two constants, READ and EDIT, plus a cached entries list.
 */
package com.sysafen.ezteditor.feature.slides;

/** The modes of the Slides editor. */
public enum SlidesMode {
    READ,

    EDIT;

    public static kotlin.enums.EnumEntries<SlidesMode> getEntries() {
        return entries;
    }

    /**
     * Built once from values(), in declaration order, and returned by getEntries.
     */
    private static final kotlin.enums.EnumEntries<SlidesMode> entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
