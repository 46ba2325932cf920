/*
 * Holds typed references to the views of the fragment_v4_password layout: a LinearLayout root with
 * title and info text, a password field, a visibility-toggle image, and save and cancel buttons.
 * An instance comes either from inflate, which inflates the layout and then hands its root to
 * bind, or from bind called directly on an already inflated view. bind resolves every child by id
 * and throws as soon as one is absent. The constructor is private and only bind calls it, after
 * every lookup has succeeded, so a binding never holds a null field.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briteto.pdfreader.pdfviewer.R;

public final class FragmentV4PasswordBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final TextView infoTextView;

  @NonNull
  public final EditText passwordEditText;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final ImageView togglePasswordVisibility;

  private FragmentV4PasswordBinding(@NonNull LinearLayout rootView, @NonNull Button cancelButton,
      @NonNull TextView infoTextView, @NonNull EditText passwordEditText,
      @NonNull Button saveButton, @NonNull TextView titleTextView,
      @NonNull ImageView togglePasswordVisibility) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.infoTextView = infoTextView;
    this.passwordEditText = passwordEditText;
    this.saveButton = saveButton;
    this.titleTextView = titleTextView;
    this.togglePasswordVisibility = togglePasswordVisibility;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent and no attach, so the returned root has no parent and gets no layout
   * params from a container.
   */
  @NonNull
  public static FragmentV4PasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentV4PasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params, and attaching is
    // always done by hand below. attachToParent true with a null parent therefore throws at
    // addView.
    View root = inflater.inflate(R.layout.fragment_v4_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentV4PasswordBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Leaving this labeled block by break skips the constructor and falls to the error path. At
    // that point id still holds the first lookup that returned null.
    missingId: {
      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.infoTextView;
      TextView infoTextView = ViewBindings.findChildViewById(rootView, id);
      if (infoTextView == null) {
        break missingId;
      }

      id = R.id.passwordEditText;
      EditText passwordEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.saveButton;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.togglePasswordVisibility;
      ImageView togglePasswordVisibility = ViewBindings.findChildViewById(rootView, id);
      if (togglePasswordVisibility == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout.
      return new FragmentV4PasswordBinding((LinearLayout) rootView, cancelButton, infoTextView,
          passwordEditText, saveButton, titleTextView, togglePasswordVisibility);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message can
    // name the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
