/*
 * Gives typed access to the login layout's app bar, toolbar, username and password inputs, error
 * text and three buttons (submit, sign-up and forgot-password), building the binding through the
 * data binding library. Each overload that takes no component gets
 * DataBindingUtil.getDefaultComponent() and forwards to a deprecated overload. That overload
 * passes R.layout.fragment_cloud_auth_login to ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind. A subclass supplies all eight views, in the constructor's order, before
 * any field can be read.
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
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

public abstract class FragmentCloudAuthLoginBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final MaterialButton btnForgotPassword;

  @NonNull
  public final MaterialButton btnSignUp;

  @NonNull
  public final MaterialButton btnSubmit;

  @NonNull
  public final TextInputLayout tilPassword;

  @NonNull
  public final TextInputLayout tilUsername;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final MaterialTextView tvError;

  /**
   * The eight view parameters follow the field names alphabetically, not their order in the
   * layout. A subclass must match this order exactly: several share a type, so a swap still
   * compiles and wires the wrong view.
   */
  protected FragmentCloudAuthLoginBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appbar, MaterialButton btnForgotPassword,
      MaterialButton btnSignUp, MaterialButton btnSubmit, TextInputLayout tilPassword,
      TextInputLayout tilUsername, MaterialToolbar toolbar, MaterialTextView tvError) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbar = appbar;
    this.btnForgotPassword = btnForgotPassword;
    this.btnSignUp = btnSignUp;
    this.btnSubmit = btnSubmit;
    this.tilPassword = tilPassword;
    this.tilUsername = tilUsername;
    this.toolbar = toolbar;
    this.tvError = tvError;
  }

  @NonNull
  public static FragmentCloudAuthLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A null root is allowed, and with attachToRoot true the inflated tree is also added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCloudAuthLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCloudAuthLoginBinding>inflateInternal(inflater, R.layout.fragment_cloud_auth_login, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCloudAuthLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCloudAuthLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and a false attach flag mean the caller must add the returned root view to a
    // container itself.
    return ViewDataBinding.<FragmentCloudAuthLoginBinding>inflateInternal(inflater, R.layout.fragment_cloud_auth_login, null, false, component);
  }

  public static FragmentCloudAuthLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCloudAuthLoginBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a login layout that is already inflated and passes the given component through to the
    // library's bind.
    return (FragmentCloudAuthLoginBinding)bind(component, view, R.layout.fragment_cloud_auth_login);
  }
}
