/*
 * Adapts four static helpers to a one-argument Kotlin function. The constructor fixes a captured
 * object and a kind, and invoke passes that object and the call's argument to the helper the kind
 * selects. Both values are cast per kind, so a mismatched pair throws ClassCastException when
 * invoked.
 */
package com.sysafen.ezteditor.feature.editor;

import android.content.Context;
import android.speech.tts.Voice;

import com.sysafen.ezteditor.core.common.FontEntry;
import com.sysafen.ezteditor.feature.smartactions.SpellcheckReviewIssue;

import java.util.Locale;
import java.util.Map;

/** One-argument callback that dispatches on {@code kind}. */
public final class CapturedValueFunction implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final Object captured;

    public CapturedValueFunction(Object captured, int kind) {
        this.kind = kind;
        this.captured = captured;
    }

    @Override
    public final Object invoke(Object obj) {
        // Kinds 0 to 2 are matched, and every other value, including negatives, goes to
        // matchesVoiceLocale.
        switch (kind) {
            case 0:
                return EditorViewModel.applyStringToPendingFormat((String) this.captured, (PendingTypingFormat) obj);
            case 1:
                return EditorFragment.downloadPickerFont((Context) this.captured, (FontEntry) obj);
            case 2:
                return EditorViewModel.resolveReviewIssue((Map) this.captured, (SpellcheckReviewIssue) obj);
            default:
                return ReadAloudController.matchesVoiceLocale((Locale) this.captured, (Voice) obj);
        }
    }
}
