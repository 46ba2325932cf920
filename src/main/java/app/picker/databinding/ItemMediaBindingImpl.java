/*
 * Concrete binding for the media item. mapBindings fills a five-slot array using the ID table. The
 * constructor hands slots 1 to 4 to the superclass view fields and keeps slot 0 as the FrameLayout
 * root. Construction ends with invalidateAll, which sets the dirty flag and requests a rebind.
 * executeBindings only clears that flag, since no data is bound.
 */
package app.picker.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.briteto.pdfreader.pdfviewer.R;

public final class ItemMediaBindingImpl extends ItemMediaBinding  {

  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.mp_iv_thumb, 1);
    sViewsWithIds.put(R.id.mp_tv_duration, 2);
    sViewsWithIds.put(R.id.mp_iv_selected, 3);
    sViewsWithIds.put(R.id.mp_iv_scale, 4);
  }
  @NonNull
  public final FrameLayout rootLayout;

  public ItemMediaBindingImpl(@NonNull View root) {
    this(root, mapBindings(null, root, 5, null, sViewsWithIds));
  }
  private ItemMediaBindingImpl(View root, Object[] bindings) {
    super(null, root
        , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
        , (com.ixronia.mediapicker.common.MPSquareImageView) bindings[1]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
        );
    // This cast requires the layout's root element to be a FrameLayout; any other root type makes
    // construction throw ClassCastException.
    this.rootLayout = (android.widget.FrameLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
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
    synchronized(this) {
        // Any non-zero value counts as pending; only bit 0x1 is ever set here, so this works as a
        // single flag.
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
  public long mDirtyFlags = 0xffffffffffffffffL;
}
