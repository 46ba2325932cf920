package app.base;

import java.lang.ref.WeakReference;

/**
 * Base of the app's Rx presenters (PdfHolder through RefHolder, AuthPresenter): it holds the view
 * it reports to weakly, from attach or setListener until release, and results are handed on only
 * while that view is still held.
 */
public abstract class AsyncTaskBase {
    /** WeakReference of the attached view; null once released. */
    public Object weakReference;

    public AsyncTaskBase(int id, boolean flag) {
    }

    public final void attach(Object view) {
        weakReference = new WeakReference<>(view);
    }

    public final void setListener(Object view) {
        attach(view);
    }

    public final boolean isViewAttached() {
        WeakReference<?> ref = (WeakReference<?>) weakReference;
        return ref != null && ref.get() != null;
    }
}
