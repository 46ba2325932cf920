/*
 * Concrete binding for a list item holding a TemplateView, with no variables to bind. It keeps one
 * dirty flag: invalidateAll sets it and requests a rebind, hasPendingBindings reads it, and
 * executeBindings clears it.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.google.nativetemplates.TemplateView;

public final class NativeAdBinding extends AdViewerListItemBinding {
    public long mDirtyFlags;

    @Override
    public boolean setVariable(int variableId, Object value) {
        return true;
    }

    public NativeAdBinding(DataBindingComponent bindingComponent, View view, TemplateView templateView) {
        super(bindingComponent, view, templateView);
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so outside changes never dirty this binding.
        return false;
    }
}
