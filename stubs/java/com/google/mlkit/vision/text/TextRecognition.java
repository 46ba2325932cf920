// Stand-in for ML Kit text recognition (com.google.mlkit:text-recognition, not served): there is no on-device model here, so every
// request fails with that reason.

package com.google.mlkit.vision.text;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

public final class TextRecognition {
    private TextRecognition() {
    }

    public static TextRecognizer getClient(TextRecognizerOptionsInterface options) {
        return new TextRecognizer() {
            @Override
            public Task<Text> process(InputImage image) {
                return Tasks.forException(new IllegalStateException(
                        "No " + options.getLanguageName() + " text recognition model is available."));
            }

            @Override
            public void close() {
            }
        };
    }
}
