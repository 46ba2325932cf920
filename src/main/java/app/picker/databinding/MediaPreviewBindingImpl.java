/*
 * Concrete binding for the media preview. mapBindings fills a seven-slot array from the ID table,
 * and six of those slots are cast into the view fields through the public constructor. The root
 * view in slot 0 has its tag cleared, then the binding tags the root and schedules a rebind. With
 * no variables or observed fields, the dirty flag is the only state, and executeBindings just
 * resets it.
 */
package app.picker.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

public final class MediaPreviewBindingImpl extends MediaPreviewBinding  {

  /**
   * The six view IDs map to slots 1 to 6; mapBindings is given seven slots so that index 0 stays
   * free for the root.
   */
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.mp_iv_media, 1);
    sViewsWithIds.put(R.id.mp_vv_media, 2);
    sViewsWithIds.put(R.id.mp_iv_play, 3);
    sViewsWithIds.put(R.id.mp_iv_sound, 4);
    sViewsWithIds.put(R.id.mp_toolbar, 5);
    sViewsWithIds.put(R.id.mp_btn_select, 6);
  }

  public MediaPreviewBindingImpl(View root) {
    this(root, mapBindings(null, root, 7, null, sViewsWithIds));
  }
  private MediaPreviewBindingImpl(View root, Object[] bindings) {
    this(null, root, (MaterialButton) bindings[6], (AppCompatImageView) bindings[1],
        (ShapeableImageView) bindings[3], (AppCompatImageButton) bindings[4],
        (MaterialToolbar) bindings[5], (VideoView) bindings[2]);
    // Every bit is set first, and invalidateAll then overwrites the flag with a single bit, so
    // exactly 0x1 is pending after construction.
    mDirtyFlags = -1L;
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  public MediaPreviewBindingImpl(DataBindingComponent bindingComponent, View root,
      MaterialButton btnSelect, AppCompatImageView ivPlay, ShapeableImageView ivMedia,
      AppCompatImageButton ivSound, MaterialToolbar toolbar, VideoView vvMedia) {
    super(bindingComponent, root, btnSelect, ivPlay, ivMedia, ivSound, toolbar, vvMedia);
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    // Reads the flag under the same lock that invalidateAll and executeBindings use when writing
    // it.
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
