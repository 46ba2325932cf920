/*
 * Binds the search_result_item layout, whose root is a CardView, to four typed child views. The
 * inflate overloads create the view tree and hand it to bind. bind looks up resultPageNumber,
 * resultText, showMoreButton and splitter in that order. It constructs the binding only when all
 * four exist; otherwise it throws a NullPointerException naming the first missing id.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briteto.pdfreader.pdfviewer.R;

public final class SearchResultItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView resultPageNumber;

  @NonNull
  public final TextView resultText;

  @NonNull
  public final ImageView showMoreButton;

  /**
   * Typed as a plain View, so a view of any class under this id satisfies the lookup.
   */
  @NonNull
  public final View splitter;

  private SearchResultItemBinding(@NonNull CardView rootView, @NonNull TextView resultPageNumber,
      @NonNull TextView resultText, @NonNull ImageView showMoreButton, @NonNull View splitter) {
    this.rootView = rootView;
    this.resultPageNumber = resultPageNumber;
    this.resultText = resultText;
    this.showMoreButton = showMoreButton;
    this.splitter = splitter;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchResultItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout parameters are dropped, and the caller must place
    // getRoot() in a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchResultItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to addView below, so the inflater returns the CardView itself, which bind
    // needs for its cast.
    View root = inflater.inflate(R.layout.search_result_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchResultItemBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    // Order matters only for the message: if resultText and splitter are both absent, only
    // resultText is reported.
    missingId: {
      id = R.id.resultPageNumber;
      TextView resultPageNumber = ViewBindings.findChildViewById(rootView, id);
      if (resultPageNumber == null) {
        break missingId;
      }

      id = R.id.resultText;
      TextView resultText = ViewBindings.findChildViewById(rootView, id);
      if (resultText == null) {
        break missingId;
      }

      id = R.id.showMoreButton;
      ImageView showMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (showMoreButton == null) {
        break missingId;
      }

      id = R.id.splitter;
      View splitter = ViewBindings.findChildViewById(rootView, id);
      if (splitter == null) {
        break missingId;
      }

      // The cast throws ClassCastException when bind is given a root that is not a CardView, such
      // as an enclosing container.
      return new SearchResultItemBinding((CardView) rootView, resultPageNumber, resultText,
          showMoreButton, splitter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
