/*
 * View binding for layout_empty_result, a LinearLayoutCompat root with no child views exposed.
 * Both inflate overloads inflate the layout detached, attach it only when attachToParent is true,
 * and end in bind, which null-checks and casts the root.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.briteto.pdfreader.pdfviewer.R;

public final class LayoutEmptyResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  private LayoutEmptyResultBinding(@NonNull LinearLayoutCompat rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmptyResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEmptyResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params during inflation. Attaching happens next, and it
    // requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_empty_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmptyResultBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      // This explicit check covers callers that pass null despite the annotation, since nothing
      // enforces it at runtime.
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a LinearLayoutCompat, for example a view from a
    // different layout.
    return new LayoutEmptyResultBinding((LinearLayoutCompat) rootView);
  }
}
