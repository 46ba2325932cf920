/*
 * Kotlin suspend lambda of two arguments that, when run, reports false to a LambdaDispatcher.
 * create makes a copy bound to a new continuation, invoke runs that copy at once, and
 * invokeSuspend does the actual work.
 */
package app.editor;

import com.sysafen.ezteditor.LambdaDispatcher;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class BoolCallbackLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LambdaDispatcher callback;
    public final int actionId;

    public BoolCallbackLambda(LambdaDispatcher callback, Continuation continuation, int actionId) {
        super(2, continuation);
        this.actionId = actionId;
        this.callback = callback;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Any actionId other than 0 becomes 1 in the copy. The callback is shared with the
        // original.
        switch (actionId) {
            case 0:
                return new BoolCallbackLambda(this.callback, continuation, 0);
            default:
                return new BoolCallbackLambda(this.callback, continuation, 1);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (actionId) {
            case 0:
                // Runs the body at once on a fresh instance with Unit and returns Unit without
                // ever suspending. The first argument must be a CoroutineScope or the cast throws.
                BoolCallbackLambda lambda = (BoolCallbackLambda) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit = Unit.INSTANCE;
                lambda.invokeSuspend(unit);
                return unit;
            default:
                BoolCallbackLambda lambda2 = (BoolCallbackLambda) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit2 = Unit.INSTANCE;
                lambda2.invokeSuspend(unit2);
                return unit2;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Unit unit = Unit.INSTANCE;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the resume value is a failed Result, its exception is rethrown here and the callback
        // is not called.
        ResultKt.throwOnFailure(obj);
        // The callback always receives Boolean.FALSE, whatever the arguments or the actionId.
        this.callback.invoke(Boolean.FALSE);
        return unit;
    }
}
