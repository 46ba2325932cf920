/*
 * Holds typed references to the views of the language sheet row: a checked mark, a flag image, a
 * RelativeLayout with id parent, and the language label. inflate builds the layout and passes its
 * root to bind. bind looks up each view by id in a fixed order and either wraps them all with the
 * root or throws, naming the first absent id.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briteto.pdfreader.pdfviewer.R;

public final class ItemLanguageInSheetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView checked;

  @NonNull
  public final ImageView imgFlags;

  /**
   * A child view with id parent, unrelated to the ViewGroup argument of inflate.
   */
  @NonNull
  public final RelativeLayout parent;

  @NonNull
  public final TextView tvLanguage;

  private ItemLanguageInSheetBinding(@NonNull RelativeLayout rootView, @NonNull ImageView checked,
      @NonNull ImageView imgFlags, @NonNull RelativeLayout parent, @NonNull TextView tvLanguage) {
    this.rootView = rootView;
    this.checked = checked;
    this.imgFlags = imgFlags;
    this.parent = parent;
    this.tvLanguage = tvLanguage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLanguageInSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLanguageInSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when a parent is given, so the parent only supplies layout
    // params; attaching happens next and then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_language_in_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLanguageInSheetBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The order fixes which id is reported: with both checked and img_flags absent, the message
    // names checked.
    missingId: {
      id = R.id.checked;
      ImageView checked = ViewBindings.findChildViewById(rootView, id);
      if (checked == null) {
        break missingId;
      }

      id = R.id.img_flags;
      ImageView imgFlags = ViewBindings.findChildViewById(rootView, id);
      if (imgFlags == null) {
        break missingId;
      }

      id = R.id.parent;
      RelativeLayout parent = ViewBindings.findChildViewById(rootView, id);
      if (parent == null) {
        break missingId;
      }

      id = R.id.tv_language;
      TextView tvLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguage == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout; another root type throws
      // ClassCastException instead of the missing-view error.
      return new ItemLanguageInSheetBinding((RelativeLayout) rootView, checked, imgFlags, parent,
          tvLanguage);
    }
    // getResourceName gives the full package:type/name form, so a missing label yields a message
    // ending in id/tv_language.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
