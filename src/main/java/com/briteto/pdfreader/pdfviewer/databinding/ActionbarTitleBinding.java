/*
 * Binds the actionbar_title layout to typed fields. inflate builds the view tree and hands its
 * root to bind. bind looks up the page-number and title TextViews by id and returns a binding that
 * holds them along with the LinearLayout root. If a view is missing, bind throws an exception
 * naming it.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briteto.pdfreader.pdfviewer.R;

public final class ActionbarTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView actionbarPageNumber;

  @NonNull
  public final TextView actionbarTitle;

  private ActionbarTitleBinding(@NonNull LinearLayout rootView,
      @NonNull TextView actionbarPageNumber, @NonNull TextView actionbarTitle) {
    this.rootView = rootView;
    this.actionbarPageNumber = actionbarPageNumber;
    this.actionbarTitle = actionbarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionbarTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionbarTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the returned view is the layout's
    // own root rather than the parent. The parent still supplies layout params.
    View root = inflater.inflate(R.layout.actionbar_title, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionbarTitleBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.actionbarPageNumber;
      TextView actionbarPageNumber = ViewBindings.findChildViewById(rootView, id);
      if (actionbarPageNumber == null) {
        break missingId;
      }

      id = R.id.actionbarTitle;
      TextView actionbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (actionbarTitle == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout.
      return new ActionbarTitleBinding((LinearLayout) rootView, actionbarPageNumber, actionbarTitle);
    }
    // id still holds the last id tried, which is the one whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
