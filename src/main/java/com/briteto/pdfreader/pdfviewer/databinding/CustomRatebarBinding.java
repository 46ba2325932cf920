package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briteto.pdfreader.pdfviewer.R;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

/**
 * Typed handles to the views of R.layout.custom_ratebar, under a ConstraintLayout root. All fields
 * are non-null after bind returns.
 */
public final class CustomRatebarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnFeedback;

  @NonNull
  public final ImageView ivCancelRate;

  @NonNull
  public final ImageView ivRate;

  @NonNull
  public final ImageView rateImage;

  @NonNull
  public final TextView rateMsgDes;

  @NonNull
  public final TextView rateMsgText;

  @NonNull
  public final TextView rateText;

  @NonNull
  public final MaterialRatingBar ratingBar;

  @NonNull
  public final TextView tvTitleRate;

  private CustomRatebarBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnFeedback, @NonNull ImageView ivCancelRate,
      @NonNull ImageView ivRate, @NonNull ImageView rateImage, @NonNull TextView rateMsgDes,
      @NonNull TextView rateMsgText, @NonNull TextView rateText,
      @NonNull MaterialRatingBar ratingBar, @NonNull TextView tvTitleRate) {
    this.rootView = rootView;
    this.btnFeedback = btnFeedback;
    this.ivCancelRate = ivCancelRate;
    this.ivRate = ivRate;
    this.rateImage = rateImage;
    this.rateMsgDes = rateMsgDes;
    this.rateMsgText = rateMsgText;
    this.rateText = rateText;
    this.ratingBar = ratingBar;
    this.tvTitleRate = tvTitleRate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomRatebarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomRatebarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the View handed to bind is the layout's root, not parent. parent only
    // supplies LayoutParams here. If attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.custom_ratebar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomRatebarBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; on the first missing one, id holds its ID.
    int id;
    missingId: {
      id = R.id.btnFeedback;
      // The generic lookup casts to the declared type, so each ID must name a view of that class
      // (here an AppCompatButton). Otherwise a ClassCastException is thrown instead of the
      // missing-view error.
      AppCompatButton btnFeedback = ViewBindings.findChildViewById(rootView, id);
      if (btnFeedback == null) {
        break missingId;
      }

      id = R.id.ivCancelRate;
      ImageView ivCancelRate = ViewBindings.findChildViewById(rootView, id);
      if (ivCancelRate == null) {
        break missingId;
      }

      id = R.id.ivRate;
      ImageView ivRate = ViewBindings.findChildViewById(rootView, id);
      if (ivRate == null) {
        break missingId;
      }

      id = R.id.rateImage;
      ImageView rateImage = ViewBindings.findChildViewById(rootView, id);
      if (rateImage == null) {
        break missingId;
      }

      id = R.id.rateMsgDes;
      TextView rateMsgDes = ViewBindings.findChildViewById(rootView, id);
      if (rateMsgDes == null) {
        break missingId;
      }

      id = R.id.rateMsgText;
      TextView rateMsgText = ViewBindings.findChildViewById(rootView, id);
      if (rateMsgText == null) {
        break missingId;
      }

      id = R.id.rateText;
      TextView rateText = ViewBindings.findChildViewById(rootView, id);
      if (rateText == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      // The same rule holds here: the view with this ID must be a MaterialRatingBar from the
      // materialratingbar library.
      MaterialRatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.tvTitleRate;
      TextView tvTitleRate = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleRate == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. rootView must be a ConstraintLayout for this
      // cast.
      return new CustomRatebarBinding((ConstraintLayout) rootView, btnFeedback, ivCancelRate,
          ivRate, rateImage, rateMsgDes, rateMsgText, rateText, ratingBar, tvTitleRate);
    }
    // id still holds the first failed lookup, so a missing rating bar yields a name ending
    // ":id/ratingBar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
