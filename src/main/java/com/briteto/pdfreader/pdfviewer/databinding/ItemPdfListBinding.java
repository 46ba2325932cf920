/*
 * Holds the views of one PDF list row: the row's ConstraintLayout; dot, favorite, icon and menu
 * images; and date, name and size texts. bind treats the root itself as clPdfView instead of
 * searching for it, then resolves the seven child ids in order. inflate feeds bind a freshly built
 * root. A missing child ends in a NullPointerException naming its id, while a root of another type
 * fails on the cast.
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

public final class ItemPdfListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, since bind passes the cast root for both.
   */
  @NonNull
  public final ConstraintLayout clPdfView;

  @NonNull
  public final ImageView ivPdfDot;

  @NonNull
  public final ImageView ivPdfFav;

  @NonNull
  public final ImageView ivPdfIcon;

  @NonNull
  public final ImageView ivPdfMenu;

  @NonNull
  public final TextView tvPdfDate;

  @NonNull
  public final TextView tvPdfName;

  @NonNull
  public final TextView tvPdfSize;

  private ItemPdfListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clPdfView, @NonNull ImageView ivPdfDot,
      @NonNull ImageView ivPdfFav, @NonNull ImageView ivPdfIcon, @NonNull ImageView ivPdfMenu,
      @NonNull TextView tvPdfDate, @NonNull TextView tvPdfName, @NonNull TextView tvPdfSize) {
    this.rootView = rootView;
    this.clPdfView = clPdfView;
    this.ivPdfDot = ivPdfDot;
    this.ivPdfFav = ivPdfFav;
    this.ivPdfIcon = ivPdfIcon;
    this.ivPdfMenu = ivPdfMenu;
    this.tvPdfDate = tvPdfDate;
    this.tvPdfName = tvPdfName;
    this.tvPdfSize = tvPdfSize;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPdfListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPdfListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached first; bind runs on the root whether or not it was then added to parent.
    View root = inflater.inflate(R.layout.item_pdf_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPdfListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The root is the clPdfView view itself, so it is cast rather than looked up by id and
      // cannot break out of the block.
      ConstraintLayout clPdfView = (ConstraintLayout) rootView;

      // From here each lookup can fail; since the cast above never breaks out, id is always
      // assigned before any break.
      id = R.id.ivPdfDot;
      ImageView ivPdfDot = ViewBindings.findChildViewById(rootView, id);
      if (ivPdfDot == null) {
        break missingId;
      }

      id = R.id.ivPdfFav;
      ImageView ivPdfFav = ViewBindings.findChildViewById(rootView, id);
      if (ivPdfFav == null) {
        break missingId;
      }

      id = R.id.ivPdfIcon;
      ImageView ivPdfIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPdfIcon == null) {
        break missingId;
      }

      id = R.id.ivPdfMenu;
      ImageView ivPdfMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivPdfMenu == null) {
        break missingId;
      }

      id = R.id.tvPdfDate;
      TextView tvPdfDate = ViewBindings.findChildViewById(rootView, id);
      if (tvPdfDate == null) {
        break missingId;
      }

      id = R.id.tvPdfName;
      TextView tvPdfName = ViewBindings.findChildViewById(rootView, id);
      if (tvPdfName == null) {
        break missingId;
      }

      id = R.id.tvPdfSize;
      TextView tvPdfSize = ViewBindings.findChildViewById(rootView, id);
      if (tvPdfSize == null) {
        break missingId;
      }

      // rootView and clPdfView receive the same reference, so getRoot and clPdfView return one
      // view.
      return new ItemPdfListBinding((ConstraintLayout) rootView, clPdfView, ivPdfDot, ivPdfFav,
          ivPdfIcon, ivPdfMenu, tvPdfDate, tvPdfName, tvPdfSize);
    }
    // For example, when only tvPdfSize is absent, the six earlier lookups pass and the message
    // names tvPdfSize.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
