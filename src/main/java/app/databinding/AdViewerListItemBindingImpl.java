package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.google.nativetemplates.TemplateView;

/**
 * Binding for the ad_viewer_list_item layout, whose root is the native ad template. The app's
 * DataBinderMapperImpl maps the views and sets the flags. It holds no variables, so a binding
 * pass only resets the dirty flag.
 */
public final class AdViewerListItemBindingImpl extends AdViewerListItemBinding {

    public long mDirtyFlags;

    public AdViewerListItemBindingImpl(DataBindingComponent bindingComponent, View root, TemplateView nativeAdView) {
        super(bindingComponent, root, nativeAdView);
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
