/*
 * Concrete binding for a page thumbnail item: the constructor receives the select icon, thumbnail
 * image and page label already resolved and hands them to PagePickItemBinding. The remaining
 * methods carry no expressions and only track a dirty flag between invalidateAll and
 * executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

/**
 * frameThumb has a slot in the table but no constructor parameter. dirtyFlags has no initializer
 * and starts at 0, so nothing is pending until invalidateAll sets it to 1 and calls requestRebind.
 */
public final class PageThumbBindingImpl extends PagePickItemBinding { public static final SparseIntArray viewIndices = new SparseIntArray(); public long dirtyFlags; static { viewIndices.put(R.id.frameThumb, 1); viewIndices.put(R.id.ivThumb, 2); viewIndices.put(R.id.ivSelect, 3); viewIndices.put(R.id.tvPage, 4); } @Override public final void executeBindings() { synchronized (this) { this.dirtyFlags = 0L; } } @Override public final boolean hasPendingBindings() { synchronized(this) { if (dirtyFlags != 0L) return true; } return false; } @Override public final void invalidateAll() { synchronized (this) { dirtyFlags = 1L; } requestRebind(); } @Override public final boolean onFieldChange(int oIndex, Object oLocalFieldObject, int fieldId) { return false; } @Override public final boolean setVariable(int variableId, Object variable) { return true; }
 /**
  * Arguments go to the superclass in the order ivSelect, ivThumb, tvPage.
  */
 public PageThumbBindingImpl(DataBindingComponent bindingComponent, View rootView, AppCompatImageView ivSelect, ShapeableImageView ivThumb, MaterialTextView tvPage) { super(bindingComponent, rootView, ivSelect, ivThumb, tvPage); }

    /** Public so that the app's DataBinderMapperImpl can attach a binding it builds to its root. */
    @Override
    public void setRootTag(android.view.View view) {
        super.setRootTag(view);
    }
}
