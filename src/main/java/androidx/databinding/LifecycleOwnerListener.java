package androidx.databinding;

import androidx.lifecycle.LifecycleOwner;

/**
 * The app's own listener reference for a binding's local field, which the app's classes outside
 * this package implement: setLifecycleOwner hands it the lifecycle owner that the binding is bound to.
 */
public interface LifecycleOwnerListener {
    void setLifecycleOwner(LifecycleOwner owner);
}
