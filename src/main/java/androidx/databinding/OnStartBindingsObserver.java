/*
 * Holds a ViewDataBinding only through a weak reference and, each time the observed lifecycle
 * reaches ON_START, runs the binding's pending bindings. Once the binding has been collected it
 * does nothing.
 */
package androidx.databinding;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.lang.ref.WeakReference;

public final class OnStartBindingsObserver implements LifecycleObserver {
    public final WeakReference binding;

    public OnStartBindingsObserver(ViewDataBinding binding) {
        this.binding = new WeakReference<>(binding);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        ViewDataBinding binding = (ViewDataBinding) this.binding.get();
        if (binding != null) {
            binding.executePendingBindings();
        }
    }
}
