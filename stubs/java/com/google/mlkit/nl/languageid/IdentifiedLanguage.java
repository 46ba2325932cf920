// Stand-in for ML Kit language identification (com.google.mlkit:language-id, not served): there is no on-device model here, so every text
// is reported as undetermined ("und"), as ML Kit does when it cannot tell.

package com.google.mlkit.nl.languageid;

public final class IdentifiedLanguage {
    private final String languageTag;
    private final float confidence;

    public IdentifiedLanguage(String languageTag, float confidence) {
        this.languageTag = languageTag;
        this.confidence = confidence;
    }

    public String getLanguageTag() { return languageTag; }

    public float getConfidence() { return confidence; }
}
