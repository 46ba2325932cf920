/*
 * Holds typed references to the third forgot-password layout's submit button, password input and
 * error text, created through the data binding library. Overloads without a component argument
 * look up DataBindingUtil.getDefaultComponent() and forward to their deprecated twins, which pass
 * the layout id to ViewDataBinding.inflateInternal. bind wraps a tree that is already inflated. A
 * concrete subclass must supply the three views in the constructor's parameter order.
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

public abstract class FragmentCloudAuthForgotPasswordStep3Binding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnSubmit;

  @NonNull
  public final TextInputLayout tilPassword;

  @NonNull
  public final MaterialTextView tvError;

  /**
   * _localFieldCount goes straight to ViewDataBinding, which sizes its observable-field listeners
   * from it.
   */
  protected FragmentCloudAuthForgotPasswordStep3Binding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton btnSubmit, TextInputLayout tilPassword,
      MaterialTextView tvError) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSubmit = btnSubmit;
    this.tilPassword = tilPassword;
    this.tvError = tvError;
  }

  @NonNull
  public static FragmentCloudAuthForgotPasswordStep3Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null, and attachToRoot decides whether the inflated tree is added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCloudAuthForgotPasswordStep3Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentCloudAuthForgotPasswordStep3Binding>inflateInternal(inflater, R.layout.fragment_cloud_auth_forgot_password_step_3, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCloudAuthForgotPasswordStep3Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCloudAuthForgotPasswordStep3Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Same as the three-argument form with a null parent and attachToRoot false, so the caller
    // must add the returned root to a container itself.
    return ViewDataBinding.<FragmentCloudAuthForgotPasswordStep3Binding>inflateInternal(inflater, R.layout.fragment_cloud_auth_forgot_password_step_3, null, false, component);
  }

  public static FragmentCloudAuthForgotPasswordStep3Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCloudAuthForgotPasswordStep3Binding bind(@NonNull View view,
      @Nullable Object component) {
    // view must be the root of the step-3 layout for the cast to this type to match.
    return (FragmentCloudAuthForgotPasswordStep3Binding)bind(component, view, R.layout.fragment_cloud_auth_forgot_password_step_3);
  }
}
