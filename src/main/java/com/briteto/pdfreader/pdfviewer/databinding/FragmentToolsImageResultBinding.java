/*
 * Exposes one view from the image result layout, the RecyclerView rcvItems, and offers the
 * standard inflate and bind factories for R.layout.fragment_tools_image_result. Every factory path
 * ends in a call that names that layout id, with the default component filled in when the caller
 * gives none.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.briteto.pdfreader.pdfviewer.R;

public abstract class FragmentToolsImageResultBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rcvItems;

  /**
   * Takes a single view argument; _localFieldCount is passed to the superclass unchanged.
   */
  protected FragmentToolsImageResultBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView rcvItems) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rcvItems = rcvItems;
  }

  /**
   * Delegates with the default component; attachToRoot should be false when the caller adds the
   * view to root itself, as a fragment's onCreateView does.
   */
  @NonNull
  public static FragmentToolsImageResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentToolsImageResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentToolsImageResultBinding>inflateInternal(inflater, R.layout.fragment_tools_image_result, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentToolsImageResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Parentless inflate with an explicit component, which may be null.
   */
  @NonNull
  @Deprecated
  public static FragmentToolsImageResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentToolsImageResultBinding>inflateInternal(inflater, R.layout.fragment_tools_image_result, null, false, component);
  }

  /**
   * For a view already inflated from the image result layout, using the default component.
   */
  public static FragmentToolsImageResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentToolsImageResultBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentToolsImageResultBinding)bind(component, view, R.layout.fragment_tools_image_result);
  }
}
