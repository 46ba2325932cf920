/*
 * View binding for the item_typing layout, whose root LinearLayout exposes no child views. The
 * inflate overloads inflate the view without attaching it, add it to the parent if asked, and then
 * call bind, which only null-checks and casts the root.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.briteto.pdfreader.pdfviewer.R;

public final class ItemTypingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ItemTypingBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTypingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTypingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but false gives the root its layout params without attaching it yet. If
    // attachToParent is true, parent must be non-null or addView fails.
    View root = inflater.inflate(R.layout.item_typing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTypingBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      // The runtime check is needed because @NonNull is not enforced when the code runs.
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not a LinearLayout.
    return new ItemTypingBinding((LinearLayout) rootView);
  }
}
