/*
 * Declares the binding for the image picker content layout: it exposes the fast scroller, an
 * included partial-access binding, the media and selected-media RecyclerViews and the frame around
 * the selected list, plus two bound values, a list of Uri items and a SelectType. The view fields
 * are final and filled once by the constructor from references a concrete subclass passes in. The
 * bound values are read through plain getters and written through abstract setters. The static
 * factories inflate or bind R.layout.layout_ted_image_picker_content through ViewDataBinding and
 * cast the result.
 */
package mu.bruno.lib.databinding;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mu.bruno.lib.R;
import mu.bruno.lib.imagepicker.base.FastScroller;
import mu.bruno.lib.imagepicker.builder.type.SelectType;

public abstract class LayoutTedImagePickerContentBinding extends ViewDataBinding {
  @NonNull
  public final FastScroller fastScroller;

  /**
   * Nested binding for the included partial-access layout, so its two text views are reached
   * through this field rather than directly.
   */
  @NonNull
  public final LayoutTedImagePickerPartialAccessManageBinding layoutTedImagePickerPartialAccessManage;

  @NonNull
  public final RecyclerView rvMedia;

  @NonNull
  public final RecyclerView rvSelectedMedia;

  @NonNull
  public final FrameLayout viewSelectedMedia;

  /**
   * Null until a subclass setter assigns it; getItems hands back the same reference without
   * copying.
   */
  protected List<Uri> mItems;

  protected SelectType mSelectType;

  /**
   * Views arrive already resolved by the caller, in this parameter order; swapping rvMedia and
   * rvSelectedMedia would still compile but bind the wrong lists.
   */
  public LayoutTedImagePickerContentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FastScroller fastScroller,
      LayoutTedImagePickerPartialAccessManageBinding layoutTedImagePickerPartialAccessManage,
      RecyclerView rvMedia, RecyclerView rvSelectedMedia, FrameLayout viewSelectedMedia) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fastScroller = fastScroller;
    this.layoutTedImagePickerPartialAccessManage = layoutTedImagePickerPartialAccessManage;
    this.rvMedia = rvMedia;
    this.rvSelectedMedia = rvSelectedMedia;
    this.viewSelectedMedia = viewSelectedMedia;
  }

  public List<Uri> getItems() {
    return mItems;
  }

  public SelectType getSelectType() {
    return mSelectType;
  }

  public abstract void setItems(List<Uri> items);

  public abstract void setSelectType(SelectType selectType);

  @NonNull
  public static LayoutTedImagePickerContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  @Deprecated
  public static LayoutTedImagePickerContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ((LayoutTedImagePickerContentBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.layout_ted_image_picker_content, root, attachToRoot, bindingComponent));
  }

  @NonNull
  public static LayoutTedImagePickerContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with a null parent and a null binding component.
    return inflate(inflater, null);
  }

  @NonNull
  @Deprecated
  public static LayoutTedImagePickerContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ((LayoutTedImagePickerContentBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.layout_ted_image_picker_content, null, false, bindingComponent));
  }

  @NonNull
  public static LayoutTedImagePickerContentBinding bind(@NonNull View view) {
    return bind(view, null);
  }

  @NonNull
  @Deprecated
  public static LayoutTedImagePickerContentBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (LayoutTedImagePickerContentBinding)androidx.databinding.ViewDataBinding.bind(bindingComponent, view, R.layout.layout_ted_image_picker_content);
  }
}
