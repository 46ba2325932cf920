/*
 * Base for holders that can drop both the inherited weak reference and any live Rx subscriptions
 * in one call.
 */
package app.pdf;

import java.lang.ref.WeakReference;

import app.base.AsyncTaskBase;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

public abstract class RefHolder extends AsyncTaskBase {

    public RefHolder(int id, boolean flag) {
        super(id, flag);
    }

    public CompositeDisposable disposable;

    /**
     * Call this at most once: it nulls weakReference, which a later call would dereference.
     * Disposing also cancels a pending load, whose callback then never runs.
     */
    public final void release() {
        ((WeakReference) super.weakReference).clear();
        super.weakReference = null;
        CompositeDisposable rh = disposable;
        if (rh != null) {
            rh.dispose();
            disposable = null;
        }
    }
}
