// Stand-in for ML Kit text recognition (com.google.mlkit:text-recognition, not served): TextRecognition hands each image on
// to Tesseract; a script whose Tesseract language data is not installed has no model.

package com.google.mlkit.vision.text;

public interface TextRecognizerOptionsInterface {
    int LATIN = 1;
    int CHINESE = 2;
    int DEVANAGARI = 3;
    int JAPANESE = 4;
    int KOREAN = 5;

    String getLanguageName();

    /** The script the recognizer reads, one of the constants above. */
    int getScriptCode();

    /** Whether the options ask for the larger, slower model; the bundled options here don't. */
    default boolean isHighAccuracy() {
        return false;
    }
}
