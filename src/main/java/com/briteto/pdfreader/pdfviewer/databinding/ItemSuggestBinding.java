/*
 * Wraps the suggestion layout, a LinearLayout root holding three TextViews. inflate builds the
 * layout and hands the root to bind. bind resolves suggest_1, suggest_2 and suggest_3 in that
 * order and either returns the holder or throws, naming the first id it could not find.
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

public final class ItemSuggestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView suggest1;

  @NonNull
  public final TextView suggest2;

  @NonNull
  public final TextView suggest3;

  private ItemSuggestBinding(@NonNull LinearLayout rootView, @NonNull TextView suggest1,
      @NonNull TextView suggest2, @NonNull TextView suggest3) {
    this.rootView = rootView;
    this.suggest1 = suggest1;
    this.suggest2 = suggest2;
    this.suggest3 = suggest3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSuggestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSuggestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is built detached and added to parent only when asked, which then requires parent
    // to be non-null.
    View root = inflater.inflate(R.layout.item_suggest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSuggestBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // These three ids also appear in the overview item layout; lookups here search only under this
    // class's own root.
    missingId: {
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

      // The root must be a LinearLayout for this cast to succeed.
      return new ItemSuggestBinding((LinearLayout) rootView, suggest1, suggest2, suggest3);
    }
    // With suggest_1 present but suggest_2 absent, id is R.id.suggest_2 here and the message names
    // it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
