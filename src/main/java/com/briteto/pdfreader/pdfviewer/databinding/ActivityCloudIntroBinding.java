/*
 * A data-binding class for the activity_cloud_intro layout, holding final references to eight
 * views. There is an app bar with a toolbar, a text view, two LinearLayoutCompat groups, and three
 * MaterialButtons. The constructor only stores the views it is given, in the order of its
 * parameters, and a concrete subclass supplies them from the inflated layout. The inflate and bind
 * overloads all go through ViewDataBinding with the activity_cloud_intro layout id. The overloads
 * without a component argument substitute DataBindingUtil's default component.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

@SuppressWarnings("unchecked")
public abstract class ActivityCloudIntroBinding extends ViewDataBinding {

  /**
   * Fields are public and final, so callers read the views directly and they cannot be replaced
   * after construction.
   */
  public final AppBarLayout appbar;

  public final MaterialButton btnEnableCloud;

  public final MaterialButton btnLogin;

  public final MaterialButton btnSignUp;

  /**
   * The first of two LinearLayoutCompat groups; layoutEnableCloud is the other, so buttons can be
   * shown or hidden as a group.
   */
  public final LinearLayoutCompat layoutAuth;

  public final LinearLayoutCompat layoutEnableCloud;

  public final MaterialToolbar toolbar;

  public final MaterialTextView tvDesc;

  /**
   * The parameter order has to match what a subclass passes, since each argument is assigned
   * straight to its field with no checks.
   */
  protected ActivityCloudIntroBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appbar, MaterialButton btnEnableCloud, MaterialButton btnLogin,
      MaterialButton btnSignUp, LinearLayoutCompat layoutAuth, LinearLayoutCompat layoutEnableCloud,
      MaterialToolbar toolbar, MaterialTextView tvDesc) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbar = appbar;
    this.btnEnableCloud = btnEnableCloud;
    this.btnLogin = btnLogin;
    this.btnSignUp = btnSignUp;
    this.layoutAuth = layoutAuth;
    this.layoutEnableCloud = layoutEnableCloud;
    this.toolbar = toolbar;
    this.tvDesc = tvDesc;
  }

  @NonNull
  public static ActivityCloudIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCloudIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates into root, attaching only when attachToRoot is true; root may be null.
    return ViewDataBinding.<ActivityCloudIntroBinding>inflateInternal(inflater, R.layout.activity_cloud_intro, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCloudIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCloudIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the caller attaches the returned root.
    return ViewDataBinding.<ActivityCloudIntroBinding>inflateInternal(inflater, R.layout.activity_cloud_intro, null, false, component);
  }

  public static ActivityCloudIntroBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCloudIntroBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds to an already inflated view; the cast is needed because the inherited bind is untyped.
    return (ActivityCloudIntroBinding)bind(component, view, R.layout.activity_cloud_intro);
  }
}
