package com.sysafen.ezteditor.feature.editor;

/**
 * The decision taken on a single proofread issue.
 */
public enum ProofreadDecision {
    PENDING,
    ACCEPTED,
    IGNORED;

    /**
     * Computed once at class init from values(); getEntries hands back this same object on every
     * call.
     */
    private static final kotlin.enums.EnumEntries<ProofreadDecision> entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<ProofreadDecision> getEntries() {
        return entries;
    }
}
