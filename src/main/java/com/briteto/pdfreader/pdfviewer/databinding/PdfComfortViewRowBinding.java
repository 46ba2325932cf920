/*
 * Inflates or binds a list row and checks that both required children exist before building the
 * binding. A missing child throws, so no partly filled binding is ever returned. The binding only
 * keeps references; it sets no content on the WebView or the image.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briteto.pdfreader.pdfviewer.R;

/**
 * Binds pdf_comfort_view_row: a RelativeLayout root with a required WebView htmlTextView
 * and an ImageView placeholder.
 */
public final class PdfComfortViewRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final WebView htmlTextView;

  @NonNull
  public final ImageView placeholder;

  /**
   * This is private, so bind is the only way to create an instance, and any instance has passed
   * both lookups.
   */
  private PdfComfortViewRowBinding(@NonNull RelativeLayout rootView,
      @NonNull WebView htmlTextView, @NonNull ImageView placeholder) {
    this.rootView = rootView;
    this.htmlTextView = htmlTextView;
    this.placeholder = placeholder;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdfComfortViewRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdfComfortViewRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated without attaching, so it takes the parent's layout params; it is added
    // only on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.pdf_comfort_view_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdfComfortViewRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // htmlTextView is looked up first. If both views are missing, the message names htmlTextView,
    // because the block breaks at the first failure.
    missingId: {
      id = R.id.htmlTextView;
      WebView htmlTextView = ViewBindings.findChildViewById(rootView, id);
      if (htmlTextView == null) {
        break missingId;
      }

      id = R.id.placeholder;
      ImageView placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }

      // The cast assumes the root is a RelativeLayout; a view with another root type reaches this
      // point and fails with ClassCastException.
      return new PdfComfortViewRowBinding((RelativeLayout) rootView, htmlTextView, placeholder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
