/*
 * Binds the views of the paint fragment layout: a relative-layout root holding a bottom sheet,
 * seven colour cards, a font list and a size slider. Callers either inflate the layout through
 * inflate, which hands the new root to bind, or pass an already inflated root to bind directly.
 * bind resolves each required child once and stores it in a final field, so later code reads
 * fields instead of searching the view tree again. A missing child makes bind throw rather than
 * return a partial binding, so each public field is non-null.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briteto.pdfreader.pdfviewer.R;

public final class V4PaintFragmentBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which returns it typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomSheet;

  @NonNull
  public final CardView color0;

  @NonNull
  public final CardView color1;

  @NonNull
  public final CardView color2;

  @NonNull
  public final CardView color3;

  @NonNull
  public final CardView color4;

  @NonNull
  public final CardView color5;

  @NonNull
  public final CardView color6;

  @NonNull
  public final RecyclerView rvFont;

  @NonNull
  public final SeekBar sizeSeekbar;

  /**
   * Private so that instances come only from bind, after every view has been found.
   */
  private V4PaintFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomSheet, @NonNull CardView color0, @NonNull CardView color1,
      @NonNull CardView color2, @NonNull CardView color3, @NonNull CardView color4,
      @NonNull CardView color5, @NonNull CardView color6, @NonNull RecyclerView rvFont,
      @NonNull SeekBar sizeSeekbar) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.color0 = color0;
    this.color1 = color1;
    this.color2 = color2;
    this.color3 = color3;
    this.color4 = color4;
    this.color5 = color5;
    this.color6 = color6;
    this.rvFont = rvFont;
    this.sizeSeekbar = sizeSeekbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static V4PaintFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is attached nowhere and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static V4PaintFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and then adds the root itself when asked, so root is the
    // layout's own top view, which bind casts to RelativeLayout, not the parent; attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.v4_paint_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static V4PaintFragmentBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after a break, it still holds the ID whose
    // lookup failed.
    int id;
    // Each lookup sets id first and breaks out on null, so the first absent view ends the search
    // and only that one ID is reported even if several are missing.
    missingId: {
      id = R.id.bottom_sheet;
      LinearLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.color_0;
      CardView color0 = ViewBindings.findChildViewById(rootView, id);
      if (color0 == null) {
        break missingId;
      }

      id = R.id.color_1;
      CardView color1 = ViewBindings.findChildViewById(rootView, id);
      if (color1 == null) {
        break missingId;
      }

      id = R.id.color_2;
      CardView color2 = ViewBindings.findChildViewById(rootView, id);
      if (color2 == null) {
        break missingId;
      }

      id = R.id.color_3;
      CardView color3 = ViewBindings.findChildViewById(rootView, id);
      if (color3 == null) {
        break missingId;
      }

      id = R.id.color_4;
      CardView color4 = ViewBindings.findChildViewById(rootView, id);
      if (color4 == null) {
        break missingId;
      }

      id = R.id.color_5;
      CardView color5 = ViewBindings.findChildViewById(rootView, id);
      if (color5 == null) {
        break missingId;
      }

      id = R.id.color_6;
      CardView color6 = ViewBindings.findChildViewById(rootView, id);
      if (color6 == null) {
        break missingId;
      }

      id = R.id.rv_font;
      RecyclerView rvFont = ViewBindings.findChildViewById(rootView, id);
      if (rvFont == null) {
        break missingId;
      }

      id = R.id.size_seekbar;
      SeekBar sizeSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (sizeSeekbar == null) {
        break missingId;
      }

      // Reached only when all ten children were found; the cast requires the passed view to be the
      // layout's RelativeLayout root and throws ClassCastException otherwise.
      return new V4PaintFragmentBinding((RelativeLayout) rootView, bottomSheet, color0, color1,
          color2, color3, color4, color5, color6, rvFont, sizeSeekbar);
    }
    // Turns the numeric ID into its package:type/entry resource name so the exception message
    // names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
