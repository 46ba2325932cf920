/*
 * Exposes the views of the overview item layout. These are the overview text and its layout, a
 * received text view, and a suggestion area. That area has three LinearLayouts, three TextViews
 * and the LinearLayout holding them. inflate builds the layout and always hands its root to bind.
 * bind checks ten ids in declaration order. It returns one holder with all of them or throws,
 * naming the first absent id, so a caller never receives a holder with a null field.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briteto.pdfreader.pdfviewer.R;

public final class ItemOverviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView overview;

  @NonNull
  public final LinearLayout overviewLayout;

  @NonNull
  public final TextView receivedTextView;

  @NonNull
  public final LinearLayout rlSuggest1;

  @NonNull
  public final LinearLayout rlSuggest2;

  @NonNull
  public final LinearLayout rlSuggest3;

  /**
   * Looked up by R.id.suggest_1 to suggest_3, the same ids that ItemSuggestBinding resolves under
   * its own root.
   */
  @NonNull
  public final TextView suggest1;

  @NonNull
  public final TextView suggest2;

  @NonNull
  public final TextView suggest3;

  @NonNull
  public final LinearLayout suggestLayout;

  private ItemOverviewBinding(@NonNull RelativeLayout rootView, @NonNull TextView overview,
      @NonNull LinearLayout overviewLayout, @NonNull TextView receivedTextView,
      @NonNull LinearLayout rlSuggest1, @NonNull LinearLayout rlSuggest2,
      @NonNull LinearLayout rlSuggest3, @NonNull TextView suggest1, @NonNull TextView suggest2,
      @NonNull TextView suggest3, @NonNull LinearLayout suggestLayout) {
    this.rootView = rootView;
    this.overview = overview;
    this.overviewLayout = overviewLayout;
    this.receivedTextView = receivedTextView;
    this.rlSuggest1 = rlSuggest1;
    this.rlSuggest2 = rlSuggest2;
    this.rlSuggest3 = rlSuggest3;
    this.suggest1 = suggest1;
    this.suggest2 = suggest2;
    this.suggest3 = suggest3;
    this.suggestLayout = suggestLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, since addView is called on it directly; with
    // null and false the root stays detached.
    View root = inflater.inflate(R.layout.item_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOverviewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups stop at the first miss, so ids after a missing one are never searched.
    missingId: {
      id = R.id.overview;
      TextView overview = ViewBindings.findChildViewById(rootView, id);
      if (overview == null) {
        break missingId;
      }

      id = R.id.overview_layout;
      LinearLayout overviewLayout = ViewBindings.findChildViewById(rootView, id);
      if (overviewLayout == null) {
        break missingId;
      }

      // This id is spelled receivedTextView, unlike the underscore ids around it, and the layout
      // must use exactly that spelling.
      id = R.id.receivedTextView;
      TextView receivedTextView = ViewBindings.findChildViewById(rootView, id);
      if (receivedTextView == null) {
        break missingId;
      }

      id = R.id.rl_suggest1;
      LinearLayout rlSuggest1 = ViewBindings.findChildViewById(rootView, id);
      if (rlSuggest1 == null) {
        break missingId;
      }

      id = R.id.rl_suggest2;
      LinearLayout rlSuggest2 = ViewBindings.findChildViewById(rootView, id);
      if (rlSuggest2 == null) {
        break missingId;
      }

      id = R.id.rl_suggest3;
      LinearLayout rlSuggest3 = ViewBindings.findChildViewById(rootView, id);
      if (rlSuggest3 == null) {
        break missingId;
      }

      id = R.id.suggest_1;
      TextView suggest1 = ViewBindings.findChildViewById(rootView, id);
      if (suggest1 == null) {
        break missingId;
      }

      id = R.id.suggest_2;
      TextView suggest2 = ViewBindings.findChildViewById(rootView, id);
      if (suggest2 == null) {
        break missingId;
      }

      id = R.id.suggest_3;
      TextView suggest3 = ViewBindings.findChildViewById(rootView, id);
      if (suggest3 == null) {
        break missingId;
      }

      id = R.id.suggest_layout;
      LinearLayout suggestLayout = ViewBindings.findChildViewById(rootView, id);
      if (suggestLayout == null) {
        break missingId;
      }

      // All ten references are non-null here, which the @NonNull fields rely on; the cast needs a
      // RelativeLayout root.
      return new ItemOverviewBinding((RelativeLayout) rootView, overview, overviewLayout,
          receivedTextView, rlSuggest1, rlSuggest2, rlSuggest3, suggest1, suggest2, suggest3,
          suggestLayout);
    }
    // For example, if suggest_2 and suggest_3 are both absent, the lookups stop at suggest_2 and
    // the message names only that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
