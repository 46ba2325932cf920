/*
 * Binds the home_toolbar layout, whose ConstraintLayout root carries drawer-menu, cloud, language,
 * premium and search images, a search LinearLayout and a title TextView. inflate inflates the
 * layout and passes the root to bind. bind takes clHome from the root itself, then resolves seven
 * children by id in order. It either constructs the binding or throws NullPointerException naming
 * the first absent id.
 */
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

public final class HomeToolbarBinding implements ViewBinding {
  /**
   * Private and returned by getRoot typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the root; bind takes it from rootView itself rather than from a child lookup.
   */
  @NonNull
  public final ConstraintLayout clHome;

  @NonNull
  public final ImageView ivCloud;

  @NonNull
  public final ImageView ivDrawerMenu;

  @NonNull
  public final ImageView ivLanguage;

  @NonNull
  public final ImageView ivPremium;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final LinearLayout lnlSearch;

  @NonNull
  public final TextView tvPdfReader;

  private HomeToolbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clHome, @NonNull ImageView ivCloud,
      @NonNull ImageView ivDrawerMenu, @NonNull ImageView ivLanguage,
      @NonNull ImageView ivPremium, @NonNull ImageView ivSearch, @NonNull LinearLayout lnlSearch,
      @NonNull TextView tvPdfReader) {
    this.rootView = rootView;
    this.clHome = clHome;
    this.ivCloud = ivCloud;
    this.ivDrawerMenu = ivDrawerMenu;
    this.ivLanguage = ivLanguage;
    this.ivPremium = ivPremium;
    this.ivSearch = ivSearch;
    this.lnlSearch = lnlSearch;
    this.tvPdfReader = tvPdfReader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so bind always gets the layout root. The parent only supplies layout
    // params.
    View root = inflater.inflate(R.layout.home_toolbar, parent, false);
    // With attachToParent true, a null parent makes this addView throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeToolbarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // Taken by casting rootView, not by findChildViewById, so there is no null check and no id
      // recorded for it. A root that is not a ConstraintLayout throws ClassCastException here,
      // before any child is looked up.
      ConstraintLayout clHome = (ConstraintLayout) rootView;

      // From here on, each id is stored before its lookup so a failed lookup can be reported by
      // name.
      id = R.id.ivCloud;
      ImageView ivCloud = ViewBindings.findChildViewById(rootView, id);
      if (ivCloud == null) {
        break missingId;
      }

      id = R.id.ivDrawerMenu;
      ImageView ivDrawerMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivDrawerMenu == null) {
        break missingId;
      }

      id = R.id.ivLanguage;
      ImageView ivLanguage = ViewBindings.findChildViewById(rootView, id);
      if (ivLanguage == null) {
        break missingId;
      }

      id = R.id.ivPremium;
      ImageView ivPremium = ViewBindings.findChildViewById(rootView, id);
      if (ivPremium == null) {
        break missingId;
      }

      id = R.id.ivSearch;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.lnlSearch;
      LinearLayout lnlSearch = ViewBindings.findChildViewById(rootView, id);
      if (lnlSearch == null) {
        break missingId;
      }

      id = R.id.tvPdfReader;
      TextView tvPdfReader = ViewBindings.findChildViewById(rootView, id);
      if (tvPdfReader == null) {
        break missingId;
      }

      // rootView and clHome are passed as the same reference, so getRoot() and clHome return one
      // view.
      return new HomeToolbarBinding((ConstraintLayout) rootView, clHome, ivCloud, ivDrawerMenu,
          ivLanguage, ivPremium, ivSearch, lnlSearch, tvPdfReader);
    }
    // At this point id holds the first lookup that returned null, for example R.id.ivLanguage when
    // the cloud and drawer-menu images were found but the language image was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
