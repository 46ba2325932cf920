/*
 * Binds one pdf_record_item row, whose root is a ConstraintLayout, to two ImageViews, a
 * MaterialCardView and a title TextView found beneath it. inflate creates the row and delegates to
 * bind. bind finds each view by ID and either returns a binding with all four set or throws an
 * error naming the first view missing.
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

public final class PdfRecordItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView about;

  @NonNull
  public final ImageView icon;

  /**
   * This card is a descendant found by R.id.pdfRecordView, not the root. getRoot returns the
   * ConstraintLayout that contains it.
   */
  @NonNull
  public final MaterialCardView pdfRecordView;

  @NonNull
  public final TextView title;

  private PdfRecordItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView about,
      @NonNull ImageView icon, @NonNull MaterialCardView pdfRecordView, @NonNull TextView title) {
    this.rootView = rootView;
    this.about = about;
    this.icon = icon;
    this.pdfRecordView = pdfRecordView;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdfRecordItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdfRecordItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false yields matching layout params without attaching. The addView
    // below does the attaching, so attachToParent true needs a parent.
    View root = inflater.inflate(R.layout.pdf_record_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdfRecordItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups go about, icon, pdfRecordView, title. For example, if icon is missing, id holds
      // R.id.icon at the break and neither pdfRecordView nor title is searched for.
      id = R.id.about;
      ImageView about = ViewBindings.findChildViewById(rootView, id);
      if (about == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.pdfRecordView;
      MaterialCardView pdfRecordView = ViewBindings.findChildViewById(rootView, id);
      if (pdfRecordView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This line is reached only when all four views exist. The cast throws ClassCastException if
      // the layout's root is not a ConstraintLayout.
      return new PdfRecordItemBinding((ConstraintLayout) rootView, about, icon, pdfRecordView,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
