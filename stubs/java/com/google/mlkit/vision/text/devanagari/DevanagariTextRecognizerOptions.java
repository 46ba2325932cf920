// Stand-in for ML Kit text recognition (com.google.mlkit:text-recognition, not served): TextRecognition hands each image on
// to Tesseract; a script whose Tesseract language data is not installed has no model.

package com.google.mlkit.vision.text.devanagari;

import com.google.mlkit.vision.text.TextRecognizerOptionsInterface;

public final class DevanagariTextRecognizerOptions implements TextRecognizerOptionsInterface {
    private DevanagariTextRecognizerOptions() {
    }

    @Override
    public String getLanguageName() { return "devanagari"; }

    @Override
    public int getScriptCode() { return DEVANAGARI; }

    public static final class Builder {
        public DevanagariTextRecognizerOptions build() { return new DevanagariTextRecognizerOptions(); }
    }
}
