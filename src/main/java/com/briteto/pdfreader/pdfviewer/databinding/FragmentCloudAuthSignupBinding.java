/*
 * Gives typed access to the sign-up layout's app bar, toolbar, three text inputs (username,
 * password, password confirmation), error text and submit button, built through the data binding
 * library. Overloads without a component fetch DataBindingUtil.getDefaultComponent() and forward
 * to deprecated overloads, which pass R.layout.fragment_cloud_auth_signup to inflateInternal or
 * bind. Fields are final and set once from the constructor a subclass calls.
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

public abstract class FragmentCloudAuthSignupBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final MaterialButton btnSubmit;

  @NonNull
  public final TextInputLayout tilPassword;

  @NonNull
  public final TextInputLayout tilPasswordConfirm;

  @NonNull
  public final TextInputLayout tilUsername;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final MaterialTextView tvError;

  /**
   * The three TextInputLayout parameters sit side by side as password, password-confirm, username.
   * Because they share a type, passing them in another order compiles and silently wires the wrong
   * inputs.
   */
  protected FragmentCloudAuthSignupBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appbar, MaterialButton btnSubmit,
      TextInputLayout tilPassword, TextInputLayout tilPasswordConfirm, TextInputLayout tilUsername,
      MaterialToolbar toolbar, MaterialTextView tvError) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbar = appbar;
    this.btnSubmit = btnSubmit;
    this.tilPassword = tilPassword;
    this.tilPasswordConfirm = tilPasswordConfirm;
    this.tilUsername = tilUsername;
    this.toolbar = toolbar;
    this.tvError = tvError;
  }

  @NonNull
  public static FragmentCloudAuthSignupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null, and when attachToRoot is true the tree is also added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCloudAuthSignupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCloudAuthSignupBinding>inflateInternal(inflater, R.layout.fragment_cloud_auth_signup, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCloudAuthSignupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCloudAuthSignupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached with no parent, so layout params on the root are not resolved against a
    // container.
    return ViewDataBinding.<FragmentCloudAuthSignupBinding>inflateInternal(inflater, R.layout.fragment_cloud_auth_signup, null, false, component);
  }

  public static FragmentCloudAuthSignupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCloudAuthSignupBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps a sign-up tree inflated elsewhere and passes the given component through to the
    // library's bind.
    return (FragmentCloudAuthSignupBinding)bind(component, view, R.layout.fragment_cloud_auth_signup);
  }
}
