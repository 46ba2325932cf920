package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.tabs.TabLayout;
import com.ixronia.doc.scanner.view.DocumentCameraView;

/**
 * Typed view references for the activity_scanner layout (v5 ScannerActivity). Every field is a
 * required view, so bind() fails rather than leaving any field null.
 */
public final class ActivityScannerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final DocumentCameraView cameraView;
  @NonNull
  public final TabLayout tabLayout;
  @NonNull
  public final ImageView closeButton;
  @NonNull
  public final ImageView flashButton;
  @NonNull
  public final ImageView gridButton;
  @NonNull
  public final ImageView autoCropButton;
  @NonNull
  public final ImageView galleryButton;
  @NonNull
  public final ImageView captureButton;
  @NonNull
  public final View clickTarget;
  @NonNull
  public final ProgressBar progressView;
  @NonNull
  public final FrameLayout firstTabView;
  @NonNull
  public final TextView placeholderView;
  @NonNull
  public final FrameLayout itemsView;
  @NonNull
  public final ImageView previewImage;
  @NonNull
  public final TextView countBadge;
  @NonNull
  public final LinearLayout toolbar;
  @NonNull
  public final FrameLayout loadingView;
  @NonNull
  public final FrameLayout contentView;

  private ActivityScannerBinding(@NonNull FrameLayout rootView,
      @NonNull DocumentCameraView cameraView,
      @NonNull TabLayout tabLayout,
      @NonNull ImageView closeButton,
      @NonNull ImageView flashButton,
      @NonNull ImageView gridButton,
      @NonNull ImageView autoCropButton,
      @NonNull ImageView galleryButton,
      @NonNull ImageView captureButton,
      @NonNull View clickTarget,
      @NonNull ProgressBar progressView,
      @NonNull FrameLayout firstTabView,
      @NonNull TextView placeholderView,
      @NonNull FrameLayout itemsView,
      @NonNull ImageView previewImage,
      @NonNull TextView countBadge,
      @NonNull LinearLayout toolbar,
      @NonNull FrameLayout loadingView,
      @NonNull FrameLayout contentView) {
    this.rootView = rootView;
    this.cameraView = cameraView;
    this.tabLayout = tabLayout;
    this.closeButton = closeButton;
    this.flashButton = flashButton;
    this.gridButton = gridButton;
    this.autoCropButton = autoCropButton;
    this.galleryButton = galleryButton;
    this.captureButton = captureButton;
    this.clickTarget = clickTarget;
    this.progressView = progressView;
    this.firstTabView = firstTabView;
    this.placeholderView = placeholderView;
    this.itemsView = itemsView;
    this.previewImage = previewImage;
    this.countBadge = countBadge;
    this.toolbar = toolbar;
    this.loadingView = loadingView;
    this.contentView = contentView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_scanner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScannerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.camera_view;
      DocumentCameraView cameraView = ViewBindings.findChildViewById(rootView, id);
      if (cameraView == null) {
        break missingId;
      }
      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }
      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }
      id = R.id.flash_button;
      ImageView flashButton = ViewBindings.findChildViewById(rootView, id);
      if (flashButton == null) {
        break missingId;
      }
      id = R.id.grid_button;
      ImageView gridButton = ViewBindings.findChildViewById(rootView, id);
      if (gridButton == null) {
        break missingId;
      }
      id = R.id.auto_crop_button;
      ImageView autoCropButton = ViewBindings.findChildViewById(rootView, id);
      if (autoCropButton == null) {
        break missingId;
      }
      id = R.id.gallery_button;
      ImageView galleryButton = ViewBindings.findChildViewById(rootView, id);
      if (galleryButton == null) {
        break missingId;
      }
      id = R.id.capture_button;
      ImageView captureButton = ViewBindings.findChildViewById(rootView, id);
      if (captureButton == null) {
        break missingId;
      }
      id = R.id.click_target;
      View clickTarget = ViewBindings.findChildViewById(rootView, id);
      if (clickTarget == null) {
        break missingId;
      }
      id = R.id.progress_view;
      ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }
      id = R.id.first_tab_view;
      FrameLayout firstTabView = ViewBindings.findChildViewById(rootView, id);
      if (firstTabView == null) {
        break missingId;
      }
      id = R.id.placeholder_view;
      TextView placeholderView = ViewBindings.findChildViewById(rootView, id);
      if (placeholderView == null) {
        break missingId;
      }
      id = R.id.items_view;
      FrameLayout itemsView = ViewBindings.findChildViewById(rootView, id);
      if (itemsView == null) {
        break missingId;
      }
      id = R.id.preview_image;
      ImageView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }
      id = R.id.count_badge;
      TextView countBadge = ViewBindings.findChildViewById(rootView, id);
      if (countBadge == null) {
        break missingId;
      }
      id = R.id.toolbar;
      LinearLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      id = R.id.loading_view;
      FrameLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }
      id = R.id.content_view;
      FrameLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }
      return new ActivityScannerBinding((FrameLayout) rootView, cameraView, tabLayout, closeButton, flashButton, gridButton, autoCropButton, galleryButton, captureButton, clickTarget, progressView, firstTabView, placeholderView, itemsView, previewImage, countBadge, toolbar, loadingView, contentView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
