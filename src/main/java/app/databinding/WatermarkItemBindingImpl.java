/*
 * Builds a watermark item binding from a root view: mapBindings fills three slots, where slot 0 is
 * the root FrameLayout taken from its binding tag and slots 1 and 2 come from the id table. The
 * constructor passes the two images up, keeps the root as mboundView01, clears its tag, tags the
 * root and requests a rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * Slot 2 (ivLogoRemove) becomes the superclass thumbnail and slot 1 (ivThumb) becomes
 * removeButton. dirtyFlags starts at -1, so a binding is pending until the first executeBindings,
 * which only sets it to 0.
 */
public final class WatermarkItemBindingImpl extends WatermarkItemBinding  { public static final SparseIntArray viewIndices = new SparseIntArray(); static { viewIndices.put(com.briteto.pdfreader.pdfviewer.R.id.ivThumb, 1); viewIndices.put(com.briteto.pdfreader.pdfviewer.R.id.ivLogoRemove, 2); } public long dirtyFlags = -1L;  public final FrameLayout mboundView01;  public WatermarkItemBindingImpl(View rootView) { this(rootView, ViewDataBinding.mapBindings(null, rootView, 3, null, viewIndices)); } private WatermarkItemBindingImpl(View rootView, Object[] bindings) { super(null, rootView, (AppCompatImageView) bindings[2], (ShapeableImageView) bindings[1]); final FrameLayout boundView; boundView = (FrameLayout) bindings[0]; this.mboundView01 = boundView; boundView.setTag(null); this.setRootTag(rootView); invalidateAll(); } @Override public final boolean hasPendingBindings() { synchronized(this) { if (dirtyFlags != 0L) return true; } return false; }  @Override public final void invalidateAll() { synchronized (this) { dirtyFlags = 1; }  requestRebind(); }  @Override public final boolean setVariable(int variableId, Object variable)  { return true; }  @Override public final boolean onFieldChange(int oIndex, Object oLocalFieldObject, int fieldId) { return false; }  @Override public final void executeBindings() { synchronized (this) { this.dirtyFlags = 0; }  } }
