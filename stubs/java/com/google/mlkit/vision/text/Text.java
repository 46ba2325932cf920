// Stand-in for ML Kit text recognition (com.google.mlkit:text-recognition, not served): there is no on-device model here, so every
// request fails with that reason.

package com.google.mlkit.vision.text;

public final class Text {
    private final String text;

    public Text(String text) {
        this.text = text;
    }

    public String getText() { return text; }
}
