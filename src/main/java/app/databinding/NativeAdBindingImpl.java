/*
 * Concrete binding for the native-ad shimmer layout. It passes the four placeholder views it
 * receives to ShimmerNativeBinding and tracks a dirty flag. Unlike the bindings that look up their
 * own views, this one takes its views from the caller, so attaching the binding to its root is
 * also left to the caller.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.briteto.pdfreader.pdfviewer.R;

public final class NativeAdBindingImpl extends ShimmerNativeBinding  {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.adLabel, 1);
        sViewsWithIds.put(R.id.media_card, 2);
        sViewsWithIds.put(R.id.icon_card, 3);
        sViewsWithIds.put(R.id.tvActionBtnTitle, 4);
        sViewsWithIds.put(R.id.ad_body, 5);
        sViewsWithIds.put(R.id.ad_headline, 6);
    }

    /**
     * Starts at 0 and the constructor does not invalidate, so hasPendingBindings returns false
     * until invalidateAll sets the flag to 1.
     */
    public long dirtyFlags;

    public NativeAdBindingImpl(DataBindingComponent bindingComponent, View root, View shimmerFirst, View shimmerSecond, View shimmerThird, View shimmerFourth) {
        // No view lookup or tag handling happens here, so the root is not tagged with this binding
        // until setRootTag is called.
        super(bindingComponent, root, shimmerFirst, shimmerSecond, shimmerThird, shimmerFourth);
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
                dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }

    /** Public so that the app's DataBinderMapperImpl can attach a binding it builds to its root. */
    @Override
    public void setRootTag(android.view.View view) {
        super.setRootTag(view);
    }
}
