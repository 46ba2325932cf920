/*
 * View binding for item_v4_paint_font. The root RelativeLayout doubles as paintBg, and one child
 * TextView with ID textView is required. bind looks up that child and builds the binding. If the
 * child is missing, bind throws a NullPointerException naming the resource. Unlike the bindings
 * with no lookups, bind does not null-check rootView itself.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briteto.pdfreader.pdfviewer.R;

public final class ItemV4PaintFontBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView.
   */
  @NonNull
  public final RelativeLayout paintBg;

  @NonNull
  public final TextView textView;

  private ItemV4PaintFontBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout paintBg, @NonNull TextView textView) {
    this.rootView = rootView;
    this.paintBg = paintBg;
    this.textView = textView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemV4PaintFontBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemV4PaintFontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is not attached during inflation. It is added below only when attachToParent is
    // true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_v4_paint_font, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemV4PaintFontBinding bind(@NonNull View rootView) {
    // This cast runs before the lookup, so a root that is not a RelativeLayout fails with
    // ClassCastException instead of the missing-ID message.
    RelativeLayout paintBg = (RelativeLayout) rootView;

    int id;
    // The labeled block lets a failed lookup jump to the shared error path, with id still holding
    // the ID that was not found.
    missingId: {
      id = R.id.textView;
      // Searches rootView's descendants for the ID. A null result means the layout lacks that
      // view.
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new ItemV4PaintFontBinding((RelativeLayout) rootView, paintBg, textView);
    }
    // getResourceName turns the numeric ID into its full resource name for the message, of the
    // form package:id/textView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
