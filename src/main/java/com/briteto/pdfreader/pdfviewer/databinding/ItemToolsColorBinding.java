/*
 * Declares the data-binding base for the tools color item, whose one bound view is a
 * ShapeableImageView. The inflate and bind overloads without a component fill in DataBindingUtil's
 * default component and fall through to the component forms. Those forms delegate to
 * ViewDataBinding for the item_tools_color layout and return the resulting binding cast to this
 * type.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.imageview.ShapeableImageView;

public abstract class ItemToolsColorBinding extends ViewDataBinding {
  @NonNull
  public final ShapeableImageView ivColor;

  /**
   * _localFieldCount is the number of observed local fields, passed straight up to
   * ViewDataBinding.
   */
  protected ItemToolsColorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ShapeableImageView ivColor) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivColor = ivColor;
  }

  @NonNull
  public static ItemToolsColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemToolsColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Parent and attach handling are left to ViewDataBinding.inflateInternal rather than done
    // here.
    return ViewDataBinding.<ItemToolsColorBinding>inflateInternal(inflater, R.layout.item_tools_color, root, attachToRoot, component);
  }

  @NonNull
  public static ItemToolsColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemToolsColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the root is created detached.
    return ViewDataBinding.<ItemToolsColorBinding>inflateInternal(inflater, R.layout.item_tools_color, null, false, component);
  }

  public static ItemToolsColorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemToolsColorBinding bind(@NonNull View view, @Nullable Object component) {
    // Resolves a binding for view against layout item_tools_color through ViewDataBinding and
    // casts the result to this type.
    return (ItemToolsColorBinding)bind(component, view, R.layout.item_tools_color);
  }
}
