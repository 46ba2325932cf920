/*
 * Gives typed access to the favorites layout's RecyclerView plus a LinearLayout, an ImageView and
 * a TextView named for an empty state, built through the data binding library. Overloads without a
 * component fetch DataBindingUtil.getDefaultComponent() and forward to deprecated overloads that
 * pass R.layout.fragment_favorite to inflateInternal or bind.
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

public abstract class FragmentFavoriteBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final LinearLayout llEmptyFav;

  @NonNull
  public final RecyclerView rvFavorite;

  @NonNull
  public final TextView tvEmptyText;

  /**
   * Views arrive in field-name order (ivEmpty, llEmptyFav, rvFavorite, tvEmptyText), and a
   * subclass must keep that order.
   */
  protected FragmentFavoriteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivEmpty, LinearLayout llEmptyFav, RecyclerView rvFavorite, TextView tvEmptyText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivEmpty = ivEmpty;
    this.llEmptyFav = llEmptyFav;
    this.rvFavorite = rvFavorite;
    this.tvEmptyText = tvEmptyText;
  }

  @NonNull
  public static FragmentFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root is used only to resolve layout params and the tree stays
    // detached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentFavoriteBinding>inflateInternal(inflater, R.layout.fragment_favorite, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root's layout params from XML are dropped, and the caller must attach
    // the view.
    return ViewDataBinding.<FragmentFavoriteBinding>inflateInternal(inflater, R.layout.fragment_favorite, null, false, component);
  }

  public static FragmentFavoriteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFavoriteBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a favorites tree that is already inflated and passes the component through to the
    // library.
    return (FragmentFavoriteBinding)bind(component, view, R.layout.fragment_favorite);
  }
}
