// Stand-in for ML Kit text recognition (com.google.mlkit:text-recognition, not served): there is no on-device model here, so every
// request fails with that reason.

package com.google.mlkit.vision.text;

public interface TextRecognizerOptionsInterface {
    String getLanguageName();
}
