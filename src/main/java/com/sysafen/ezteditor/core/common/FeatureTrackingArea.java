/*
 * Lists the two areas that feature events are tracked under, office and pdf. Each constant carries
 * its lowercase string as the event value. getEntries returns them in declaration order as a
 * kotlin EnumEntries list.
 */
package com.sysafen.ezteditor.core.common;

public enum FeatureTrackingArea {
    OFFICE("office"),
    PDF("pdf");

    public static final kotlin.enums.EnumEntries<FeatureTrackingArea> getEntries() {
        return $ENTRIES;
    }

    private final String eventValue;
    private static final kotlin.enums.EnumEntries<FeatureTrackingArea> $ENTRIES;

    static {
        FeatureTrackingArea[] values = FeatureTrackingArea.values();
        $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values);
    }

    private FeatureTrackingArea(String eventValue) {
        this.eventValue = eventValue;
    }

    public final String getEventValue() {
        return eventValue;
    }

}
