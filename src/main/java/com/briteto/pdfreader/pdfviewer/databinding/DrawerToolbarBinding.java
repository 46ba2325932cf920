/*
 * Binds the drawer toolbar layout, whose root is a ConstraintLayout with an icon and a text view.
 * The inflate methods build the tree and pass its root to bind. bind requires both children and
 * throws on the first one not found; otherwise it keeps them in final fields.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briteto.pdfreader.pdfviewer.R;

public final class DrawerToolbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivDrawerIcon;

  @NonNull
  public final TextView ivDrawerText;

  private DrawerToolbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivDrawerIcon, @NonNull TextView ivDrawerText) {
    this.rootView = rootView;
    this.ivDrawerIcon = ivDrawerIcon;
    this.ivDrawerText = ivDrawerText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root has no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, with parent used only for layout params, so the root rather than the
    // parent is bound. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.drawer_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerToolbarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ivDrawerIcon;
      ImageView ivDrawerIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDrawerIcon == null) {
        break missingId;
      }

      id = R.id.ivDrawerText;
      TextView ivDrawerText = ViewBindings.findChildViewById(rootView, id);
      if (ivDrawerText == null) {
        break missingId;
      }

      // The view must be a ConstraintLayout, or the cast throws ClassCastException.
      return new DrawerToolbarBinding((ConstraintLayout) rootView, ivDrawerIcon, ivDrawerText);
    }
    // Names the first missing view, e.g. com.briteto.pdfreader.pdfviewer:id/ivDrawerText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
