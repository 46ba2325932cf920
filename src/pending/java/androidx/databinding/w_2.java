package androidx.databinding;

import androidx.lifecycle.LifecycleOwner;

import java.lang.ref.ReferenceQueue;

/**
 * Listens by adding itself as a property-changed callback on the target. No lifecycle owner is
 * involved, so setLifecycleOwner does nothing.
 */
public final class w_2 extends i_2 implements ObservableReference {
    public final y_2 a;

    public w_2(ViewDataBinding binding, int localFieldId, ReferenceQueue referenceQueue) {
        this.a = new y_2(binding, localFieldId, this, referenceQueue);
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    }

    @Override
    public final void removeListener(Object obj) {
        ((j_2) obj).removeOnPropertyChangedCallback(this);
    }

    @Override
    public final void addListener(Object obj) {
        ((j_2) obj).addOnPropertyChangedCallback(this);
    }
}
