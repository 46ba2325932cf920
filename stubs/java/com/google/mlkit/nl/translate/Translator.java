// Stand-in for ML Kit translation (com.google.mlkit:translate, not served): there is no on-device model here, so every
// request fails with that reason.

package com.google.mlkit.nl.translate;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.common.model.DownloadConditions;

import java.io.Closeable;

public interface Translator extends Closeable {
    Task<Void> downloadModelIfNeeded(DownloadConditions conditions);

    Task<String> translate(String text);

    @Override
    void close();
}
