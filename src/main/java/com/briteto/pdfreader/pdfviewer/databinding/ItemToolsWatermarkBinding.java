/*
 * Abstract data-binding class for the watermark tool item layout, exposing its remove-logo image
 * and thumbnail as final fields. Every static inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.item_tools_watermark. When no component is
 * given, DataBindingUtil's default component is used. Because the class is abstract, each call
 * returns a subclass instance, and that subclass fills the two fields through the protected
 * constructor.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.imageview.ShapeableImageView;

public abstract class ItemToolsWatermarkBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivLogoRemove;

  @NonNull
  public final ShapeableImageView ivThumb;

  /**
   * _localFieldCount is passed straight to ViewDataBinding and sets how many observable fields the
   * subclass tracks.
   */
  protected ItemToolsWatermarkBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivLogoRemove, ShapeableImageView ivThumb) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivLogoRemove = ivLogoRemove;
    this.ivThumb = ivThumb;
  }

  @NonNull
  public static ItemToolsWatermarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component, so callers need not use the deprecated four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemToolsWatermarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated view is added to root. If root is null, the view
    // is inflated with no parent layout params.
    return ViewDataBinding.<ItemToolsWatermarkBinding>inflateInternal(inflater, R.layout.item_tools_watermark, root, attachToRoot, component);
  }

  @NonNull
  public static ItemToolsWatermarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemToolsWatermarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the view comes back detached and the caller must add it
    // to a parent.
    return ViewDataBinding.<ItemToolsWatermarkBinding>inflateInternal(inflater, R.layout.item_tools_watermark, null, false, component);
  }

  @NonNull
  public static ItemToolsWatermarkBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemToolsWatermarkBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from item_tools_watermark.
    return (ItemToolsWatermarkBinding)bind(component, view, R.layout.item_tools_watermark);
  }
}
