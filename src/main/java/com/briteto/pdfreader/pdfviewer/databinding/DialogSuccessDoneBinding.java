/*
 * Binds the success dialog layout, a RelativeLayout root with two text views and an image view.
 * inflate builds the tree and passes its root to bind. bind looks up each child by id in a fixed
 * order and throws on the first missing one. Otherwise it keeps the three views in final fields.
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

public final class DialogSuccessDoneBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView done;

  @NonNull
  public final ImageView dotLottieAi;

  @NonNull
  public final TextView title;

  private DialogSuccessDoneBinding(@NonNull RelativeLayout rootView, @NonNull TextView done,
      @NonNull ImageView dotLottieAi, @NonNull TextView title) {
    this.rootView = rootView;
    this.done = done;
    this.dotLottieAi = dotLottieAi;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSuccessDoneBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is built without container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSuccessDoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent to get layout params but stays detached, so the returned view is
    // this layout's root. Attaching, when asked, happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_success_done, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSuccessDoneBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.done;
      TextView done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = R.id.dot_lottie_ai;
      ImageView dotLottieAi = ViewBindings.findChildViewById(rootView, id);
      if (dotLottieAi == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the view passed in is a RelativeLayout.
      return new DialogSuccessDoneBinding((RelativeLayout) rootView, done, dotLottieAi, title);
    }
    // Reports the missing view by resource name, e.g. com.briteto.pdfreader.pdfviewer:id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
