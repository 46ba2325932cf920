/*
 * Gives typed access to the native banner item: a FrameLayout slot for the banner, a LinearLayout
 * banner root, a shimmer placeholder layout and a plain View. Both inflate forms end in bind. bind
 * resolves the four ids in order and either builds the holder around the RelativeLayout root or
 * throws with the first absent id.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briteto.pdfreader.pdfviewer.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class ItemNativeBannerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout banner;

  @NonNull
  public final LinearLayout bannerRoot;

  @NonNull
  public final ShimmerFrameLayout loadingViewBanner;

  @NonNull
  public final View viewD;

  private ItemNativeBannerBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout banner,
      @NonNull LinearLayout bannerRoot, @NonNull ShimmerFrameLayout loadingViewBanner,
      @NonNull View viewD) {
    this.rootView = rootView;
    this.banner = banner;
    this.bannerRoot = bannerRoot;
    this.loadingViewBanner = loadingViewBanner;
    this.viewD = viewD;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNativeBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no parent layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNativeBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is created unattached; it is added to parent only when attachToParent is true,
    // which then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_native_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNativeBannerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.banner;
      FrameLayout banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.banner_root;
      LinearLayout bannerRoot = ViewBindings.findChildViewById(rootView, id);
      if (bannerRoot == null) {
        break missingId;
      }

      id = R.id.loading_view_banner;
      // The generic lookup returns whatever type the variable asks for, so a view with this id
      // that is not a ShimmerFrameLayout fails with ClassCastException rather than the
      // missing-view error.
      ShimmerFrameLayout loadingViewBanner = ViewBindings.findChildViewById(rootView, id);
      if (loadingViewBanner == null) {
        break missingId;
      }

      id = R.id.view_d;
      // Typed only as View, so any view carrying id view_d passes this check.
      View viewD = ViewBindings.findChildViewById(rootView, id);
      if (viewD == null) {
        break missingId;
      }

      return new ItemNativeBannerBinding((RelativeLayout) rootView, banner, bannerRoot,
          loadingViewBanner, viewD);
    }
    // id still holds the value set just before the failed lookup; for example, it is
    // R.id.banner_root when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
