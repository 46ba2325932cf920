/*
 * Holds references to the views of children_bookmark_layout, all beneath a MaterialCardView root:
 * two text views, a nested LinearLayoutCompat and an image view. The inflate overloads inflate the
 * layout and delegate to bind. bind looks up the four ids in order and constructs the holder only
 * when all are present; otherwise it throws a NullPointerException naming the first missing id.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.card.MaterialCardView;

public final class ChildrenBookmarkLayoutBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView bookmarkPageNumber;

  @NonNull
  public final TextView bookmarkText;

  /**
   * A container found by id inside the card, distinct from the card itself, which is reached
   * through getRoot.
   */
  @NonNull
  public final LinearLayoutCompat childrenBookmarkLayout;

  @NonNull
  public final ImageView toggleButton;

  private ChildrenBookmarkLayoutBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView bookmarkPageNumber, @NonNull TextView bookmarkText,
      @NonNull LinearLayoutCompat childrenBookmarkLayout, @NonNull ImageView toggleButton) {
    this.rootView = rootView;
    this.bookmarkPageNumber = bookmarkPageNumber;
    this.bookmarkText = bookmarkText;
    this.childrenBookmarkLayout = childrenBookmarkLayout;
    this.toggleButton = toggleButton;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChildrenBookmarkLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChildrenBookmarkLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is never told to attach, so it returns the card itself. parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.children_bookmark_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChildrenBookmarkLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out with id naming that view. Falling off the end of the block means
    // all four views were found.
    missingId: {
      id = R.id.bookmarkPageNumber;
      TextView bookmarkPageNumber = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkPageNumber == null) {
        break missingId;
      }

      id = R.id.bookmarkText;
      TextView bookmarkText = ViewBindings.findChildViewById(rootView, id);
      if (bookmarkText == null) {
        break missingId;
      }

      id = R.id.childrenBookmarkLayout;
      LinearLayoutCompat childrenBookmarkLayout = ViewBindings.findChildViewById(rootView, id);
      if (childrenBookmarkLayout == null) {
        break missingId;
      }

      id = R.id.toggleButton;
      ImageView toggleButton = ViewBindings.findChildViewById(rootView, id);
      if (toggleButton == null) {
        break missingId;
      }

      // The root must be a MaterialCardView or this cast throws ClassCastException.
      return new ChildrenBookmarkLayoutBinding((MaterialCardView) rootView, bookmarkPageNumber,
          bookmarkText, childrenBookmarkLayout, toggleButton);
    }
    // getResourceName gives the full package:type/entry name of the failed id for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
