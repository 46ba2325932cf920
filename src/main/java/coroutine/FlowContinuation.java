/*
 * Continuation for a suspending Pipeline method, with a second Pipeline slot in source. On resume
 * it stores the result, sets the top bit of label and passes itself to owner.resume.
 */
package coroutine;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlowContinuation extends ContinuationImpl {
    public int label;
    public Pipeline source;
    public Object result;
    public final Pipeline owner;
    public FlowContinuation(Pipeline pipeline, ContinuationImpl completion) {
        super(completion);
        owner = pipeline;
    }
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= Integer.MIN_VALUE;
        return owner.resume(this);
    }
}
