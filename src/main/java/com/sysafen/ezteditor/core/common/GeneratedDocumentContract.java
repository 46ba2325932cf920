/*
 * Holds the intent extra key that marks a generated document as needing Save As. The key is
 * prefixed with the app's package name, as Android advises for extras.
 */
package com.sysafen.ezteditor.core.common;

public final class GeneratedDocumentContract {

    public static final String EXTRA_REQUIRE_SAVE_AS = "com.sysafen.ezteditor.extra.REQUIRE_SAVE_AS";

    public static final GeneratedDocumentContract INSTANCE;

    static {
        GeneratedDocumentContract generatedDocumentContract = new GeneratedDocumentContract();
        INSTANCE = generatedDocumentContract;
    }

    private GeneratedDocumentContract() {
    }
}
