/*
 * View binding for the search screen layout. The inflate methods inflate that layout and hand the
 * root to bind. bind looks up six required child views by id in a fixed order and wraps them with
 * the root in an immutable holder. If any view is absent, it throws an exception naming the first
 * missing id.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briteto.pdfreader.pdfviewer.R;

public final class ActivitySearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgIconBack;

  @NonNull
  public final LinearLayout lnlToolbar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ContentLoadingProgressBar searchProgressBar;

  @NonNull
  public final RecyclerView searchRecyclerView;

  @NonNull
  public final TextView toolbarTitleEdit;

  /**
   * Private so that instances come only from bind, after every view has been found non-null.
   */
  private ActivitySearchBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgIconBack,
      @NonNull LinearLayout lnlToolbar, @NonNull ProgressBar progressBar,
      @NonNull ContentLoadingProgressBar searchProgressBar, @NonNull RecyclerView searchRecyclerView,
      @NonNull TextView toolbarTitleEdit) {
    this.rootView = rootView;
    this.imgIconBack = imgIconBack;
    this.lnlToolbar = lnlToolbar;
    this.progressBar = progressBar;
    this.searchProgressBar = searchProgressBar;
    this.searchRecyclerView = searchRecyclerView;
    this.toolbarTitleEdit = toolbarTitleEdit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and added manually afterward, so root is the
    // layout's own view and never the parent. When attachToParent is true, parent must be non-null
    // or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // id holds the id of the most recent lookup. A break out of the labeled block therefore leaves
    // it on the first view that was missing, and the exception below names that view.
    int id;
    missingId: {
      id = R.id.img_icon_back;
      ImageView imgIconBack = ViewBindings.findChildViewById(rootView, id);
      if (imgIconBack == null) {
        break missingId;
      }

      id = R.id.lnl_toolbar;
      LinearLayout lnlToolbar = ViewBindings.findChildViewById(rootView, id);
      if (lnlToolbar == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.searchProgressBar;
      ContentLoadingProgressBar searchProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (searchProgressBar == null) {
        break missingId;
      }

      id = R.id.searchRecyclerView;
      RecyclerView searchRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (searchRecyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar_title_edit;
      TextView toolbarTitleEdit = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitleEdit == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, otherwise this cast throws a ClassCastException.
      return new ActivitySearchBinding((RelativeLayout) rootView, imgIconBack, lnlToolbar,
          progressBar, searchProgressBar, searchRecyclerView, toolbarTitleEdit);
    }
    // getResourceName turns the numeric id into its full resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
