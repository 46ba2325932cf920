/*
 * Binds the activity_tools_page_pdf_pick layout to typed final fields with data binding. The view
 * set matches the page-management screen: app bar, toolbar, two FrameLayouts, a MaterialButton and
 * a RecyclerView. inflate creates the tree, and bind wraps one already created. The overloads
 * missing a component fill in DataBindingUtil's default and delegate, so behaviour differs only in
 * the component used.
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

public abstract class ActivityToolsPagePdfPickBinding extends ViewDataBinding {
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
   * Receives every view at construction, so no field is ever null or reassigned after the binding
   * exists.
   */
  protected ActivityToolsPagePdfPickBinding(Object _bindingComponent, View _root,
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
  public static ActivityToolsPagePdfPickBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityToolsPagePdfPickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflation without a parent means no parent layout params are applied to the root until the
    // caller attaches it.
    return ViewDataBinding.<ActivityToolsPagePdfPickBinding>inflateInternal(inflater, R.layout.activity_tools_page_pdf_pick, null, false, component);
  }

  @NonNull
  public static ActivityToolsPagePdfPickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityToolsPagePdfPickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true and a non-null root, the inflated layout is appended to root as part
    // of this call.
    return ViewDataBinding.<ActivityToolsPagePdfPickBinding>inflateInternal(inflater, R.layout.activity_tools_page_pdf_pick, root, attachToRoot, component);
  }

  public static ActivityToolsPagePdfPickBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityToolsPagePdfPickBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The downcast holds because R.layout.activity_tools_page_pdf_pick selects this binding type
    // for the view.
    return (ActivityToolsPagePdfPickBinding)bind(component, view, R.layout.activity_tools_page_pdf_pick);
  }
}
