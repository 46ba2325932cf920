/*
 * Lists 39 icon identifiers in a fixed order and exposes them through a Kotlin EnumEntries list
 * built from values().
 */
package com.sysafen.ezteditor.core.ui;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum WebPrototypeIcon {
    BACK,
    CLOSE,
    MORE,
    SPARK,
    TRANSLATE,
    SUMMARY,
    TABLE,
    SCAN,
    COMPRESS,
    FORM,
    SIGN,
    PROOF,
    LOCK,
    ACCESS,
    MODERN,
    CHART,
    IMAGE,
    CHECK,
    INFO,
    ALERT,
    SHIELD,
    EYE,
    DOWNLOAD,
    SHARE,
    REFRESH,
    CLOUD,
    DEVICE,
    SLIDERS,
    CHEVRON,
    FILE,
    UNDO,
    SEARCH,
    GRID,
    STAR,
    RECENT,
    VOLUME,
    PLAY,
    PAUSE,
    STOP;

    /**
     * Built once when the class loads, so getEntries returns the same list on each call rather
     * than a fresh values() array.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
