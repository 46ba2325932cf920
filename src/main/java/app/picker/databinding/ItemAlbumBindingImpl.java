/*
 * Concrete binding for the album item. The static ID table tells mapBindings which array slot each
 * view lands in, and the private constructor casts those slots into the superclass fields. It then
 * clears the root view's tag, tags the root with this binding and schedules a rebind. There are no
 * variables or observed fields, so executeBindings only clears the dirty flag, and
 * hasPendingBindings reports whether that flag is still set.
 */
package app.picker.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;

import com.briteto.pdfreader.pdfviewer.R;
import com.ixronia.mediapicker.common.MPSquareShapeableImageView;

public final class ItemAlbumBindingImpl extends ItemAlbumBinding  {

  /**
   * Maps view IDs to slots in the four-element array built by mapBindings; slot 0 is taken by the
   * root view.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.mp_iv_thumb, 1);
    sViewsWithIds.put(R.id.mp_tv_title, 2);
    sViewsWithIds.put(R.id.mp_tv_desc, 3);
  }

  public ItemAlbumBindingImpl(View root) {
    this(root, mapBindings(null, root, 4, null, sViewsWithIds));
  }
  private ItemAlbumBindingImpl(View root, Object[] bindings) {
    this(null, root, (MPSquareShapeableImageView) bindings[1], (AppCompatTextView) bindings[3],
        (AppCompatTextView) bindings[2]);
    mDirtyFlags = -1L;
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  public ItemAlbumBindingImpl(DataBindingComponent bindingComponent, View root,
      MPSquareShapeableImageView ivThumb, AppCompatTextView tvDesc, AppCompatTextView tvTitle) {
    super(bindingComponent, root, ivThumb, tvDesc, tvTitle);
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // Sets a single bit, so hasPendingBindings returns true until executeBindings zeroes the
        // flag again.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public final void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  public long mDirtyFlags;
}
