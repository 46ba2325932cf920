/*
 * Binds the password_dialog_mj layout to two typed fields, the password EditText and a
 * MaterialCheckBox. inflate creates the views and hands the root to bind. bind finds both by ID
 * and returns a binding with both set, or throws an error naming the first one absent.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.checkbox.MaterialCheckBox;

public final class PasswordDialogMjBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText passwordInput;

  @NonNull
  public final MaterialCheckBox savePassword;

  private PasswordDialogMjBinding(@NonNull LinearLayout rootView,
      @NonNull EditText passwordInput, @NonNull MaterialCheckBox savePassword) {
    this.rootView = rootView;
    this.passwordInput = passwordInput;
    this.savePassword = savePassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PasswordDialogMjBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PasswordDialogMjBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only. Attaching is done by addView, so attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.password_dialog_mj, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PasswordDialogMjBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // passwordInput is checked first, so if both views are missing the error names
      // R.id.passwordInput.
      id = R.id.passwordInput;
      EditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.savePassword;
      MaterialCheckBox savePassword = ViewBindings.findChildViewById(rootView, id);
      if (savePassword == null) {
        break missingId;
      }

      // The root is taken as given and cast. A root that is not a LinearLayout throws
      // ClassCastException here.
      return new PasswordDialogMjBinding((LinearLayout) rootView, passwordInput, savePassword);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
