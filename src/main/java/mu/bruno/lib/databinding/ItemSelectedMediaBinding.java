/*
 * Declares the typed handle for the item_selected_media layout. It exposes two image views as
 * final fields and one bindable Uri. Callers get an instance from inflate or bind, which pass the
 * fixed layout id to the data binding library. They then push a Uri through setUri, which the
 * subclass implements. The shorter inflate and bind overloads fill in the default binding
 * component and forward to the deprecated overloads that take it explicitly.
 */
package mu.bruno.lib.databinding;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import mu.bruno.lib.R;

public abstract class ItemSelectedMediaBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final ImageView ivImage;

  /**
   * Holds the last value given to setUri. getUri returns it directly, so it stays null until a Uri
   * is set.
   */
  @Bindable
  protected Uri mUri;

  public ItemSelectedMediaBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivClear, ImageView ivImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClear = ivClear;
    this.ivImage = ivImage;
  }

  public abstract void setUri(@Nullable Uri uri);

  @Nullable
  public Uri getUri() {
    return mUri;
  }

  @NonNull
  public static ItemSelectedMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemSelectedMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSelectedMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemSelectedMediaBinding>inflateInternal(inflater, R.layout.item_selected_media, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemSelectedMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemSelectedMediaBinding>inflateInternal(inflater, R.layout.item_selected_media, null, false, component);
  }

  public static ItemSelectedMediaBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSelectedMediaBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemSelectedMediaBinding)bind(component, view, R.layout.item_selected_media);
  }
}
