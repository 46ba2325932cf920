/*
 * Exposes the single submit button of the fourth forgot-password layout and creates the binding
 * through the data binding library. The inflate and bind overloads that take no component fetch
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated ones, which are the only
 * places that name R.layout.fragment_cloud_auth_forgot_password_step_4.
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

public abstract class FragmentCloudAuthForgotPasswordStep4Binding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnSubmit;

  /**
   * The button is stored in a final field, so a subclass must resolve it before calling this
   * constructor.
   */
  protected FragmentCloudAuthForgotPasswordStep4Binding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton btnSubmit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSubmit = btnSubmit;
  }

  @NonNull
  public static FragmentCloudAuthForgotPasswordStep4Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCloudAuthForgotPasswordStep4Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // Passes the component along with the layout id so inflateInternal can both inflate the tree
    // and build the matching binding.
    return ViewDataBinding.<FragmentCloudAuthForgotPasswordStep4Binding>inflateInternal(inflater, R.layout.fragment_cloud_auth_forgot_password_step_4, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCloudAuthForgotPasswordStep4Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCloudAuthForgotPasswordStep4Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent and without attaching, which leaves placing getRoot() to the
    // caller.
    return ViewDataBinding.<FragmentCloudAuthForgotPasswordStep4Binding>inflateInternal(inflater, R.layout.fragment_cloud_auth_forgot_password_step_4, null, false, component);
  }

  public static FragmentCloudAuthForgotPasswordStep4Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCloudAuthForgotPasswordStep4Binding bind(@NonNull View view,
      @Nullable Object component) {
    // Used for a view tree inflated elsewhere, and the component travels with it just as in
    // inflate.
    return (FragmentCloudAuthForgotPasswordStep4Binding)bind(component, view, R.layout.fragment_cloud_auth_forgot_password_step_4);
  }
}
