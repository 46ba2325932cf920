// Stand-in for ML Kit text recognition (com.google.mlkit:text-recognition, not served): there is no on-device model here, so every
// request fails with that reason.

package com.google.mlkit.vision.text.latin;

import com.google.mlkit.vision.text.TextRecognizerOptionsInterface;

public final class TextRecognizerOptions implements TextRecognizerOptionsInterface {
    public static final TextRecognizerOptions DEFAULT_OPTIONS = new TextRecognizerOptions();

    private TextRecognizerOptions() {
    }

    @Override
    public String getLanguageName() { return "latin"; }

    @Override
    public int getScriptCode() { return LATIN; }
}
