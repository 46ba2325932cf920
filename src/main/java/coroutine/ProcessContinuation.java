/*
 * Continuation for a suspending StateMachine method that carries a mutex and an input alongside
 * label and result. On resume it stores the result, sets the top bit of label and passes itself to
 * owner.resume.
 */
package coroutine;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlinx.coroutines.sync.Mutex;

public final class ProcessContinuation extends ContinuationImpl {
    public Mutex state;
    public int label;
    public Object input;
    public Object result;
    public final StateMachine owner;
    public ProcessContinuation(StateMachine stateMachine, ContinuationImpl completion) {
        super(completion);
        owner = stateMachine;
    }
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= Integer.MIN_VALUE;
        return owner.resume(this);
    }
}
