// Stand-in for ML Kit text recognition (com.google.mlkit:text-recognition, not served): TextRecognition hands each image on
// to Tesseract; a script whose Tesseract language data is not installed has no model.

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
