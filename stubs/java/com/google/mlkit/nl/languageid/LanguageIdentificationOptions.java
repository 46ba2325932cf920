// Stand-in for ML Kit language identification (com.google.mlkit:language-id, not served): there is no on-device model here, so every text
// is reported as undetermined ("und"), as ML Kit does when it cannot tell.

package com.google.mlkit.nl.languageid;

public final class LanguageIdentificationOptions {
    private LanguageIdentificationOptions() {
    }

    public static final class Builder {
        public Builder setConfidenceThreshold(float threshold) { return this; }

        public LanguageIdentificationOptions build() { return new LanguageIdentificationOptions(); }
    }
}
