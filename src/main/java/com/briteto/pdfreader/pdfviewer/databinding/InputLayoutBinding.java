/*
 * Binds the input_layout layout, whose root is a TextInputLayout holding one required
 * TextInputEditText, and exposes both as typed references. inflate builds the view and passes it
 * to bind, which looks up the edit text and throws if it is absent.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class InputLayoutBinding implements ViewBinding {
  @NonNull
  private final TextInputLayout rootView;

  @NonNull
  public final TextInputEditText editText;

  private InputLayoutBinding(@NonNull TextInputLayout rootView, @NonNull TextInputEditText editText) {
    this.rootView = rootView;
    this.editText = editText;
  }

  @Override
  @NonNull
  public TextInputLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, because inflate with attachToRoot true would return the
    // parent instead of this root.
    View root = inflater.inflate(R.layout.input_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputLayoutBinding bind(@NonNull View rootView) {
    // With only one required view there is no labelled block; the check and the throw sit inline.
    int id = R.id.editText;
    TextInputEditText editText = ViewBindings.findChildViewById(rootView, id);
    if (editText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The view passed in must itself be a TextInputLayout, or this cast fails.
    return new InputLayoutBinding((TextInputLayout) rootView, editText);
  }
}
