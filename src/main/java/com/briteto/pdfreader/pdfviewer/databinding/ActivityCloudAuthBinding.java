/*
 * A data-binding class for the activity_cloud_auth layout that exposes one view, a
 * CoordinatorLayout, as the field frameContent. Each inflate overload ends in
 * ViewDataBinding.inflateInternal with that layout id, and the overloads without a component
 * argument pass DataBindingUtil's default component. bind attaches to a view that is already
 * inflated and casts the result to this type. The class is abstract; the subclass that actually
 * maps views and runs bindings is ActivityCloudAuthBindingImpl.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.briteto.pdfreader.pdfviewer.R;

@SuppressWarnings("unchecked")
public abstract class ActivityCloudAuthBinding extends ViewDataBinding {

  /**
   * The layout's CoordinatorLayout, passed in by the subclass from its first mapped binding slot.
   */
  public final CoordinatorLayout frameContent;

  protected ActivityCloudAuthBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CoordinatorLayout frameContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameContent = frameContent;
  }

  @NonNull
  public static ActivityCloudAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the app-wide default component, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCloudAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCloudAuthBinding>inflateInternal(inflater, R.layout.activity_cloud_auth, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCloudAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCloudAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the caller must add the returned root
    // view to a hierarchy itself.
    return ViewDataBinding.<ActivityCloudAuthBinding>inflateInternal(inflater, R.layout.activity_cloud_auth, null, false, component);
  }

  public static ActivityCloudAuthBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCloudAuthBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the inherited bind returns a general ViewDataBinding.
    return (ActivityCloudAuthBinding)bind(component, view, R.layout.activity_cloud_auth);
  }
}
