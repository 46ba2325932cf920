/*
 * Abstract data-binding class for layout_common_file_item, a file row with a type icon and text
 * views for name, date and size. Every static entry point routes to inflateInternal or bind with
 * that layout ID, taking the component from DataBindingUtil when none is given. The subclass
 * instance returned passes the four views to the protected constructor, which keeps them in final
 * fields for the binding's lifetime.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.briteto.pdfreader.pdfviewer.R;

public abstract class LayoutCommonFileItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivFileType;

  @NonNull
  public final AppCompatTextView tvDate;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvSize;

  /**
   * Parameters come in the order icon, date, name, size. Three of them share the AppCompatTextView
   * type, so a swapped argument compiles and puts text in the wrong view.
   */
  protected LayoutCommonFileItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivFileType, AppCompatTextView tvDate, AppCompatTextView tvName,
      AppCompatTextView tvSize) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivFileType = ivFileType;
    this.tvDate = tvDate;
    this.tvName = tvName;
    this.tvSize = tvSize;
  }

  @NonNull
  public static LayoutCommonFileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and leaves attachment to attachToRoot.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutCommonFileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passing a null root with attachToRoot true attaches nothing, because there is no parent to
    // attach to.
    return ViewDataBinding.<LayoutCommonFileItemBinding>inflateInternal(inflater, R.layout.layout_common_file_item, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutCommonFileItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the row comes back detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutCommonFileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means the row's own layout params are not resolved against any container.
    return ViewDataBinding.<LayoutCommonFileItemBinding>inflateInternal(inflater, R.layout.layout_common_file_item, null, false, component);
  }

  @NonNull
  public static LayoutCommonFileItemBinding bind(@NonNull View view) {
    // Uses the default component for views that are already inflated.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutCommonFileItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from layout_common_file_item.
    return (LayoutCommonFileItemBinding)bind(component, view, R.layout.layout_common_file_item);
  }
}
