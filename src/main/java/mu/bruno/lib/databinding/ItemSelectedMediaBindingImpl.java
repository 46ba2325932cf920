/*
 * Concrete binding for item_selected_media that loads the bound Uri into ivImage. Pending work is
 * tracked in a dirty-flag word guarded by synchronized(this). setUri sets bit 0x1 and
 * invalidateAll sets bit 0x2. executeBindings takes the word, clears it, and calls
 * DataBindingAdapter.loadImage when either bit was set.
 */
package mu.bruno.lib.databinding;

import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import mu.bruno.lib.BR;
import mu.bruno.lib.R;
import mu.bruno.lib.imagepicker.binding.DataBindingAdapter;

public class ItemSelectedMediaBindingImpl extends ItemSelectedMediaBinding {

  @Nullable
  private static final IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Only iv_clear is located by id, into slot 2. mapBindings fills slots 0 and 1 with the root
    // and ivImage, and the array size of 3 must cover the highest slot.
    sViewsWithIds.put(R.id.iv_clear, 2);
  }
  // views
  @NonNull
  private final ConstraintLayout mboundView0;

  public ItemSelectedMediaBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private ItemSelectedMediaBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[2]
        , (android.widget.ImageView) bindings[1]
        );
    this.ivImage.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Forces a first pass, so loadImage runs once even while mUri is still null.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      // Only the uri id is accepted, and any other id returns false. A value for uri that is not a
      // Uri fails the cast.
      if (BR.uri == variableId) {
        setUri((Uri) variable);
      }
      else {
        variableSet = false;
      }
      return variableSet;
  }

  @Override
  public void setUri(@Nullable Uri Uri) {
    this.mUri = Uri;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.uri);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    android.net.Uri uri = mUri;

    // For example, the flags are 0x1 after setUri and 0x2 after invalidateAll. Either one ANDed
    // with 0x3 is nonzero, so the image reloads; a word of 0 skips the load.
    if ((dirtyFlags & 0x3L) != 0) {
      DataBindingAdapter.loadImage(this.ivImage, uri);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): uri
      flag 1 (0x2L): null
    flag mapping end*/
}
