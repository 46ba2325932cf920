/*
 * Gives typed access to the ten views of the activity_tools_add_watermark layout through Android
 * data binding. Callers start at a static inflate or bind method. The overloads without a
 * component argument look up DataBindingUtil's default component and pass it to the ones that take
 * it, which hand the layout id to ViewDataBinding. The class is abstract, so the object returned
 * is the concrete binding DataBindingUtil maps to that layout id. That binding stores each found
 * view once in a final field here.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textview.MaterialTextView;

public abstract class ActivityToolsAddWatermarkBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final FrameLayout bannerContainer;

  @NonNull
  public final MaterialButton btnContinue;

  @NonNull
  public final FrameLayout frameBottom;

  @NonNull
  public final ShapeableImageView ivPreview;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final MaterialTextView tvPreview;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Takes views already located in the inflated hierarchy and keeps each in a final field, so the
   * references stay fixed for the binding's life. _localFieldCount goes to ViewDataBinding, which
   * uses it to size its observer slots.
   */
  protected ActivityToolsAddWatermarkBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appbar, FrameLayout bannerContainer,
      MaterialButton btnContinue, FrameLayout frameBottom, ShapeableImageView ivPreview,
      ProgressBar progressBar, TabLayout tabLayout, MaterialToolbar toolbar,
      MaterialTextView tvPreview, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbar = appbar;
    this.bannerContainer = bannerContainer;
    this.btnContinue = btnContinue;
    this.frameBottom = frameBottom;
    this.ivPreview = ivPreview;
    this.progressBar = progressBar;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.tvPreview = tvPreview;
    this.viewPager = viewPager;
  }

  @NonNull
  public static ActivityToolsAddWatermarkBinding inflate(@NonNull LayoutInflater inflater) {
    // The default component is read at call time, so only bindings created after a
    // DataBindingUtil.setDefaultComponent call see the new one.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityToolsAddWatermarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false leaves the inflated root detached and without parent
    // layout params. The caller attaches it, for example through
    // setContentView(binding.getRoot()).
    return ViewDataBinding.<ActivityToolsAddWatermarkBinding>inflateInternal(inflater, R.layout.activity_tools_add_watermark, null, false, component);
  }

  @NonNull
  public static ActivityToolsAddWatermarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityToolsAddWatermarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When root is given, it supplies the layout params for the inflated root. When attachToRoot
    // is also true, the root is added to it.
    return ViewDataBinding.<ActivityToolsAddWatermarkBinding>inflateInternal(inflater, R.layout.activity_tools_add_watermark, root, attachToRoot, component);
  }

  public static ActivityToolsAddWatermarkBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityToolsAddWatermarkBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the layout id selecting this binding type, so view should be the root
    // inflated from activity_tools_add_watermark.
    return (ActivityToolsAddWatermarkBinding)bind(component, view, R.layout.activity_tools_add_watermark);
  }
}
