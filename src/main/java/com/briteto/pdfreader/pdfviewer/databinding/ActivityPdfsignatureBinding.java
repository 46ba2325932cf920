/*
 * Builds a holder for fifteen child views of a RelativeLayout-rooted layout: a header, six color
 * cards, a DrawView inside a frame, undo and redo images, text views and a SeekBar. The root is
 * also kept as main. inflate always inflates detached and then calls bind, which resolves each
 * view by id in a fixed sequence and returns the holder only if every lookup succeeds. A failed
 * lookup ends the sequence and throws NullPointerException naming that view's resource, so callers
 * get either a fully populated binding or none.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briteto.pdfreader.pdfviewer.R;
import com.redhoodhan.draw.DrawView;

public final class ActivityPdfsignatureBinding implements ViewBinding {
  /**
   * The same object as main; getRoot returns it typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * color1 through color6 map to ids color_1 through color_6 in that order.
   */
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
  public final DrawView drawView;

  @NonNull
  public final FrameLayout frameDraw;

  @NonNull
  public final ImageView imgCloseEdit;

  @NonNull
  public final ImageView imgRedo;

  @NonNull
  public final ImageView imgUndo;

  @NonNull
  public final RelativeLayout main;

  @NonNull
  public final RelativeLayout rlHeader;

  @NonNull
  public final TextView signHere;

  @NonNull
  public final TextView tvSaveEdit;

  @NonNull
  public final SeekBar verticalSeekbar;

  /**
   * The constructor is private, so instances come only from bind; it stores its arguments
   * unchecked, relying on bind to have rejected nulls.
   */
  private ActivityPdfsignatureBinding(@NonNull RelativeLayout rootView, @NonNull CardView color1,
      @NonNull CardView color2, @NonNull CardView color3, @NonNull CardView color4,
      @NonNull CardView color5, @NonNull CardView color6, @NonNull DrawView drawView,
      @NonNull FrameLayout frameDraw, @NonNull ImageView imgCloseEdit, @NonNull ImageView imgRedo,
      @NonNull ImageView imgUndo, @NonNull RelativeLayout main, @NonNull RelativeLayout rlHeader,
      @NonNull TextView signHere, @NonNull TextView tvSaveEdit,
      @NonNull SeekBar verticalSeekbar) {
    this.rootView = rootView;
    this.color1 = color1;
    this.color2 = color2;
    this.color3 = color3;
    this.color4 = color4;
    this.color5 = color5;
    this.color6 = color6;
    this.drawView = drawView;
    this.frameDraw = frameDraw;
    this.imgCloseEdit = imgCloseEdit;
    this.imgRedo = imgRedo;
    this.imgUndo = imgUndo;
    this.main = main;
    this.rlHeader = rlHeader;
    this.signHere = signHere;
    this.tvSaveEdit = tvSaveEdit;
    this.verticalSeekbar = verticalSeekbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPdfsignatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPdfsignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; when attachToParent is true the root is
    // added afterwards, which throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.activity_pdfsignature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPdfsignatureBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error message.
    int id;
    missingId: {
      // The six color cards are resolved first, so a layout missing both a color card and the draw
      // view reports the color card.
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

      id = R.id.draw_view;
      DrawView drawView = ViewBindings.findChildViewById(rootView, id);
      if (drawView == null) {
        break missingId;
      }

      id = R.id.frame_draw;
      FrameLayout frameDraw = ViewBindings.findChildViewById(rootView, id);
      if (frameDraw == null) {
        break missingId;
      }

      id = R.id.img_close_edit;
      ImageView imgCloseEdit = ViewBindings.findChildViewById(rootView, id);
      if (imgCloseEdit == null) {
        break missingId;
      }

      id = R.id.img_redo;
      ImageView imgRedo = ViewBindings.findChildViewById(rootView, id);
      if (imgRedo == null) {
        break missingId;
      }

      id = R.id.img_undo;
      ImageView imgUndo = ViewBindings.findChildViewById(rootView, id);
      if (imgUndo == null) {
        break missingId;
      }

      // main is the root cast rather than a lookup, so although it sits between img_undo and
      // rl_header it never reaches the missing-id path; a root of another type throws
      // ClassCastException here instead.
      RelativeLayout main = (RelativeLayout) rootView;

      id = R.id.rl_header;
      RelativeLayout rlHeader = ViewBindings.findChildViewById(rootView, id);
      if (rlHeader == null) {
        break missingId;
      }

      id = R.id.sign_here;
      TextView signHere = ViewBindings.findChildViewById(rootView, id);
      if (signHere == null) {
        break missingId;
      }

      id = R.id.tv_save_edit;
      TextView tvSaveEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvSaveEdit == null) {
        break missingId;
      }

      id = R.id.vertical_seekbar;
      // The lookup is typed as SeekBar, so the layout must declare a SeekBar at
      // vertical_seekbar.
      SeekBar verticalSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (verticalSeekbar == null) {
        break missingId;
      }

      // Reaching this point means all fifteen lookups returned views; the root is cast again for
      // the rootView argument, so rootView and main are the same object.
      return new ActivityPdfsignatureBinding((RelativeLayout) rootView, color1, color2, color3,
          color4, color5, color6, drawView, frameDraw, imgCloseEdit, imgRedo, imgUndo, main,
          rlHeader, signHere, tvSaveEdit, verticalSeekbar);
    }
    // id still holds the id of the lookup that broke out, which getResourceName turns into a
    // readable resource name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
