/*
 * Declares the binding for the partial-access notice layout, which holds two text views, one for
 * the notice and one for the manage action, and no bound variables. The constructor stores the two
 * TextView references a concrete subclass supplies. The static factories inflate or bind
 * R.layout.layout_ted_image_picker_partial_access_manage through ViewDataBinding and cast the
 * result, with the shorter overloads filling in null for the parent or binding component.
 */
package mu.bruno.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import mu.bruno.lib.R;

public abstract class LayoutTedImagePickerPartialAccessManageBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvPartialAccessManage;

  @NonNull
  public final TextView tvPartialAccessNotice;

  /**
   * The parameter order puts the manage view before the notice view, so a subclass must pass them
   * in that order.
   */
  public LayoutTedImagePickerPartialAccessManageBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvPartialAccessManage, TextView tvPartialAccessNotice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvPartialAccessManage = tvPartialAccessManage;
    this.tvPartialAccessNotice = tvPartialAccessNotice;
  }

  @NonNull
  public static LayoutTedImagePickerPartialAccessManageBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Keeps the caller's parent and attach flag and only adds a null binding component.
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  @Deprecated
  public static LayoutTedImagePickerPartialAccessManageBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object bindingComponent) {
    return ((LayoutTedImagePickerPartialAccessManageBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.layout_ted_image_picker_partial_access_manage, root, attachToRoot, bindingComponent));
  }

  @NonNull
  public static LayoutTedImagePickerPartialAccessManageBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null);
  }

  @NonNull
  @Deprecated
  public static LayoutTedImagePickerPartialAccessManageBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
    return ((LayoutTedImagePickerPartialAccessManageBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.layout_ted_image_picker_partial_access_manage, null, false, bindingComponent));
  }

  @NonNull
  public static LayoutTedImagePickerPartialAccessManageBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout instead of inflating a new one.
    return bind(view, null);
  }

  @NonNull
  @Deprecated
  public static LayoutTedImagePickerPartialAccessManageBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (LayoutTedImagePickerPartialAccessManageBinding)androidx.databinding.ViewDataBinding.bind(bindingComponent, view, R.layout.layout_ted_image_picker_partial_access_manage);
  }
}
