package com.sysafen.ezteditor.core.common;

public enum AiFeatureFileType {
    PDF("pdf"),
    DOCX("docx");

    public static final a00.a_2 getEntries() {
        return $ENTRIES;
    }

    /**
     * Separate from name(), so constants can be renamed without changing this lowercase event
     * string.
     */
    private final String eventValue;
    private static final a00.a_2 $ENTRIES;

    static {
        AiFeatureFileType[] values = AiFeatureFileType.values();
        $ENTRIES = a.a_2.h(values);
    }

    private AiFeatureFileType(String eventValue) {
        this.eventValue = eventValue;
    }

    public final String getEventValue() {
        return eventValue;
    }

}
