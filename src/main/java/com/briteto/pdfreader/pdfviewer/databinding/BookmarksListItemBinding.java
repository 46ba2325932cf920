/*
 * Wraps the bookmarks_list_item layout, whose root is a LinearLayoutCompat with no child views
 * referenced by id, so the holder carries only the root.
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

public final class BookmarksListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  private BookmarksListItemBinding(@NonNull LinearLayoutCompat rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static BookmarksListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookmarksListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params; attaching happens explicitly below so the
    // inflated root is what bind receives.
    View root = inflater.inflate(R.layout.bookmarks_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookmarksListItemBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at runtime, so a null view is rejected here with the
    // parameter name as the message. No child lookups follow because none are required.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class fails this cast with ClassCastException.
    return new BookmarksListItemBinding((LinearLayoutCompat) rootView);
  }
}
