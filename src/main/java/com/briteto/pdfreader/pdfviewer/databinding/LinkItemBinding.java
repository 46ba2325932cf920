/*
 * Gives typed access to the views of one link_item card. inflate builds the card and passes its
 * root to bind. bind finds the copy button, page number, link text, text container and URI views,
 * then either returns a binding with all five set or throws.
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
import com.google.android.material.card.MaterialCardView;

public final class LinkItemBinding implements ViewBinding {
  /**
   * bind casts the view it receives to MaterialCardView, so the layout's root must be that type.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView copyButton;

  @NonNull
  public final TextView linkPageNumber;

  @NonNull
  public final TextView linkText;

  /**
   * This container is looked up from the card root, as the three TextViews are. Those TextViews
   * therefore only have to sit somewhere under the card, not inside this layout.
   */
  @NonNull
  public final ConstraintLayout linkTextsLayout;

  @NonNull
  public final TextView linkUri;

  private LinkItemBinding(@NonNull MaterialCardView rootView, @NonNull ImageView copyButton,
      @NonNull TextView linkPageNumber, @NonNull TextView linkText,
      @NonNull ConstraintLayout linkTextsLayout, @NonNull TextView linkUri) {
    this.rootView = rootView;
    this.copyButton = copyButton;
    this.linkPageNumber = linkPageNumber;
    this.linkText = linkText;
    this.linkTextsLayout = linkTextsLayout;
    this.linkUri = linkUri;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LinkItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LinkItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params. Attaching happens through addView below,
    // which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.link_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinkItemBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in field order, and id is reassigned before each one. For example, if
    // copyButton and linkPageNumber are found but linkText is not, the break leaves id as
    // R.id.linkText and linkTextsLayout is never searched for.
    missingId: {
      id = R.id.copyButton;
      ImageView copyButton = ViewBindings.findChildViewById(rootView, id);
      if (copyButton == null) {
        break missingId;
      }

      id = R.id.linkPageNumber;
      TextView linkPageNumber = ViewBindings.findChildViewById(rootView, id);
      if (linkPageNumber == null) {
        break missingId;
      }

      id = R.id.linkText;
      TextView linkText = ViewBindings.findChildViewById(rootView, id);
      if (linkText == null) {
        break missingId;
      }

      id = R.id.linkTextsLayout;
      ConstraintLayout linkTextsLayout = ViewBindings.findChildViewById(rootView, id);
      if (linkTextsLayout == null) {
        break missingId;
      }

      id = R.id.linkUri;
      TextView linkUri = ViewBindings.findChildViewById(rootView, id);
      if (linkUri == null) {
        break missingId;
      }

      return new LinkItemBinding((MaterialCardView) rootView, copyButton, linkPageNumber, linkText,
          linkTextsLayout, linkUri);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name, so the exception
    // names the absent view instead of showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
