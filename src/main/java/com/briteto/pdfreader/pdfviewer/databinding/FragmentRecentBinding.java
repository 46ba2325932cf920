/*
 * Holds typed references to the four views of the fragment_recent layout: a list, and an
 * empty-state block made of a container, an image and a text. Callers reach these views through
 * the fields without lookups. Every factory either inflates that layout or binds a view that is
 * already inflated, and each one ends in a ViewDataBinding static helper that builds the concrete
 * binding for this layout. The forms without a component argument pass DataBindingUtil's default
 * component along.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.briteto.pdfreader.pdfviewer.R;

public abstract class FragmentRecentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final LinearLayout llEmptyRecent;

  @NonNull
  public final RecyclerView rvRecent;

  @NonNull
  public final TextView tvEmptyText;

  /**
   * Subclasses pass in the views they resolved from the layout, and _localFieldCount goes to
   * ViewDataBinding unchanged.
   */
  protected FragmentRecentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivEmpty, LinearLayout llEmptyRecent, RecyclerView rvRecent, TextView tvEmptyText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivEmpty = ivEmpty;
    this.llEmptyRecent = llEmptyRecent;
    this.rvRecent = rvRecent;
    this.tvEmptyText = tvEmptyText;
  }

  @NonNull
  public static FragmentRecentBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // Passes root and attachToRoot through unchanged, so the inflated view is added to root only
    // when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRecentBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    return ViewDataBinding.<FragmentRecentBinding>inflateInternal(inflater, R.layout.fragment_recent, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentRecentBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRecentBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // Uses no parent and never attaches, so the caller must add the returned root view to a
    // hierarchy itself.
    return ViewDataBinding.<FragmentRecentBinding>inflateInternal(inflater, R.layout.fragment_recent, null, false, component);
  }

  public static FragmentRecentBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRecentBinding bind(@NonNull final View view,
      @Nullable final Object component) {
    // Passes this class's layout id so the helper knows which binding to build for the view, then
    // narrows the result to this type.
    return (FragmentRecentBinding)bind(component, view, R.layout.fragment_recent);
  }
}
