/*
 * Declares the data-binding view fields and entry points for the forgot-password screen layout,
 * which holds an app bar, a toolbar and a frame for content. The class is abstract: the library's
 * inflateInternal and bind create the concrete binding for
 * R.layout.fragment_cloud_auth_forgot_password. They pass the found views to the protected
 * constructor. Every plain overload supplies DataBindingUtil.getDefaultComponent() to its
 * deprecated twin, so all creation paths reach the same library call with this layout id.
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

public abstract class FragmentCloudAuthForgotPasswordBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final FrameLayout frameContent;

  @NonNull
  public final MaterialToolbar toolbar;

  protected FragmentCloudAuthForgotPasswordBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appbar, FrameLayout frameContent,
      MaterialToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbar = appbar;
    this.frameContent = frameContent;
    this.toolbar = toolbar;
  }

  @NonNull
  public static FragmentCloudAuthForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, so the result matches the deprecated overload called with
    // DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @Deprecated
  @NonNull
  public static FragmentCloudAuthForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the new view is added to root. When it is false, root only
    // supplies layout params.
    return ViewDataBinding.<FragmentCloudAuthForgotPasswordBinding>inflateInternal(inflater, R.layout.fragment_cloud_auth_forgot_password, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCloudAuthForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated Use {@link #inflate(LayoutInflater)} instead.
   */
  @Deprecated
  @NonNull
  public static FragmentCloudAuthForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the view is inflated detached with no container layout params.
    return ViewDataBinding.<FragmentCloudAuthForgotPasswordBinding>inflateInternal(inflater, R.layout.fragment_cloud_auth_forgot_password, null, false, component);
  }

  @NonNull
  public static FragmentCloudAuthForgotPasswordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated Use {@link #bind(View)} instead.
   */
  @Deprecated
  @NonNull
  public static FragmentCloudAuthForgotPasswordBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Valid only on a view inflated from this layout; the cast assumes the library returned this
    // binding type.
    return (FragmentCloudAuthForgotPasswordBinding)bind(component, view, R.layout.fragment_cloud_auth_forgot_password);
  }
}
