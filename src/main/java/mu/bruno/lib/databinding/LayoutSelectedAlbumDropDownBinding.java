/*
 * Declares the binding for the selected-album drop-down layout, which carries three bound values:
 * an image count format string, an opened flag and the selected Album. Each getter only reads its
 * protected field, while each matching setter is abstract, so a concrete subclass decides how the
 * value reaches the views. Every static factory ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with R.layout.layout_selected_album_drop_down and casts the result to this
 * type.
 */
package mu.bruno.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import mu.bruno.lib.R;
import mu.bruno.lib.imagepicker.model.Album;

public abstract class LayoutSelectedAlbumDropDownBinding extends ViewDataBinding {
  /**
   * The getters return these fields unchanged, so they read null, false and null until a subclass
   * assigns them.
   */
  protected String mImageCountFormat;

  protected boolean mIsOpened;

  protected Album mSelectedAlbum;

  public LayoutSelectedAlbumDropDownBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public String getImageCountFormat() {
    return mImageCountFormat;
  }

  public boolean getIsOpened() {
    return mIsOpened;
  }

  public Album getSelectedAlbum() {
    return mSelectedAlbum;
  }

  public abstract void setImageCountFormat(String imageCountFormat);

  public abstract void setIsOpened(boolean isOpened);

  public abstract void setSelectedAlbum(Album selectedAlbum);

  @NonNull
  public static LayoutSelectedAlbumDropDownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with a null binding component; this three-argument form is the non-deprecated way
    // to inflate into a parent.
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  @Deprecated
  public static LayoutSelectedAlbumDropDownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ((LayoutSelectedAlbumDropDownBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.layout_selected_album_drop_down, root, attachToRoot, bindingComponent));
  }

  @NonNull
  public static LayoutSelectedAlbumDropDownBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given layout params from a
    // container; the caller must add it to a view hierarchy.
    return inflate(inflater, null);
  }

  @NonNull
  @Deprecated
  public static LayoutSelectedAlbumDropDownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ((LayoutSelectedAlbumDropDownBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.layout_selected_album_drop_down, null, false, bindingComponent));
  }

  @NonNull
  public static LayoutSelectedAlbumDropDownBinding bind(@NonNull View view) {
    // Binds to a view already inflated from this layout instead of inflating a new one.
    return bind(view, null);
  }

  @NonNull
  @Deprecated
  public static LayoutSelectedAlbumDropDownBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (LayoutSelectedAlbumDropDownBinding)androidx.databinding.ViewDataBinding.bind(bindingComponent, view, R.layout.layout_selected_album_drop_down);
  }
}
