/*
 * Exposes the six views of the activity_tools_manage_page layout as typed final fields through
 * data binding: an app bar, a toolbar, two FrameLayouts, a MaterialButton and a RecyclerView.
 * Every inflate and bind path ends in ViewDataBinding with R.layout.activity_tools_manage_page.
 * The overloads lacking a component parameter only add DataBindingUtil's default component before
 * forwarding.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

public abstract class ActivityToolsManagePageBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final FrameLayout bannerContainer;

  @NonNull
  public final MaterialButton btnContinue;

  @NonNull
  public final FrameLayout frameBottom;

  @NonNull
  public final RecyclerView rcvItems;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Only a subclass can call this protected constructor, so callers obtain instances through
   * inflate or bind instead.
   */
  protected ActivityToolsManagePageBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appbar, FrameLayout bannerContainer,
      MaterialButton btnContinue, FrameLayout frameBottom, RecyclerView rcvItems,
      MaterialToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbar = appbar;
    this.bannerContainer = bannerContainer;
    this.btnContinue = btnContinue;
    this.frameBottom = frameBottom;
    this.rcvItems = rcvItems;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivityToolsManagePageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityToolsManagePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root is returned unattached and the caller decides where it
    // goes.
    return ViewDataBinding.<ActivityToolsManagePageBinding>inflateInternal(inflater, R.layout.activity_tools_manage_page, null, false, component);
  }

  @NonNull
  public static ActivityToolsManagePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityToolsManagePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root may be null. When attachToRoot is true, LayoutInflater appends the inflated layout to
    // root as its last child.
    return ViewDataBinding.<ActivityToolsManagePageBinding>inflateInternal(inflater, R.layout.activity_tools_manage_page, root, attachToRoot, component);
  }

  public static ActivityToolsManagePageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityToolsManagePageBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an existing view instead of inflating one. ViewDataBinding.bind is typed as
    // ViewDataBinding, hence the downcast to this class.
    return (ActivityToolsManagePageBinding)bind(component, view, R.layout.activity_tools_manage_page);
  }
}
