/*
 * Holds the app bar, crop view and toolbar of the crop-image layout as non-null fields, and
 * provides inflate and bind factories for R.layout.fragment_tools_crop_image. The overloads
 * without a component fetch the default component and forward to the component overloads, which
 * call inflateInternal or the inherited bind with that layout id.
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
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.isseiaoki.simplecropview.CropImageView;

public abstract class FragmentToolsCropImageBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final CropImageView cropImageView;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * The three views are assigned by position, so a subclass must pass them in the order appbar,
   * cropImageView, toolbar.
   */
  protected FragmentToolsCropImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appbar, CropImageView cropImageView, MaterialToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbar = appbar;
    this.cropImageView = cropImageView;
    this.toolbar = toolbar;
  }

  /**
   * attachToRoot true adds the inflated view to root right away; false only uses root to build
   * layout parameters.
   */
  @NonNull
  public static FragmentToolsCropImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentToolsCropImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentToolsCropImageBinding>inflateInternal(inflater, R.layout.fragment_tools_crop_image, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentToolsCropImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and no attachment: the same result as the single-argument form, but
   * with an explicit component.
   */
  @NonNull
  @Deprecated
  public static FragmentToolsCropImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentToolsCropImageBinding>inflateInternal(inflater, R.layout.fragment_tools_crop_image, null, false, component);
  }

  public static FragmentToolsCropImageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the inherited bind result; the layout id selects how the view's children are mapped into
   * the three fields.
   */
  @Deprecated
  public static FragmentToolsCropImageBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentToolsCropImageBinding)bind(component, view, R.layout.fragment_tools_crop_image);
  }
}
