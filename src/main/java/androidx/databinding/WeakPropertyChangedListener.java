/*
 * Connects an Observable to a binding by registering as its property-changed callback. The
 * TargetWeakListener holds the binding weakly and remembers the current target.
 */
package androidx.databinding;

import androidx.lifecycle.LifecycleOwner;

import java.lang.ref.ReferenceQueue;

public final class WeakPropertyChangedListener extends Observable.OnPropertyChangedCallback implements ObservableReference {
    public final TargetWeakListener listener;

    public WeakPropertyChangedListener(ViewDataBinding binding, int localFieldId, ReferenceQueue referenceQueue) {
        this.listener = new TargetWeakListener(binding, localFieldId, this, referenceQueue);
    }

    /**
     * Observable callbacks are not tied to a lifecycle, so the owner is ignored.
     */
    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    }

    @Override
    public final WeakListener getListener() {
        return this.listener;
    }

    @Override
    public final void removeListener(Object obj) {
        ((Observable) obj).removeOnPropertyChangedCallback(this);
    }

    @Override
    public final void addListener(Object obj) {
        ((Observable) obj).addOnPropertyChangedCallback(this);
    }

    @Override
    public final void onPropertyChanged(Observable sender, int propertyId) {
        // Only a change of the current target reaches a binding that is still alive.
        ViewDataBinding binding = (ViewDataBinding) this.listener.get();
        if (binding != null && this.listener.target == sender) {
            // The sender's property id is passed through unchanged, whereas the LiveData listener
            // always passes 0.
            binding.handleFieldChange(this.listener.localFieldId, sender, propertyId);
        }
    }
}
