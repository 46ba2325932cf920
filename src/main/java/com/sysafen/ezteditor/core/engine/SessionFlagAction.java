package com.sysafen.ezteditor.core.engine;

import com.sysafen.ezteditor.feature.slides.SlidesFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Passes a boolean flag to one of several targets, picked by variant.
public final class SessionFlagAction implements Function0 {
    public final Object target;
    public final boolean flag;
    public final int variant;

    public SessionFlagAction(Object target, boolean flag, int variant) {
        this.target = target;
        this.flag = flag;
        this.variant = variant;
    }

    @Override
    public final Object invoke() {
        // The target is cast per variant. Pairing a variant with the wrong target type throws
        // ClassCastException at invoke time, not at construction.
        switch (variant) {
            case 0:
                // The move runs on the session's engine thread; this caller waits for its position.
                try {
                    return kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                            (scope, continuation) -> ((EditorSession) target).lineMove(flag, continuation));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return null;
                }
            case 1: return SlidesFragment.restoreInputAfterFontPick((SlidesFragment) target, flag);
            // This branch ignores the callback's result and always returns Unit.
            default: { ((kotlin.jvm.functions.Function1<Boolean, Unit>) ((app.dispatch.DispatchHolder) target).first).invoke(flag); return Unit.INSTANCE; }
        }
    }
}
