/*
 * Binds the record_about_dialog layout to fifteen typed, non-null child views under a
 * ConstraintLayout root. Either inflate overload builds the view tree and passes it to bind. bind
 * looks up each child id in turn and calls the private constructor only once every lookup has
 * succeeded. A missing id stops the lookup and ends in a NullPointerException naming that id, so
 * callers never receive a partly filled binding. All fields are final, so a binding keeps pointing
 * at the same views for its whole life.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class RecordAboutDialogBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it as the ConstraintLayout type
   * that bind cast it to.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public view field is non-null because bind calls the constructor only after all fifteen
   * lookups have returned a view.
   */
  @NonNull
  public final LinearLayoutCompat favorite;

  @NonNull
  public final ImageView favoriteIcon;

  @NonNull
  public final TextView favoriteLabel;

  @NonNull
  public final ShapeableImageView image;

  @NonNull
  public final TextView lastOpened;

  @NonNull
  public final LinearLayoutCompat lastOpenedLayout;

  @NonNull
  public final TextView length;

  @NonNull
  public final TextView pagesText;

  @NonNull
  public final TextView percentage;

  @NonNull
  public final TextView progress;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView slashText;

  @NonNull
  public final TextView statusLabel;

  @NonNull
  public final Spinner statusSpinner;

  @NonNull
  public final TextView title;

  /**
   * Private, so bind is the only way to build an instance; it stores the views exactly as given,
   * without checking them again.
   */
  private RecordAboutDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat favorite, @NonNull ImageView favoriteIcon,
      @NonNull TextView favoriteLabel, @NonNull ShapeableImageView image,
      @NonNull TextView lastOpened, @NonNull LinearLayoutCompat lastOpenedLayout,
      @NonNull TextView length, @NonNull TextView pagesText, @NonNull TextView percentage,
      @NonNull TextView progress, @NonNull ProgressBar progressBar, @NonNull TextView slashText,
      @NonNull TextView statusLabel, @NonNull Spinner statusSpinner, @NonNull TextView title) {
    this.rootView = rootView;
    this.favorite = favorite;
    this.favoriteIcon = favoriteIcon;
    this.favoriteLabel = favoriteLabel;
    this.image = image;
    this.lastOpened = lastOpened;
    this.lastOpenedLayout = lastOpenedLayout;
    this.length = length;
    this.pagesText = pagesText;
    this.percentage = percentage;
    this.progress = progress;
    this.progressBar = progressBar;
    this.slashText = slashText;
    this.statusLabel = statusLabel;
    this.statusSpinner = statusSpinner;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout parameters from the XML are not applied and the
   * root is not attached anywhere; the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static RecordAboutDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecordAboutDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false for attachment so that it returns the layout's own root
    // rather than the parent; passing parent still lets the root's layout parameters be built for
    // that parent.
    View root = inflater.inflate(R.layout.record_about_dialog, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException despite the @Nullable annotation.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so a layout missing a required view throws only once its root
    // is already inside the parent.
    return bind(root);
  }

  /**
   * Also usable on a view tree inflated elsewhere; rootView must be this layout's ConstraintLayout
   * root, or the cast in the return statement throws ClassCastException.
   */
  @NonNull
  public static RecordAboutDialogBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    // Ids are checked in this fixed order and the first missing one ends the search: if both
    // favoriteIcon and title are absent, the error names favoriteIcon and title is never looked
    // up.
    missingId: {
      id = R.id.favorite;
      LinearLayoutCompat favorite = ViewBindings.findChildViewById(rootView, id);
      if (favorite == null) {
        break missingId;
      }

      id = R.id.favoriteIcon;
      ImageView favoriteIcon = ViewBindings.findChildViewById(rootView, id);
      if (favoriteIcon == null) {
        break missingId;
      }

      id = R.id.favoriteLabel;
      TextView favoriteLabel = ViewBindings.findChildViewById(rootView, id);
      if (favoriteLabel == null) {
        break missingId;
      }

      id = R.id.image;
      ShapeableImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.lastOpened;
      TextView lastOpened = ViewBindings.findChildViewById(rootView, id);
      if (lastOpened == null) {
        break missingId;
      }

      id = R.id.lastOpenedLayout;
      LinearLayoutCompat lastOpenedLayout = ViewBindings.findChildViewById(rootView, id);
      if (lastOpenedLayout == null) {
        break missingId;
      }

      id = R.id.length;
      TextView length = ViewBindings.findChildViewById(rootView, id);
      if (length == null) {
        break missingId;
      }

      id = R.id.pagesText;
      TextView pagesText = ViewBindings.findChildViewById(rootView, id);
      if (pagesText == null) {
        break missingId;
      }

      id = R.id.percentage;
      TextView percentage = ViewBindings.findChildViewById(rootView, id);
      if (percentage == null) {
        break missingId;
      }

      id = R.id.progress;
      TextView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.slashText;
      TextView slashText = ViewBindings.findChildViewById(rootView, id);
      if (slashText == null) {
        break missingId;
      }

      id = R.id.statusLabel;
      TextView statusLabel = ViewBindings.findChildViewById(rootView, id);
      if (statusLabel == null) {
        break missingId;
      }

      id = R.id.statusSpinner;
      Spinner statusSpinner = ViewBindings.findChildViewById(rootView, id);
      if (statusSpinner == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new RecordAboutDialogBinding((ConstraintLayout) rootView, favorite, favoriteIcon,
          favoriteLabel, image, lastOpened, lastOpenedLayout, length, pagesText, percentage,
          progress, progressBar, slashText, statusLabel, statusSpinner, title);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full
    // package:type/entry name, so a missing first view yields a name ending in id/favorite.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
