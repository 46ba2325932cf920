/*
 * Wraps one of two error handlers of an AITranslateActivity as a Kotlin no-argument function, so
 * callers run it through invoke(); the index fixed at construction picks the handler.
 */
package com.bririzo.tools.ai.activities.translate;

import kotlin.jvm.functions.Function0;

public final class TranslateInvoker implements Function0<Object> {

    public final int index;
    public final AITranslateActivity activity;

    public TranslateInvoker(AITranslateActivity aITranslateActivity, int index) {
        this.index = index;
        this.activity = aITranslateActivity;
    }

    @Override
    public final Object invoke() {
        // Index 0 runs the cancel handler and any other index the close handler; the handler's
        // return value is passed back unchanged.
        switch (this.index) {
            case 0:
                return AITranslateActivity.onErrorCancel(this.activity);
            default:
                return AITranslateActivity.onErrorClose(this.activity);
        }
    }
}
