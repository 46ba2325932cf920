package org.apache.commons.io;

import app.ads.ResultCallback;
import app.comment.TextListener;

/**
 * The app's own result hand-over (not part of Commons IO): kind 17 passes the text a prompt returns
 * on to the given listener; kind 16 hands an interstitial's result to EbookViewActivity, which then
 * returns to the main screen.
 */
public final class PromptOrAdCallback implements TextListener, ResultCallback {
    public final Object target;
    public final int kind;

    public PromptOrAdCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onTextChanged(String text) {
        ((TextListener) target).onTextChanged(text);
    }

    @Override
    public void onResult(Boolean success) {
        org.melrodex.ui.viewer.EbookViewActivity.finishAfterAd((org.melrodex.ui.viewer.EbookViewActivity) target, success);
    }
}
