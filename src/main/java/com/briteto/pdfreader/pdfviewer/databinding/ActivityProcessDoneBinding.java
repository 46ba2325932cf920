/*
 * Exposes the app bar, toolbar, fragment container and banner container of one layout as typed
 * fields of a data binding class. The static inflate and bind overloads add the default binding
 * component when the caller gives none. They then pass the layout id to ViewDataBinding, which
 * builds the concrete subclass that fills these fields through the protected constructor.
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

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * The class is abstract, so callers get instances only from the static inflate and bind methods
 * below.
 */
public abstract class ActivityProcessDoneBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final FrameLayout bannerContainer;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * The constructor order matches the field order, and the subclass the library supplies must pass
   * the views in that order.
   */
  protected ActivityProcessDoneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appbar, FrameLayout bannerContainer, FrameLayout fragmentContainer,
      MaterialToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbar = appbar;
    this.bannerContainer = bannerContainer;
    this.fragmentContainer = fragmentContainer;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivityProcessDoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to DataBindingUtil's default component, so callers who never set one need not
    // pass null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityProcessDoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout and creates its binding in a single step; root and attachToRoot behave
    // as they do in LayoutInflater.
    return ViewDataBinding.<ActivityProcessDoneBinding>inflateInternal(inflater, R.layout.activity_process_done, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityProcessDoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityProcessDoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The inflated view comes back with no parent, and the caller must attach it.
    return ViewDataBinding.<ActivityProcessDoneBinding>inflateInternal(inflater, R.layout.activity_process_done, null, false, component);
  }

  public static ActivityProcessDoneBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityProcessDoneBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that is already inflated, using this layout's id to select the binding class,
    // then narrows the result to this type.
    return (ActivityProcessDoneBinding)bind(component, view, R.layout.activity_process_done);
  }
}
