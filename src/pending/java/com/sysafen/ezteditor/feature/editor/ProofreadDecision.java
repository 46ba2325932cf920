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
    private static final a00.a_2 entries = a.a_2.h(values());

    public static a00.a_2 getEntries() {
        return entries;
    }
}
