package mu.bruno.lib.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import mu.bruno.lib.R;
import mu.bruno.lib.imagepicker.binding.DataBindingAdapter;
import mu.bruno.lib.imagepicker.builder.type.SelectType;
import mu.bruno.lib.imagepicker.model.Media;

public class ItemGalleryMediaBindingImpl extends ItemGalleryMediaBinding {

  @Nullable
  private static final IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.iv_image, 1);
    sViewsWithIds.put(R.id.view_zoom_out, 2);
  }

  public ItemGalleryMediaBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private ItemGalleryMediaBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.makeramen.roundedimageview.RoundedImageView) bindings[1]
        , (android.widget.FrameLayout) bindings[2]
        );
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  public void setDuration(@Nullable String duration) { this.mDuration = duration; invalidateAll(); }
  @Override
  public void setIsSelected(boolean isSelected) { this.mIsSelected = isSelected; invalidateAll(); }
  @Override
  public void setMedia(@Nullable Media media) { this.mMedia = media; invalidateAll(); }
  @Override
  public void setSelectType(@Nullable SelectType selectType) { this.mSelectType = selectType; invalidateAll(); }
  @Override
  public void setSelectedNumber(int selectedNumber) { this.mSelectedNumber = selectedNumber; invalidateAll(); }
  @Override
  public void setShowDuration(boolean showDuration) { this.mShowDuration = showDuration; invalidateAll(); }
  @Override
  public void setShowZoom(boolean showZoom) { this.mShowZoom = showZoom; invalidateAll(); }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
    // A selected item shows dimmed; the zoom button shows only when asked for.
    DataBindingAdapter.loadImage(this.ivImage, mMedia == null ? null : mMedia.getUri());
    this.ivImage.setAlpha(mIsSelected ? 0.5f : 1f);
    this.viewZoomOut.setVisibility(mShowZoom ? View.VISIBLE : View.GONE);
  }
  // dirty flag: set by each setter, cleared by a binding pass
  private long mDirtyFlags = 0xffffffffffffffffL;
}
