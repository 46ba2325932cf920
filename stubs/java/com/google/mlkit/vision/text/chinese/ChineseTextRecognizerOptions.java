// Stand-in for ML Kit text recognition (com.google.mlkit:text-recognition, not served): TextRecognition hands each image on
// to Tesseract; a script whose Tesseract language data is not installed has no model.

package com.google.mlkit.vision.text.chinese;

import com.google.mlkit.vision.text.TextRecognizerOptionsInterface;

public final class ChineseTextRecognizerOptions implements TextRecognizerOptionsInterface {
    private ChineseTextRecognizerOptions() {
    }

    @Override
    public String getLanguageName() { return "chinese"; }

    @Override
    public int getScriptCode() { return CHINESE; }

    public static final class Builder {
        public ChineseTextRecognizerOptions build() { return new ChineseTextRecognizerOptions(); }
    }
}
