package com.sysafen.ezteditor.core.common;

/**
 * Lists the AI features: spell check, translate, chat and summarize. Each carries the snake_case
 * string reported as its event value. getEntries returns them as a kotlin EnumEntries list in
 * declaration order.
 */
public enum AiFeatureName {
    CHECK_SPELL("check_spell"),
    TRANSLATE("translate"),
    CHAT("chat"),
    SUMMARIZE("summarize");

    public static final kotlin.enums.EnumEntries<AiFeatureName> getEntries() {
        return $ENTRIES;
    }

    private final String eventValue;
    private static final kotlin.enums.EnumEntries<AiFeatureName> $ENTRIES;

    static {
        AiFeatureName[] values = AiFeatureName.values();
        $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values);
    }

    private AiFeatureName(String eventValue) {
        this.eventValue = eventValue;
    }

    public final String getEventValue() {
        return eventValue;
    }

}
