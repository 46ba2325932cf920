/*
 * Connects LiveData to a data binding. The TargetWeakListener holds the binding weakly along with
 * the current LiveData target, and this class subscribes as an Observer under a weakly held
 * LifecycleOwner. It subscribes only while an owner is reachable, so addListener called before
 * setLifecycleOwner leaves the LiveData unobserved until an owner arrives. Each change is passed
 * to the binding as a field change.
 */
package androidx.databinding;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public final class WeakLiveDataListener implements Observer, ObservableReference {
    /**
     * Stays null until a non-null owner is set; passing a null owner later never clears it.
     */
    public WeakReference ownerRef = null;
    public final TargetWeakListener listener;

    public WeakLiveDataListener(ViewDataBinding binding, int localFieldId, ReferenceQueue referenceQueue) {
        this.listener = new TargetWeakListener(binding, localFieldId, this, referenceQueue);
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        Reference ownerRef = this.ownerRef;
        LifecycleOwner previousOwner = ownerRef == null ? null : (LifecycleOwner) ownerRef.get();
        LiveData liveData = (LiveData) this.listener.target;
        // An existing subscription is removed only if the previous owner is still reachable; the
        // target is then observed again only when the new owner is non-null.
        if (liveData != null) {
            if (previousOwner != null) {
                liveData.removeObserver(this);
            }
            if (lifecycleOwner != null) {
                liveData.observe(lifecycleOwner, this);
            }
        }
        if (lifecycleOwner != null) {
            this.ownerRef = new WeakReference<>(lifecycleOwner);
        }
    }

    @Override
    public final WeakListener getListener() {
        return this.listener;
    }

    @Override
    public final void removeListener(Object obj) {
        ((LiveData) obj).removeObserver(this);
    }

    @Override
    public final void onChanged(Object obj) {
        TargetWeakListener reference = this.listener;
        ViewDataBinding binding = (ViewDataBinding) reference.get();
        if (binding == null) {
            // the binding is gone, so stop listening to the target
            reference.detach();
        }
        if (binding != null) {
            // The property id is always 0 for LiveData changes.
            binding.handleFieldChange(reference.localFieldId, reference.target, 0);
        }
    }

    @Override
    public final void addListener(Object obj) {
        LiveData liveData = (LiveData) obj;
        Reference ownerRef = this.ownerRef;
        LifecycleOwner lifecycleOwner;
        if (ownerRef == null) {
            lifecycleOwner = null;
        } else {
            lifecycleOwner = (LifecycleOwner) ownerRef.get();
        }
        if (lifecycleOwner != null) {
            liveData.observe(lifecycleOwner, this);
        }
    }
}
