/*
 * Binds the fragment_v4_signature layout: a RelativeLayout root holding an add-signature
 * RelativeLayout and a RecyclerView. inflate inflates the layout and delegates to bind. bind looks
 * up both children by id in that order, then either builds the binding or throws
 * NullPointerException naming the first missing id.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briteto.pdfreader.pdfviewer.R;

public final class FragmentV4SignatureBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout btnAddSignature;

  @NonNull
  public final RecyclerView rcvSignature;

  private FragmentV4SignatureBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout btnAddSignature, @NonNull RecyclerView rcvSignature) {
    this.rootView = rootView;
    this.btnAddSignature = btnAddSignature;
    this.rcvSignature = rcvSignature;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentV4SignatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentV4SignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so bind always receives the layout's own root. If attachToParent
    // is true, the parent must be non-null for the addView that follows.
    View root = inflater.inflate(R.layout.fragment_v4_signature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentV4SignatureBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // If either lookup fails, control breaks out here with id set to that view's id, so the
    // message below names exactly the view that was absent. If btn_add_signature is missing,
    // rcv_signature is never looked up.
    missingId: {
      id = R.id.btn_add_signature;
      RelativeLayout btnAddSignature = ViewBindings.findChildViewById(rootView, id);
      if (btnAddSignature == null) {
        break missingId;
      }

      id = R.id.rcv_signature;
      RecyclerView rcvSignature = ViewBindings.findChildViewById(rootView, id);
      if (rcvSignature == null) {
        break missingId;
      }

      // rootView must itself be a RelativeLayout or this cast throws ClassCastException.
      return new FragmentV4SignatureBinding((RelativeLayout) rootView, btnAddSignature,
          rcvSignature);
    }
    // Converts the recorded numeric id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
