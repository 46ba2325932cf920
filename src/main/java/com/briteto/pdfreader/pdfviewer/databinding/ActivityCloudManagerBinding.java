/*
 * A data-binding class for the activity_cloud_manager layout that exposes eleven views as public
 * final fields. These include an app bar with a toolbar and a button, a SwipeRefreshLayout and a
 * RecyclerView, a header with a text view and an image view, two ProgressBars, and a
 * FloatingActionButton. The constructor assigns each argument straight to its field, and
 * ActivityCloudManagerBindingImpl fills those arguments from a mapped view array. The inflate and
 * bind overloads resolve the activity_cloud_manager layout through ViewDataBinding. The overloads
 * without a component argument use DataBindingUtil's default component.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

@SuppressWarnings("unchecked")
public abstract class ActivityCloudManagerBinding extends ViewDataBinding {

  public final AppBarLayout appbar;

  public final MaterialButton btnLogout;

  public final FloatingActionButton fabAdd;

  public final LinearLayoutCompat header;

  public final AppCompatImageView ivSort;

  /**
   * Two separate ProgressBars are bound; this one and progressLoadMore come from different binding
   * slots, 9 and 10, in the subclass.
   */
  public final ProgressBar progressBar;

  public final ProgressBar progressLoadMore;

  /**
   * The RecyclerView holding the item list; the root CoordinatorLayout is not exposed here, only
   * these child views.
   */
  public final RecyclerView rcvItems;

  public final SwipeRefreshLayout swiperefresh;

  public final MaterialToolbar toolbar;

  public final AppCompatTextView tvCount;

  /**
   * The eleven view parameters are assigned in order with no null checks, so the subclass's
   * argument order must match this parameter order exactly.
   */
  protected ActivityCloudManagerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appbar, MaterialButton btnLogout,
      FloatingActionButton fabAdd, LinearLayoutCompat header, AppCompatImageView ivSort,
      ProgressBar progressBar, ProgressBar progressLoadMore, RecyclerView rcvItems,
      SwipeRefreshLayout swiperefresh, MaterialToolbar toolbar, AppCompatTextView tvCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appbar = appbar;
    this.btnLogout = btnLogout;
    this.fabAdd = fabAdd;
    this.header = header;
    this.ivSort = ivSort;
    this.progressBar = progressBar;
    this.progressLoadMore = progressLoadMore;
    this.rcvItems = rcvItems;
    this.swiperefresh = swiperefresh;
    this.toolbar = toolbar;
    this.tvCount = tvCount;
  }

  @NonNull
  public static ActivityCloudManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component and forwards to the deprecated four-argument inflate.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCloudManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCloudManagerBinding>inflateInternal(inflater, R.layout.activity_cloud_manager, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCloudManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCloudManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and attachToRoot false, so the returned root is not yet in a hierarchy.
    return ViewDataBinding.<ActivityCloudManagerBinding>inflateInternal(inflater, R.layout.activity_cloud_manager, null, false, component);
  }

  public static ActivityCloudManagerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCloudManagerBinding bind(@NonNull View view, @Nullable Object component) {
    // Works on a view that has already been inflated from activity_cloud_manager; the cast narrows
    // the untyped result.
    return (ActivityCloudManagerBinding)bind(component, view, R.layout.activity_cloud_manager);
  }
}
