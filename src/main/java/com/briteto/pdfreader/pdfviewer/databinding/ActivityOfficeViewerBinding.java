package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.appbar.AppBarLayout;

/**
 * View binding for the activity_office_viewer layout of the legacy office viewer: a top bar that
 * switches between the toolbar and the search bar, the document container with its scroll handle
 * and page thumbnails, and the bottom bar. Every view is required.
 */
public final class ActivityOfficeViewerBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final LinearLayout toolbarLayout;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView searchButton;

  @NonNull
  public final ImageView themeButton;

  @NonNull
  public final ImageView rotateButton;

  @NonNull
  public final ImageView shareButton;

  @NonNull
  public final LinearLayout searchLayout;

  @NonNull
  public final ImageView closeSearchButton;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final ImageView clearSearchButton;

  @NonNull
  public final ImageView findPreviousButton;

  @NonNull
  public final ImageView findNextButton;

  @NonNull
  public final FrameLayout documentContainer;

  @NonNull
  public final FrameLayout scrollHandleContainer;

  @NonNull
  public final ImageView previewImage;

  @NonNull
  public final RecyclerView thumbnailList;

  @NonNull
  public final LinearLayout bottomNavigation;

  @NonNull
  public final LinearLayout lnlViewMode;

  @NonNull
  public final ImageView imgViewMode;

  @NonNull
  public final TextView tvViewMode;

  @NonNull
  public final LinearLayout lnlGotoPage;

  @NonNull
  public final LinearLayout lnlMore;

  private ActivityOfficeViewerBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull LinearLayout toolbarLayout,
      @NonNull ImageView backButton, @NonNull TextView titleText, @NonNull ImageView searchButton,
      @NonNull ImageView themeButton, @NonNull ImageView rotateButton,
      @NonNull ImageView shareButton, @NonNull LinearLayout searchLayout,
      @NonNull ImageView closeSearchButton, @NonNull EditText searchInput,
      @NonNull ImageView clearSearchButton, @NonNull ImageView findPreviousButton,
      @NonNull ImageView findNextButton, @NonNull FrameLayout documentContainer,
      @NonNull FrameLayout scrollHandleContainer, @NonNull ImageView previewImage,
      @NonNull RecyclerView thumbnailList, @NonNull LinearLayout bottomNavigation,
      @NonNull LinearLayout lnlViewMode, @NonNull ImageView imgViewMode,
      @NonNull TextView tvViewMode, @NonNull LinearLayout lnlGotoPage,
      @NonNull LinearLayout lnlMore) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.toolbarLayout = toolbarLayout;
    this.backButton = backButton;
    this.titleText = titleText;
    this.searchButton = searchButton;
    this.themeButton = themeButton;
    this.rotateButton = rotateButton;
    this.shareButton = shareButton;
    this.searchLayout = searchLayout;
    this.closeSearchButton = closeSearchButton;
    this.searchInput = searchInput;
    this.clearSearchButton = clearSearchButton;
    this.findPreviousButton = findPreviousButton;
    this.findNextButton = findNextButton;
    this.documentContainer = documentContainer;
    this.scrollHandleContainer = scrollHandleContainer;
    this.previewImage = previewImage;
    this.thumbnailList = thumbnailList;
    this.bottomNavigation = bottomNavigation;
    this.lnlViewMode = lnlViewMode;
    this.imgViewMode = imgViewMode;
    this.tvViewMode = tvViewMode;
    this.lnlGotoPage = lnlGotoPage;
    this.lnlMore = lnlMore;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOfficeViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOfficeViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_office_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOfficeViewerBinding bind(@NonNull View rootView) {
    int id = R.id.app_bar_layout;
    missingId: {
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) break missingId;
      id = R.id.toolbar_layout;
      LinearLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) break missingId;
      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) break missingId;
      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) break missingId;
      id = R.id.search_button;
      ImageView searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) break missingId;
      id = R.id.theme_button;
      ImageView themeButton = ViewBindings.findChildViewById(rootView, id);
      if (themeButton == null) break missingId;
      id = R.id.rotate_button;
      ImageView rotateButton = ViewBindings.findChildViewById(rootView, id);
      if (rotateButton == null) break missingId;
      id = R.id.share_button;
      ImageView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) break missingId;
      id = R.id.search_layout;
      LinearLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) break missingId;
      id = R.id.close_search_button;
      ImageView closeSearchButton = ViewBindings.findChildViewById(rootView, id);
      if (closeSearchButton == null) break missingId;
      id = R.id.search_input;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) break missingId;
      id = R.id.clear_search_button;
      ImageView clearSearchButton = ViewBindings.findChildViewById(rootView, id);
      if (clearSearchButton == null) break missingId;
      id = R.id.find_previous_button;
      ImageView findPreviousButton = ViewBindings.findChildViewById(rootView, id);
      if (findPreviousButton == null) break missingId;
      id = R.id.find_next_button;
      ImageView findNextButton = ViewBindings.findChildViewById(rootView, id);
      if (findNextButton == null) break missingId;
      id = R.id.document_container;
      FrameLayout documentContainer = ViewBindings.findChildViewById(rootView, id);
      if (documentContainer == null) break missingId;
      id = R.id.scroll_handle_container;
      FrameLayout scrollHandleContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollHandleContainer == null) break missingId;
      id = R.id.preview_image;
      ImageView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) break missingId;
      id = R.id.thumbnail_list;
      RecyclerView thumbnailList = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailList == null) break missingId;
      id = R.id.bottom_navigation;
      LinearLayout bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) break missingId;
      id = R.id.lnl_view_mode;
      LinearLayout lnlViewMode = ViewBindings.findChildViewById(rootView, id);
      if (lnlViewMode == null) break missingId;
      id = R.id.img_view_mode;
      ImageView imgViewMode = ViewBindings.findChildViewById(rootView, id);
      if (imgViewMode == null) break missingId;
      id = R.id.tv_view_mode;
      TextView tvViewMode = ViewBindings.findChildViewById(rootView, id);
      if (tvViewMode == null) break missingId;
      id = R.id.lnl_goto_page;
      LinearLayout lnlGotoPage = ViewBindings.findChildViewById(rootView, id);
      if (lnlGotoPage == null) break missingId;
      id = R.id.lnl_more;
      LinearLayout lnlMore = ViewBindings.findChildViewById(rootView, id);
      if (lnlMore == null) break missingId;
      return new ActivityOfficeViewerBinding((CoordinatorLayout) rootView, appBarLayout,
          toolbarLayout, backButton, titleText, searchButton, themeButton, rotateButton,
          shareButton, searchLayout, closeSearchButton, searchInput, clearSearchButton,
          findPreviousButton, findNextButton, documentContainer, scrollHandleContainer,
          previewImage, thumbnailList, bottomNavigation, lnlViewMode, imgViewMode, tvViewMode,
          lnlGotoPage, lnlMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
