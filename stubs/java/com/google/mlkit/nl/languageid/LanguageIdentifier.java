// Stand-in for ML Kit language identification (com.google.mlkit:language-id, not served): there is no on-device model here, so every text
// is reported as undetermined ("und"), as ML Kit does when it cannot tell.

package com.google.mlkit.nl.languageid;

import com.google.android.gms.tasks.Task;

import java.io.Closeable;
import java.util.List;

public interface LanguageIdentifier extends Closeable {
    Task<List<IdentifiedLanguage>> identifyPossibleLanguages(String text);

    @Override
    void close();
}
