/*
 * Wraps the views of the shimmer_native_medium_1 layout in one object whose fields hold each
 * required child, found once so callers need no repeated searches. Either inflate overload loads
 * the layout and hands the root to bind. bind checks each id in a fixed order and builds the
 * object only if all of them are found. A missing id stops the search with a NullPointerException
 * naming that id. The root must be a ShimmerFrameLayout, and loadingView is that same root object.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briteto.pdfreader.pdfviewer.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class ShimmerNativeMedium1Binding implements ViewBinding {
  /**
   * Returned by getRoot; bind sets it only from the view it was given, cast to ShimmerFrameLayout.
   */
  @NonNull
  private final ShimmerFrameLayout rootView;

  @NonNull
  public final View body;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final View cta;

  @NonNull
  public final AppCompatTextView gntIndicatorView;

  @NonNull
  public final LinearLayoutCompat headline;

  @NonNull
  public final View icon;

  /**
   * Same object as rootView, because bind casts the root into this field instead of searching for
   * it.
   */
  @NonNull
  public final ShimmerFrameLayout loadingView;

  @NonNull
  public final View primary;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final LinearLayoutCompat rowTwo;

  @NonNull
  public final View secondary;

  /**
   * Private, so instances come only from bind, after every looked-up view has been checked
   * non-null.
   */
  private ShimmerNativeMedium1Binding(@NonNull ShimmerFrameLayout rootView, @NonNull View body,
      @NonNull ConstraintLayout content, @NonNull View cta,
      @NonNull AppCompatTextView gntIndicatorView, @NonNull LinearLayoutCompat headline,
      @NonNull View icon, @NonNull ShimmerFrameLayout loadingView, @NonNull View primary,
      @NonNull RatingBar ratingBar, @NonNull LinearLayoutCompat rowTwo, @NonNull View secondary) {
    this.rootView = rootView;
    this.body = body;
    this.content = content;
    this.cta = cta;
    this.gntIndicatorView = gntIndicatorView;
    this.headline = headline;
    this.icon = icon;
    this.loadingView = loadingView;
    this.primary = primary;
    this.ratingBar = ratingBar;
    this.rowTwo = rowTwo;
    this.secondary = secondary;
  }

  @Override
  @NonNull
  public ShimmerFrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached
   * nowhere.
   */
  @NonNull
  public static ShimmerNativeMedium1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, so the layout's own root is returned; addView then
   * attaches it when asked. With attachToParent true, parent must be non-null or addView throws.
   */
  @NonNull
  public static ShimmerNativeMedium1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.shimmer_native_medium_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShimmerNativeMedium1Binding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A null lookup breaks out of this block with id still holding the failed id, skipping the
    // constructor and reaching the throw below. Lookups run in field order, so with both
    // rating_bar and row_two missing, the message names rating_bar.
    missingId: {
      id = R.id.body;
      View body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.content;
      // findChildViewById is generic, so a view with this id that is not a ConstraintLayout fails
      // here with ClassCastException rather than with the missing-view error.
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.cta;
      View cta = ViewBindings.findChildViewById(rootView, id);
      if (cta == null) {
        break missingId;
      }

      id = R.id.gnt_indicator_view;
      AppCompatTextView gntIndicatorView = ViewBindings.findChildViewById(rootView, id);
      if (gntIndicatorView == null) {
        break missingId;
      }

      id = R.id.headline;
      LinearLayoutCompat headline = ViewBindings.findChildViewById(rootView, id);
      if (headline == null) {
        break missingId;
      }

      id = R.id.icon;
      View icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ShimmerFrameLayout, but only after
      // the six lookups above have succeeded.
      ShimmerFrameLayout loadingView = (ShimmerFrameLayout) rootView;

      id = R.id.primary;
      View primary = ViewBindings.findChildViewById(rootView, id);
      if (primary == null) {
        break missingId;
      }

      id = R.id.rating_bar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.row_two;
      LinearLayoutCompat rowTwo = ViewBindings.findChildViewById(rootView, id);
      if (rowTwo == null) {
        break missingId;
      }

      id = R.id.secondary;
      View secondary = ViewBindings.findChildViewById(rootView, id);
      if (secondary == null) {
        break missingId;
      }

      return new ShimmerNativeMedium1Binding((ShimmerFrameLayout) rootView, body, content, cta,
          gntIndicatorView, headline, icon, loadingView, primary, ratingBar, rowTwo, secondary);
    }
    // getResourceName gives the package:type/entry form, so a missing secondary yields a message
    // ending in id/secondary.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
