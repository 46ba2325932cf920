/*
 * Declares the data-binding view fields and entry points for the first forgot-password step
 * layout: a username input layout, an error text and a submit button. The class is abstract and
 * never built directly. The data binding library's inflateInternal and bind make the concrete
 * binding for R.layout.fragment_cloud_auth_forgot_password_step_1 and fill the final fields
 * through the protected constructor. The non-deprecated overloads differ from the deprecated ones
 * only in using DataBindingUtil.getDefaultComponent() as the component.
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
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

public abstract class FragmentCloudAuthForgotPasswordStep1Binding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnSubmit;

  @NonNull
  public final TextInputLayout tilUsername;

  @NonNull
  public final MaterialTextView tvError;

  protected FragmentCloudAuthForgotPasswordStep1Binding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton btnSubmit, TextInputLayout tilUsername,
      MaterialTextView tvError) {
    // The base class receives the component, the root and the count of observed fields before the
    // three views are stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSubmit = btnSubmit;
    this.tilUsername = tilUsername;
    this.tvError = tvError;
  }

  @NonNull
  public static FragmentCloudAuthForgotPasswordStep1Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @Deprecated
  @NonNull
  public static FragmentCloudAuthForgotPasswordStep1Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // Hands inflation and binding creation to the library. When root is given, it supplies layout
    // params, and it receives the view only if attachToRoot is true.
    return ViewDataBinding.<FragmentCloudAuthForgotPasswordStep1Binding>inflateInternal(inflater, R.layout.fragment_cloud_auth_forgot_password_step_1, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCloudAuthForgotPasswordStep1Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated Use {@link #inflate(LayoutInflater)} instead.
   */
  @Deprecated
  @NonNull
  public static FragmentCloudAuthForgotPasswordStep1Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes null and false, so the view is inflated detached.
    return ViewDataBinding.<FragmentCloudAuthForgotPasswordStep1Binding>inflateInternal(inflater, R.layout.fragment_cloud_auth_forgot_password_step_1, null, false, component);
  }

  @NonNull
  public static FragmentCloudAuthForgotPasswordStep1Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * 
   * @deprecated Use {@link #bind(View)} instead.
   */
  @Deprecated
  @NonNull
  public static FragmentCloudAuthForgotPasswordStep1Binding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must come from this layout; the cast assumes the library built a binding of this
    // type for it.
    return (FragmentCloudAuthForgotPasswordStep1Binding)bind(component, view, R.layout.fragment_cloud_auth_forgot_password_step_1);
  }
}
