/*
 * Wraps the v4_annotate_tools_body layout. Either inflate overload loads it and passes the root to
 * bind, which requires a LinearLayout root and five ImageButton children, found by id, before it
 * builds the binding. The root is stored twice, as rootView and lnlTool. A missing button stops
 * bind with a NullPointerException naming its id.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briteto.pdfreader.pdfviewer.R;

public final class V4AnnotateToolsBodyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; bind takes it by casting the root, not by a lookup.
   */
  @NonNull
  public final LinearLayout lnlTool;

  @NonNull
  public final ImageButton pdfCopyButton;

  @NonNull
  public final ImageButton pdfHighlightButton;

  @NonNull
  public final ImageButton pdfInkButton;

  @NonNull
  public final ImageButton pdfStrikethroughButton;

  @NonNull
  public final ImageButton pdfUnderlineButton;

  private V4AnnotateToolsBodyBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout lnlTool,
      @NonNull ImageButton pdfCopyButton, @NonNull ImageButton pdfHighlightButton,
      @NonNull ImageButton pdfInkButton, @NonNull ImageButton pdfStrikethroughButton,
      @NonNull ImageButton pdfUnderlineButton) {
    this.rootView = rootView;
    this.lnlTool = lnlTool;
    this.pdfCopyButton = pdfCopyButton;
    this.pdfHighlightButton = pdfHighlightButton;
    this.pdfInkButton = pdfInkButton;
    this.pdfStrikethroughButton = pdfStrikethroughButton;
    this.pdfUnderlineButton = pdfUnderlineButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static V4AnnotateToolsBodyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, because attaching would make it return the parent
   * instead of this layout's root. With attachToParent true, parent must be non-null, since
   * addView is called on it.
   */
  @NonNull
  public static V4AnnotateToolsBodyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.v4_annotate_tools_body, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static V4AnnotateToolsBodyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException even if every button is present.
      LinearLayout lnlTool = (LinearLayout) rootView;

      // Each id is stored before its lookup so that, after a break, the throw below reports the id
      // that was not found.
      id = R.id.pdf_copy_button;
      // The generic lookup means a view with this id that is not an ImageButton fails here with
      // ClassCastException.
      ImageButton pdfCopyButton = ViewBindings.findChildViewById(rootView, id);
      if (pdfCopyButton == null) {
        break missingId;
      }

      id = R.id.pdf_highlight_button;
      ImageButton pdfHighlightButton = ViewBindings.findChildViewById(rootView, id);
      if (pdfHighlightButton == null) {
        break missingId;
      }

      id = R.id.pdf_ink_button;
      ImageButton pdfInkButton = ViewBindings.findChildViewById(rootView, id);
      if (pdfInkButton == null) {
        break missingId;
      }

      id = R.id.pdf_strikethrough_button;
      ImageButton pdfStrikethroughButton = ViewBindings.findChildViewById(rootView, id);
      if (pdfStrikethroughButton == null) {
        break missingId;
      }

      id = R.id.pdf_underline_button;
      ImageButton pdfUnderlineButton = ViewBindings.findChildViewById(rootView, id);
      if (pdfUnderlineButton == null) {
        break missingId;
      }

      return new V4AnnotateToolsBodyBinding((LinearLayout) rootView, lnlTool, pdfCopyButton,
          pdfHighlightButton, pdfInkButton, pdfStrikethroughButton, pdfUnderlineButton);
    }
    // Reached only through a break; a missing pdf_ink_button, for example, gives a message ending
    // in id/pdf_ink_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
