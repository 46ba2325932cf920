package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.briteto.pdfreader.pdfviewer.R;

/**
 * Typed view references for the dialog_menu layout as the v3 home tabs' file menu sheet reads it
 * (mainv3 Home/RecentFragment). Every field is a required view, so bind() fails rather than leaving
 * any field null.
 */
public final class DialogMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;
  @NonNull
  public final ImageView ivPdfIcon;
  @NonNull
  public final TextView tvPdfName;
  @NonNull
  public final TextView tvPdfDate;
  @NonNull
  public final TextView tvPdfSize;
  @NonNull
  public final ImageView ivPdfFav;
  @NonNull
  public final LinearLayout llRename;
  @NonNull
  public final ImageView ivRename;
  @NonNull
  public final LinearLayout llShare;
  @NonNull
  public final ImageView ivShare;
  @NonNull
  public final LinearLayout llDelete;
  @NonNull
  public final ImageView ivDelete;
  @NonNull
  public final LinearLayout llDetails;
  @NonNull
  public final ImageView ivDetails;

  private DialogMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivPdfIcon,
      @NonNull TextView tvPdfName,
      @NonNull TextView tvPdfDate,
      @NonNull TextView tvPdfSize,
      @NonNull ImageView ivPdfFav,
      @NonNull LinearLayout llRename,
      @NonNull ImageView ivRename,
      @NonNull LinearLayout llShare,
      @NonNull ImageView ivShare,
      @NonNull LinearLayout llDelete,
      @NonNull ImageView ivDelete,
      @NonNull LinearLayout llDetails,
      @NonNull ImageView ivDetails) {
    this.rootView = rootView;
    this.ivPdfIcon = ivPdfIcon;
    this.tvPdfName = tvPdfName;
    this.tvPdfDate = tvPdfDate;
    this.tvPdfSize = tvPdfSize;
    this.ivPdfFav = ivPdfFav;
    this.llRename = llRename;
    this.ivRename = ivRename;
    this.llShare = llShare;
    this.ivShare = ivShare;
    this.llDelete = llDelete;
    this.ivDelete = ivDelete;
    this.llDetails = llDetails;
    this.ivDetails = ivDetails;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivPdfIcon;
      ImageView ivPdfIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPdfIcon == null) {
        break missingId;
      }
      id = R.id.tvPdfName;
      TextView tvPdfName = ViewBindings.findChildViewById(rootView, id);
      if (tvPdfName == null) {
        break missingId;
      }
      id = R.id.tvPdfDate;
      TextView tvPdfDate = ViewBindings.findChildViewById(rootView, id);
      if (tvPdfDate == null) {
        break missingId;
      }
      id = R.id.tvPdfSize;
      TextView tvPdfSize = ViewBindings.findChildViewById(rootView, id);
      if (tvPdfSize == null) {
        break missingId;
      }
      id = R.id.ivPdfFav;
      ImageView ivPdfFav = ViewBindings.findChildViewById(rootView, id);
      if (ivPdfFav == null) {
        break missingId;
      }
      id = R.id.llRename;
      LinearLayout llRename = ViewBindings.findChildViewById(rootView, id);
      if (llRename == null) {
        break missingId;
      }
      id = R.id.ivRename;
      ImageView ivRename = ViewBindings.findChildViewById(rootView, id);
      if (ivRename == null) {
        break missingId;
      }
      id = R.id.llShare;
      LinearLayout llShare = ViewBindings.findChildViewById(rootView, id);
      if (llShare == null) {
        break missingId;
      }
      id = R.id.ivShare;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }
      id = R.id.llDelete;
      LinearLayout llDelete = ViewBindings.findChildViewById(rootView, id);
      if (llDelete == null) {
        break missingId;
      }
      id = R.id.ivDelete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }
      id = R.id.llDetails;
      LinearLayout llDetails = ViewBindings.findChildViewById(rootView, id);
      if (llDetails == null) {
        break missingId;
      }
      id = R.id.ivDetails;
      ImageView ivDetails = ViewBindings.findChildViewById(rootView, id);
      if (ivDetails == null) {
        break missingId;
      }
      return new DialogMenuBinding((ConstraintLayout) rootView, ivPdfIcon, tvPdfName, tvPdfDate, tvPdfSize, ivPdfFav, llRename, ivRename, llShare, ivShare, llDelete, ivDelete, llDetails, ivDetails);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
