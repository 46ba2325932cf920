package com.sysafen.ezteditor.core.common;

public enum FeatureTrackingArea {
    OFFICE("office"),
    PDF("pdf");

    public static final a00.a_2 getEntries() {
        return $ENTRIES;
    }

    /**
     * Event string kept apart from name(), so renaming a constant does not change it.
     */
    private final String eventValue;
    private static final a00.a_2 $ENTRIES;

    static {
        FeatureTrackingArea[] values = FeatureTrackingArea.values();
        $ENTRIES = a.a_2.h(values);
    }

    private FeatureTrackingArea(String eventValue) {
        this.eventValue = eventValue;
    }

    public final String getEventValue() {
        return eventValue;
    }

}
