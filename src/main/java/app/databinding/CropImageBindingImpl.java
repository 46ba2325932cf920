/*
 * Concrete binding for the crop screen: the constructor receives the crop view and toolbar already
 * resolved and passes them up unchanged, doing no view mapping itself. With no variables or
 * expressions, the remaining methods only track whether a rebind has been requested since
 * executeBindings last ran.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.google.android.material.appbar.MaterialToolbar;
import com.isseiaoki.simplecropview.CropImageView;

/**
 * dirtyFlags has no initializer, so it starts at 0 and hasPendingBindings stays false until
 * invalidateAll sets it to 1 and requests a rebind; executeBindings then only sets it back to 0.
 */
public final class CropImageBindingImpl extends CropImageBinding  { public static final SparseIntArray viewIndices = new SparseIntArray(); static { viewIndices.put(com.briteto.pdfreader.pdfviewer.R.id.appbar, 1); viewIndices.put(mu.bruno.lib.R.id.toolbar, 2); viewIndices.put(com.briteto.pdfreader.pdfviewer.R.id.crop_image_view, 3); } public long dirtyFlags; public CropImageBindingImpl(DataBindingComponent bindingComponent, View rootView, CropImageView cropImageView, MaterialToolbar toolbar) { super(bindingComponent, rootView, cropImageView, toolbar); } @Override public final boolean hasPendingBindings() { synchronized(this) { if (dirtyFlags != 0L) return true; } return false; }  @Override public final void invalidateAll() { synchronized (this) { dirtyFlags = 1; }  requestRebind(); }  @Override public final boolean setVariable(int variableId, Object variable)  { return true; }  @Override public final boolean onFieldChange(int oIndex, Object oLocalFieldObject, int fieldId) { return false; }  @Override public final void executeBindings() { synchronized (this) { this.dirtyFlags = 0; }  }

    /** Public so that the app's DataBinderMapperImpl can attach a binding it builds to its root. */
    @Override
    public void setRootTag(android.view.View view) {
        super.setRootTag(view);
    }
}
