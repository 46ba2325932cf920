/*
 * One queued ink deletion: the target and revision captured at commit, plus flags and a result
 * that notifyDeleted checks.
 */
package app.annotation;

import annotation.SizedAnnotation;

public final class PendingAction {
    public final SizedAnnotation target;
    public final long revision;
    public boolean queued;
    public boolean ready;
    public boolean done;
    public Object result;

    public PendingAction(SizedAnnotation target, long revision) {
        this.target = target;
        this.revision = revision;
    }
}
