// Stand-in for ML Kit text recognition (com.google.mlkit:text-recognition, not served): there is no on-device model here, so every
// request fails with that reason.

package com.google.mlkit.vision.text.japanese;

import com.google.mlkit.vision.text.TextRecognizerOptionsInterface;

public final class JapaneseTextRecognizerOptions implements TextRecognizerOptionsInterface {
    private JapaneseTextRecognizerOptions() {
    }

    @Override
    public String getLanguageName() { return "japanese"; }

    @Override
    public int getScriptCode() { return JAPANESE; }

    public static final class Builder {
        public JapaneseTextRecognizerOptions build() { return new JapaneseTextRecognizerOptions(); }
    }
}
