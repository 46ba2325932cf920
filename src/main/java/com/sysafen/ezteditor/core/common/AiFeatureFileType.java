/*
 * Lists the file types the AI features handle, PDF and DOCX. Each type carries the lowercase
 * string reported as its event value. getEntries returns the constants as a kotlin EnumEntries
 * list in declaration order.
 */
package com.sysafen.ezteditor.core.common;

public enum AiFeatureFileType {
    PDF("pdf"),
    DOCX("docx");

    public static final kotlin.enums.EnumEntries<AiFeatureFileType> getEntries() {
        return $ENTRIES;
    }

    private final String eventValue;
    private static final kotlin.enums.EnumEntries<AiFeatureFileType> $ENTRIES;

    static {
        AiFeatureFileType[] values = AiFeatureFileType.values();
        $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values);
    }

    private AiFeatureFileType(String eventValue) {
        this.eventValue = eventValue;
    }

    public final String getEventValue() {
        return eventValue;
    }

}
