/*
 * Lets the reader record that a document was opened, and try to show the exit interstitial ad with
 * a callback.
 */
package com.sysafen.ezteditor.core.common;

import android.app.Activity;

public interface ReaderAdFlowOwner {
    void recordReaderDocumentOpened();

    boolean tryShowReaderExitInterstitial(Activity activity, kotlin.jvm.functions.Function0 actionCallback);
}
