/*
 * Binds a layout whose only exposed view is its root ConstraintLayout, and offers the same inflate
 * and bind entry points as the other view bindings.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.briteto.pdfreader.pdfviewer.R;

public final class ActivityPdfviewAction2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout main;

  private ActivityPdfviewAction2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout main) {
    this.rootView = rootView;
    this.main = main;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPdfviewAction2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPdfviewAction2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_pdfview_action2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPdfviewAction2Binding bind(@NonNull View rootView) {
    // Rejects a null root explicitly, before the cast below can fail.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is done; main and the root are the same object, and a root of another type
    // throws ClassCastException.
    ConstraintLayout main = (ConstraintLayout) rootView;

    return new ActivityPdfviewAction2Binding((ConstraintLayout) rootView, main);
  }
}
