/*
 * Continuation for a suspending call into CacheOwner. On resume it stores the result, sets the top
 * bit of label and passes itself back into owner.resume.
 */
package coroutine;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CallContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final CacheOwner owner;
    public CallContinuation(CacheOwner cacheOwner, ContinuationImpl completion) {
        super(completion);
        owner = cacheOwner;
    }
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= Integer.MIN_VALUE;
        return owner.resume(null, null, this);
    }
}
