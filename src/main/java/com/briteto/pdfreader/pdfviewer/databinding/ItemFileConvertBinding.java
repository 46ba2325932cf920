/*
 * Wraps the item_file_convert layout, a CardView root containing eleven named views, and exposes
 * each one as a final field. The inflate overloads only create and optionally attach the view
 * tree. bind then performs every lookup in a fixed order before constructing the object. If any of
 * the eleven lookups fails, nothing is constructed; the method throws a NullPointerException that
 * carries the resource name of the first view not found. A returned binding therefore has every
 * field non-null.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briteto.pdfreader.pdfviewer.R;

public final class ItemFileConvertBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cvCancel;

  @NonNull
  public final ImageView imgCancel;

  @NonNull
  public final ImageView imgDone;

  @NonNull
  public final ImageView imgFile;

  @NonNull
  public final ImageView imgFile2;

  @NonNull
  public final LinearLayout lnlImgType;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final ProgressBar progressbarLoading;

  @NonNull
  public final RelativeLayout rllCancel;

  @NonNull
  public final TextView tvConvert;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind is the only way in, and every argument has already passed its null check.
   */
  private ItemFileConvertBinding(@NonNull CardView rootView, @NonNull CardView cvCancel,
      @NonNull ImageView imgCancel, @NonNull ImageView imgDone, @NonNull ImageView imgFile,
      @NonNull ImageView imgFile2, @NonNull LinearLayout lnlImgType, @NonNull ProgressBar progress,
      @NonNull ProgressBar progressbarLoading, @NonNull RelativeLayout rllCancel,
      @NonNull TextView tvConvert, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cvCancel = cvCancel;
    this.imgCancel = imgCancel;
    this.imgDone = imgDone;
    this.imgFile = imgFile;
    this.imgFile2 = imgFile2;
    this.lnlImgType = lnlImgType;
    this.progress = progress;
    this.progressbarLoading = progressbarLoading;
    this.rllCancel = rllCancel;
    this.tvConvert = tvConvert;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFileConvertBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout attributes have no container to be resolved against; the
    // three-argument overload resolves them against the given parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFileConvertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed on purpose: with true, inflate would return the parent rather than the card,
    // and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.item_file_convert, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFileConvertBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; on the first missing one, id holds its ID.
    int id;
    // The only normal exit from this block is the return, so falling out of it always means a
    // break happened.
    missingId: {
      id = R.id.cv_cancel;
      CardView cvCancel = ViewBindings.findChildViewById(rootView, id);
      if (cvCancel == null) {
        break missingId;
      }

      id = R.id.img_cancel;
      ImageView imgCancel = ViewBindings.findChildViewById(rootView, id);
      if (imgCancel == null) {
        break missingId;
      }

      id = R.id.img_done;
      ImageView imgDone = ViewBindings.findChildViewById(rootView, id);
      if (imgDone == null) {
        break missingId;
      }

      id = R.id.img_file;
      ImageView imgFile = ViewBindings.findChildViewById(rootView, id);
      if (imgFile == null) {
        break missingId;
      }

      id = R.id.img_file2;
      ImageView imgFile2 = ViewBindings.findChildViewById(rootView, id);
      if (imgFile2 == null) {
        break missingId;
      }

      id = R.id.lnl_img_type;
      LinearLayout lnlImgType = ViewBindings.findChildViewById(rootView, id);
      if (lnlImgType == null) {
        break missingId;
      }

      // Example: if the first six lookups succeed and progress is absent, id is R.id.progress when
      // the break runs, and the four later lookups are never attempted.
      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progressbarLoading;
      ProgressBar progressbarLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressbarLoading == null) {
        break missingId;
      }

      id = R.id.rll_cancel;
      RelativeLayout rllCancel = ViewBindings.findChildViewById(rootView, id);
      if (rllCancel == null) {
        break missingId;
      }

      id = R.id.tv_convert;
      TextView tvConvert = ViewBindings.findChildViewById(rootView, id);
      if (tvConvert == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all eleven views are found; the cast requires the bound view to be a
      // CardView.
      return new ItemFileConvertBinding((CardView) rootView, cvCancel, imgCancel, imgDone, imgFile,
          imgFile2, lnlImgType, progress, progressbarLoading, rllCancel, tvConvert, tvTitle);
    }
    // The resource name, not the raw integer, goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
