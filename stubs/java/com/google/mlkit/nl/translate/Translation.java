// Stand-in for ML Kit translation (com.google.mlkit:translate, not served): there is no on-device model here, so every
// request fails with that reason.

package com.google.mlkit.nl.translate;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.common.model.DownloadConditions;

public final class Translation {
    private Translation() {
    }

    public static Translator getClient(TranslatorOptions options) {
        return new Translator() {
            @Override
            public Task<Void> downloadModelIfNeeded(DownloadConditions conditions) {
                return Tasks.forException(noModel(options));
            }

            @Override
            public Task<String> translate(String text) {
                return Tasks.forException(noModel(options));
            }

            @Override
            public void close() {
            }
        };
    }

    private static Exception noModel(TranslatorOptions options) {
        return new IllegalStateException("No translation model for " + options.getSourceLanguage()
                + " -> " + options.getTargetLanguage() + " is available.");
    }
}
