// Stand-in for ML Kit language identification (com.google.mlkit:language-id, not served): there is no on-device model here, so every text
// is reported as undetermined ("und"), as ML Kit does when it cannot tell.

package com.google.mlkit.nl.languageid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.List;

public final class LanguageIdentification {
    private LanguageIdentification() {
    }

    public static LanguageIdentifier getClient(LanguageIdentificationOptions options) {
        return new LanguageIdentifier() {
            @Override
            public Task<List<IdentifiedLanguage>> identifyPossibleLanguages(String text) {
                return Tasks.forResult(Collections.singletonList(new IdentifiedLanguage("und", 1f)));
            }

            @Override
            public void close() {
            }
        };
    }
}
