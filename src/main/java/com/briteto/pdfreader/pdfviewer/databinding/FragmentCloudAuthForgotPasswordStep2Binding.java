/*
 * Holds typed references to the four views of the second forgot-password layout (a PinView, an
 * error text and two buttons) and creates them through the data binding library. Each overload
 * without a component argument fetches DataBindingUtil.getDefaultComponent() and forwards to its
 * deprecated twin, which hands the layout id to ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind. The concrete subclass in this package fills the fields from its mapped
 * view array.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.chaos.view.PinView;
import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public abstract class FragmentCloudAuthForgotPasswordStep2Binding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnResent;

  @NonNull
  public final MaterialButton btnSubmit;

  @NonNull
  public final PinView pinView;

  @NonNull
  public final MaterialTextView tvError;

  /**
   * Subclasses must pass the views in exactly this order, and
   * FragmentCloudAuthForgotPasswordStep2BindingImpl supplies them from its bindings array as
   * indices 4, 3, 1 and 2.
   */
  protected FragmentCloudAuthForgotPasswordStep2Binding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton btnResent, MaterialButton btnSubmit, PinView pinView,
      MaterialTextView tvError) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnResent = btnResent;
    this.btnSubmit = btnSubmit;
    this.pinView = pinView;
    this.tvError = tvError;
  }

  @NonNull
  public static FragmentCloudAuthForgotPasswordStep2Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCloudAuthForgotPasswordStep2Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentCloudAuthForgotPasswordStep2Binding>inflateInternal(inflater, R.layout.fragment_cloud_auth_forgot_password_step_2, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCloudAuthForgotPasswordStep2Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCloudAuthForgotPasswordStep2Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent, the layout is inflated detached, and the root's XML layout params are not
    // resolved against any container.
    return ViewDataBinding.<FragmentCloudAuthForgotPasswordStep2Binding>inflateInternal(inflater, R.layout.fragment_cloud_auth_forgot_password_step_2, null, false, component);
  }

  public static FragmentCloudAuthForgotPasswordStep2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCloudAuthForgotPasswordStep2Binding bind(@NonNull View view,
      @Nullable Object component) {
    // This wraps a view tree inflated elsewhere, so the caller must pass the root of the step-2
    // layout for the cast to this type to match.
    return (FragmentCloudAuthForgotPasswordStep2Binding)bind(component, view, R.layout.fragment_cloud_auth_forgot_password_step_2);
  }
}
