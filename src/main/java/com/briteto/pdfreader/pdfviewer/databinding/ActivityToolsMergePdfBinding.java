/*
 * Maps the activity_tools_merge_pdf layout onto seven typed final fields through data binding,
 * among them an AppCompatImageButton, a MaterialButton and a RecyclerView. Instances come only
 * from the static factories: inflate builds the view tree from the layout, and bind attaches to a
 * tree that already exists. Each overload without a component argument supplies
 * DataBindingUtil.getDefaultComponent() before forwarding to the deprecated overload that does the
 * work.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

public abstract class ActivityToolsMergePdfBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final FrameLayout bannerContainer;

  @NonNull
  public final AppCompatImageButton btnAdd;

  @NonNull
  public final MaterialButton btnContinue;

  @NonNull
  public final FrameLayout frameBottom;

  @NonNull
  public final RecyclerView rcvItems;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Arguments follow the field order of the class, and each view is assigned once, so a subclass
   * cannot replace a view later.
   */
  protected ActivityToolsMergePdfBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appbar, FrameLayout bannerContainer,
      AppCompatImageButton btnAdd, MaterialButton btnContinue, FrameLayout frameBottom,
      RecyclerView rcvItems, MaterialToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbar = appbar;
    this.bannerContainer = bannerContainer;
    this.btnAdd = btnAdd;
    this.btnContinue = btnContinue;
    this.frameBottom = frameBottom;
    this.rcvItems = rcvItems;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivityToolsMergePdfBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with the current default component, which may be null if none was set.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityToolsMergePdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The parent is null and attachToRoot is false, so the returned binding's root has no parent
    // yet.
    return ViewDataBinding.<ActivityToolsMergePdfBinding>inflateInternal(inflater, R.layout.activity_tools_merge_pdf, null, false, component);
  }

  @NonNull
  public static ActivityToolsMergePdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityToolsMergePdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The same layout id is used as in the parentless overload, so both paths yield the same
    // binding type.
    return ViewDataBinding.<ActivityToolsMergePdfBinding>inflateInternal(inflater, R.layout.activity_tools_merge_pdf, root, attachToRoot, component);
  }

  public static ActivityToolsMergePdfBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityToolsMergePdfBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id decides which binding is built, so the view passed should come from
    // activity_tools_merge_pdf.
    return (ActivityToolsMergePdfBinding)bind(component, view, R.layout.activity_tools_merge_pdf);
  }
}
