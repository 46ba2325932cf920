/*
 * A two-argument coroutine lambda whose body ends by calling callback.onResult(null). invoke
 * builds a fresh instance through create and runs invokeSuspend on it straight away with Unit, so
 * the body never suspends and invoke always returns Unit.
 */
package com.briteto.ebook;

public final class SuspendCallback extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final int mode;
    public final ConversionCallback callback;

    public SuspendCallback(ConversionCallback callback, kotlin.coroutines.Continuation completion, int mode) {
        super(2, completion);
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        // Copies keep mode 0 as 0 and turn every other mode into 1.
        switch (mode) {
            case 0:
                return new SuspendCallback(callback, completion, 0);
            default:
                return new SuspendCallback(callback, completion, 1);
        }
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        SuspendCallback cb = (SuspendCallback) create((kotlinx.coroutines.CoroutineScope) p1, (kotlin.coroutines.Continuation) p2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        cb.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed Result passed in is rethrown before the callback runs.
        kotlin.ResultKt.throwOnFailure(result);
        callback.onResult(null);
        return kotlin.Unit.INSTANCE;
    }
}
