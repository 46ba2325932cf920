/*
 * Holds typed references to the root RelativeLayout and to five child views of the
 * fragment_set_as_default layout: two images and three texts. inflate always inflates the layout
 * unattached and then adds the root to the parent if the caller asks for that. Every path ends in
 * bind, which looks up each required child by id. bind either builds the binding or throws, naming
 * the first child it could not find.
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

public final class FragmentSetAsDefaultBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnContinue;

  @NonNull
  public final TextView desc;

  @NonNull
  public final ImageView icClose;

  @NonNull
  public final ImageView img;

  @NonNull
  public final TextView multiText;

  private FragmentSetAsDefaultBinding(@NonNull final RelativeLayout rootView,
      @NonNull final TextView btnContinue, @NonNull final TextView desc,
      @NonNull final ImageView icClose, @NonNull final ImageView img,
      @NonNull final TextView multiText) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.desc = desc;
    this.icClose = icClose;
    this.img = img;
    this.multiText = multiText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSetAsDefaultBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSetAsDefaultBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // With attach set to false, parent is still used to create layout params, and the call returns
    // the inflated root rather than the parent, which is the view bind needs.
    final View root = inflater.inflate(R.layout.fragment_set_as_default, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call fails.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSetAsDefaultBinding bind(@NonNull final View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    // The lookups run in a fixed order, so when several children are missing, only the first one
    // is reported, in the order btn_continue, desc, ic_close, img, multi_text.
    missingId: {
      id = R.id.btn_continue;
      final TextView btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.desc;
      final TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.ic_close;
      final ImageView icClose = ViewBindings.findChildViewById(rootView, id);
      if (icClose == null) {
        break missingId;
      }

      id = R.id.img;
      final ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.multi_text;
      final TextView multiText = ViewBindings.findChildViewById(rootView, id);
      if (multiText == null) {
        break missingId;
      }

      // The root must itself be a RelativeLayout; any other view type fails this cast with a
      // ClassCastException.
      return new FragmentSetAsDefaultBinding((RelativeLayout) rootView, btnContinue, desc, icClose,
          img, multiText);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
