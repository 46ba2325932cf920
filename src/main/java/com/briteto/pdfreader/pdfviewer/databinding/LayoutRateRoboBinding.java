/*
 * Binds the rating layout, whose root is a LinearLayout. inflate builds the view tree, then bind
 * looks up the rate button and the ScaleRatingBar by id and passes them, with the root, to the
 * private constructor. Because only bind calls that constructor, every instance has both widgets
 * present, and the public final fields never change afterwards.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briteto.pdfreader.pdfviewer.R;
import com.willy.ratingbar.ScaleRatingBar;

public final class LayoutRateRoboBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView rateButton;

  @NonNull
  public final ScaleRatingBar ratingbar;

  private LayoutRateRoboBinding(@NonNull LinearLayout rootView, @NonNull TextView rateButton,
      @NonNull ScaleRatingBar ratingbar) {
    this.rootView = rootView;
    this.rateButton = rateButton;
    this.ratingbar = ratingbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRateRoboBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRateRoboBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so that it still gets the parent's layout params; it is then
    // added by hand only when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_rate_robo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRateRoboBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its id before searching. A missing view breaks out of the block with id
    // still naming it, so the single throw below can report it.
    missingId: {
      id = R.id.rate_button;
      TextView rateButton = ViewBindings.findChildViewById(rootView, id);
      if (rateButton == null) {
        break missingId;
      }

      id = R.id.ratingbar;
      ScaleRatingBar ratingbar = ViewBindings.findChildViewById(rootView, id);
      if (ratingbar == null) {
        break missingId;
      }

      return new LayoutRateRoboBinding((LinearLayout) rootView, rateButton, ratingbar);
    }
    // For example, if the rating bar is absent, id holds R.id.ratingbar, and getResourceName turns
    // it into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
