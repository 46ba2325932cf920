/*
 * Holds typed references to the views of the activity_main_mj layout, so callers don't look each
 * one up themselves. inflate builds the layout from an inflater and hands the root to bind; bind
 * can also be called on a root that was inflated elsewhere. bind resolves every required child by
 * id in a fixed order. It either returns a fully populated binding or throws a
 * NullPointerException naming the first id it could not find. getRoot returns the layout's
 * ConstraintLayout root, which is also exposed as mainLayout.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briteto.pdfreader.pdfviewer.R;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.material.button.MaterialButton;

/**
 * Instances are created only by bind, through the private constructor, so each public field refers
 * to a view that was present when the binding was built, and none of them changes afterwards.
 */
public final class ActivityMainMjBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as mainLayout, since bind passes the root view for
   * both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton autoScrollButton;

  @NonNull
  public final LinearLayoutCompat autoScrollLayout;

  @NonNull
  public final TextView autoScrollSpeedText;

  @NonNull
  public final LinearLayoutCompat brightnessLabel;

  @NonNull
  public final MaterialButton decBrightnessButton;

  @NonNull
  public final MaterialButton decScrollSpeedButton;

  @NonNull
  public final MaterialButton exitFullScreenButton;

  @NonNull
  public final ScrollView fullScreenButtonLayout;

  @NonNull
  public final MaterialButton incBrightnessButton;

  @NonNull
  public final MaterialButton incScrollSpeedButton;

  /**
   * Unlike the other fields, this one is not looked up by id: bind casts the root view itself to
   * fill it.
   */
  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final PDFView pdfView;

  @NonNull
  public final MaterialButton pickFile;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialButton reverseScrollDirectionButton;

  @NonNull
  public final MaterialButton rotateScreenButton;

  @NonNull
  public final MaterialButton screenshotButton;

  @NonNull
  public final LinearLayoutCompat secondBarLayout;

  @NonNull
  public final MaterialButton toggleAutoScrollButton;

  @NonNull
  public final MaterialButton toggleHorizontalSwipeButton;

  @NonNull
  public final MaterialButton toggleLabelButton;

  @NonNull
  public final MaterialButton toggleZoomLockButton;

  private ActivityMainMjBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton autoScrollButton, @NonNull LinearLayoutCompat autoScrollLayout,
      @NonNull TextView autoScrollSpeedText, @NonNull LinearLayoutCompat brightnessLabel,
      @NonNull MaterialButton decBrightnessButton, @NonNull MaterialButton decScrollSpeedButton,
      @NonNull MaterialButton exitFullScreenButton, @NonNull ScrollView fullScreenButtonLayout,
      @NonNull MaterialButton incBrightnessButton, @NonNull MaterialButton incScrollSpeedButton,
      @NonNull ConstraintLayout mainLayout, @NonNull PDFView pdfView, @NonNull MaterialButton pickFile,
      @NonNull ProgressBar progressBar, @NonNull MaterialButton reverseScrollDirectionButton,
      @NonNull MaterialButton rotateScreenButton, @NonNull MaterialButton screenshotButton,
      @NonNull LinearLayoutCompat secondBarLayout, @NonNull MaterialButton toggleAutoScrollButton,
      @NonNull MaterialButton toggleHorizontalSwipeButton, @NonNull MaterialButton toggleLabelButton,
      @NonNull MaterialButton toggleZoomLockButton) {
    this.rootView = rootView;
    this.autoScrollButton = autoScrollButton;
    this.autoScrollLayout = autoScrollLayout;
    this.autoScrollSpeedText = autoScrollSpeedText;
    this.brightnessLabel = brightnessLabel;
    this.decBrightnessButton = decBrightnessButton;
    this.decScrollSpeedButton = decScrollSpeedButton;
    this.exitFullScreenButton = exitFullScreenButton;
    this.fullScreenButtonLayout = fullScreenButtonLayout;
    this.incBrightnessButton = incBrightnessButton;
    this.incScrollSpeedButton = incScrollSpeedButton;
    this.mainLayout = mainLayout;
    this.pdfView = pdfView;
    this.pickFile = pickFile;
    this.progressBar = progressBar;
    this.reverseScrollDirectionButton = reverseScrollDirectionButton;
    this.rotateScreenButton = rotateScreenButton;
    this.screenshotButton = screenshotButton;
    this.secondBarLayout = secondBarLayout;
    this.toggleAutoScrollButton = toggleAutoScrollButton;
    this.toggleHorizontalSwipeButton = toggleHorizontalSwipeButton;
    this.toggleLabelButton = toggleLabelButton;
    this.toggleZoomLockButton = toggleZoomLockButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainMjBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the returned root stays detached until the
    // caller adds it, for example through setContentView with getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainMjBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root rather than
    // the parent, and bind needs that root; a given parent still lets the inflater build layout
    // parameters for the root.
    View root = inflater.inflate(R.layout.activity_main_mj, parent, false);
    // Attaching is done here by hand instead; passing true together with a null parent throws a
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainMjBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break the error path knows which view was
    // missing.
    int id;
    // Each failed lookup breaks out of this block and a successful run returns from inside it, so
    // the code after the block runs only when a view is missing.
    missingId: {
      // Lookups run in this fixed order, and only the first missing view is reported: with both
      // pickFile and toggleZoomLockButton absent, the message names pickFile.
      id = R.id.autoScrollButton;
      // findChildViewById returns null when no view under rootView carries the id, which sends
      // control to the error path.
      MaterialButton autoScrollButton = ViewBindings.findChildViewById(rootView, id);
      if (autoScrollButton == null) {
        break missingId;
      }

      id = R.id.autoScrollLayout;
      LinearLayoutCompat autoScrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (autoScrollLayout == null) {
        break missingId;
      }

      id = R.id.autoScrollSpeedText;
      TextView autoScrollSpeedText = ViewBindings.findChildViewById(rootView, id);
      if (autoScrollSpeedText == null) {
        break missingId;
      }

      id = R.id.brightnessLabel;
      LinearLayoutCompat brightnessLabel = ViewBindings.findChildViewById(rootView, id);
      if (brightnessLabel == null) {
        break missingId;
      }

      // The layout id here is dec_brightness_button while the field is decBrightnessButton, and
      // inc_brightness_button below follows the same pattern, so searching the layout for the
      // field name won't find these two.
      id = R.id.dec_brightness_button;
      MaterialButton decBrightnessButton = ViewBindings.findChildViewById(rootView, id);
      if (decBrightnessButton == null) {
        break missingId;
      }

      id = R.id.decScrollSpeedButton;
      MaterialButton decScrollSpeedButton = ViewBindings.findChildViewById(rootView, id);
      if (decScrollSpeedButton == null) {
        break missingId;
      }

      id = R.id.exitFullScreenButton;
      MaterialButton exitFullScreenButton = ViewBindings.findChildViewById(rootView, id);
      if (exitFullScreenButton == null) {
        break missingId;
      }

      id = R.id.fullScreenButtonLayout;
      ScrollView fullScreenButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenButtonLayout == null) {
        break missingId;
      }

      id = R.id.inc_brightness_button;
      MaterialButton incBrightnessButton = ViewBindings.findChildViewById(rootView, id);
      if (incBrightnessButton == null) {
        break missingId;
      }

      id = R.id.incScrollSpeedButton;
      MaterialButton incScrollSpeedButton = ViewBindings.findChildViewById(rootView, id);
      if (incScrollSpeedButton == null) {
        break missingId;
      }

      // Unchecked cast: a root that is not a ConstraintLayout ends in a ClassCastException here
      // rather than in the missing-view message.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      id = R.id.pdfView;
      PDFView pdfView = ViewBindings.findChildViewById(rootView, id);
      if (pdfView == null) {
        break missingId;
      }

      id = R.id.pickFile;
      MaterialButton pickFile = ViewBindings.findChildViewById(rootView, id);
      if (pickFile == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.reverseScrollDirectionButton;
      MaterialButton reverseScrollDirectionButton = ViewBindings.findChildViewById(rootView, id);
      if (reverseScrollDirectionButton == null) {
        break missingId;
      }

      id = R.id.rotateScreenButton;
      MaterialButton rotateScreenButton = ViewBindings.findChildViewById(rootView, id);
      if (rotateScreenButton == null) {
        break missingId;
      }

      id = R.id.screenshotButton;
      MaterialButton screenshotButton = ViewBindings.findChildViewById(rootView, id);
      if (screenshotButton == null) {
        break missingId;
      }

      id = R.id.secondBarLayout;
      LinearLayoutCompat secondBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondBarLayout == null) {
        break missingId;
      }

      id = R.id.toggleAutoScrollButton;
      MaterialButton toggleAutoScrollButton = ViewBindings.findChildViewById(rootView, id);
      if (toggleAutoScrollButton == null) {
        break missingId;
      }

      id = R.id.toggleHorizontalSwipeButton;
      MaterialButton toggleHorizontalSwipeButton = ViewBindings.findChildViewById(rootView, id);
      if (toggleHorizontalSwipeButton == null) {
        break missingId;
      }

      id = R.id.toggleLabelButton;
      MaterialButton toggleLabelButton = ViewBindings.findChildViewById(rootView, id);
      if (toggleLabelButton == null) {
        break missingId;
      }

      id = R.id.toggleZoomLockButton;
      MaterialButton toggleZoomLockButton = ViewBindings.findChildViewById(rootView, id);
      if (toggleZoomLockButton == null) {
        break missingId;
      }

      // The root and mainLayout both receive the same ConstraintLayout.
      return new ActivityMainMjBinding((ConstraintLayout) rootView, autoScrollButton,
          autoScrollLayout, autoScrollSpeedText, brightnessLabel, decBrightnessButton,
          decScrollSpeedButton, exitFullScreenButton, fullScreenButtonLayout, incBrightnessButton,
          incScrollSpeedButton, mainLayout, pdfView, pickFile, progressBar,
          reverseScrollDirectionButton, rotateScreenButton, screenshotButton, secondBarLayout,
          toggleAutoScrollButton, toggleHorizontalSwipeButton, toggleLabelButton,
          toggleZoomLockButton);
    }
    // getResourceName turns the numeric id into its full name of the form package:id/entry, so the
    // message reads like "Missing required view with ID: <package>:id/pickFile" rather than
    // showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see a NullPointerException here, not a dedicated exception type, so catching a
    // missing-view failure means catching NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
