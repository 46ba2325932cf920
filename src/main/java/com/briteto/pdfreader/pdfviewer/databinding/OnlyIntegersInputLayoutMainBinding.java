/*
 * Holds the views of the only_integers_input_layout_main layout, which are two TextViews named
 * btnCancel and btnGoTo and a RichEditText. inflate builds the tree and passes its root to bind.
 * bind finds the three children by ID and returns a binding only when all are present, otherwise
 * it throws an error naming the first one missing.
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
import com.dorritec.richtext.RichEditText;

public final class OnlyIntegersInputLayoutMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnGoTo;

  /**
   * This is found by R.id.editText, the same ID name the TextInputLayout binding uses, but here
   * the view must be a RichEditText.
   */
  @NonNull
  public final RichEditText editText;

  private OnlyIntegersInputLayoutMainBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnCancel, @NonNull TextView btnGoTo, @NonNull RichEditText editText) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnGoTo = btnGoTo;
    this.editText = editText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnlyIntegersInputLayoutMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnlyIntegersInputLayoutMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then calling addView separately means a true attachToParent must
    // come with a non-null parent.
    View root = inflater.inflate(R.layout.only_integers_input_layout_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnlyIntegersInputLayoutMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup first stores its ID in id. For example, if btnCancel is found and btnGoTo is
      // not, the break leaves R.id.btnGoTo, and editText is never searched for.
      id = R.id.btnCancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnGoTo;
      TextView btnGoTo = ViewBindings.findChildViewById(rootView, id);
      if (btnGoTo == null) {
        break missingId;
      }

      id = R.id.editText;
      RichEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise this cast throws ClassCastException after the
      // lookups have succeeded.
      return new OnlyIntegersInputLayoutMainBinding((LinearLayout) rootView, btnCancel, btnGoTo,
          editText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
