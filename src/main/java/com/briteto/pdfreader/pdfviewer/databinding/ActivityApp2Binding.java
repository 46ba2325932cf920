/*
 * Declares the typed view fields for the activity_app2 data-binding layout and the static
 * factories that produce them. The concrete object is ActivityApp2BindingImpl, which locates the
 * views and fills these fields. inflate hands R.layout.activity_app2 to
 * ViewDataBinding.inflateInternal, and bind hands an existing view to ViewDataBinding's static
 * bind, each together with a data-binding component. The overloads without a component call the
 * deprecated ones with DataBindingUtil.getDefaultComponent(), so every path ends in one of those
 * two library calls. Fields are assigned once in the constructor and never change.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.widget.BoxedVertical;

/**
 * Abstract, so only a subclass constructor builds instances, passing in views it has already
 * located.
 */
public abstract class ActivityApp2Binding extends ViewDataBinding {
  @NonNull
  public final FrameLayout banner;

  @NonNull
  public final LinearLayout bannerRoot;

  @NonNull
  public final Button bntNext;

  @NonNull
  public final Button bntPre;

  @NonNull
  public final Button bntSwipeMode;

  /**
   * BoxedVertical is the app's own widget type, so the layout must use that class at this id for
   * the subclass's cast to succeed.
   */
  @NonNull
  public final BoxedVertical boxedVertical;

  @NonNull
  public final LinearLayout btnExportPDF;

  @NonNull
  public final LinearLayout btnGoToPage;

  @NonNull
  public final LinearLayout btnModeOfText;

  @NonNull
  public final ImageButton cancelSearch;

  @NonNull
  public final View divider;

  @NonNull
  public final View divider2;

  @NonNull
  public final CardView flBoxedVertical;

  @NonNull
  public final ImageView img;

  @NonNull
  public final ImageView imgBackSearch;

  @NonNull
  public final ImageView imgBookmark;

  @NonNull
  public final ImageView imgDarkMode;

  @NonNull
  public final ImageView imgExportPdf;

  @NonNull
  public final ImageView imgIconBack;

  @NonNull
  public final ImageView imgJump;

  @NonNull
  public final ImageView imgMenu;

  @NonNull
  public final ImageView imgPrint;

  @NonNull
  public final ImageView imgRotate;

  @NonNull
  public final ImageView imgSearch;

  @NonNull
  public final ImageView imgShare;

  @NonNull
  public final ImageView imgTextMode;

  @NonNull
  public final LinearLayout lnlMain;

  @NonNull
  public final LinearLayout lnlShare;

  @NonNull
  public final LinearLayout lnlTool;

  @NonNull
  public final LinearLayout lnlToolbar;

  @NonNull
  public final EditText rdtSearch;

  @NonNull
  public final RelativeLayout rllBrightness;

  @NonNull
  public final RelativeLayout rllPreview;

  @NonNull
  public final RelativeLayout rllSearch;

  @NonNull
  public final RelativeLayout rllSearchResult;

  @NonNull
  public final ImageButton searchBack;

  @NonNull
  public final ImageButton searchForward;

  @NonNull
  public final EditText searchText;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitleEdit;

  @NonNull
  public final TextView tvAutoScroll;

  @NonNull
  public final TextView tvJump;

  @NonNull
  public final TextView tvShare;

  @NonNull
  public final TextView tvTextMode;

  @NonNull
  public final View viewD;

  /**
   * Filled from the view with id main_appbar, not an id named topBar, as slot 46 in
   * ActivityApp2BindingImpl shows.
   */
  @NonNull
  public final AppBarLayout topBar;

  /**
   * Typed as plain View, so callers must cast it to reach any subclass methods.
   */
  @NonNull
  public final View textModeLayout;

  @NonNull
  public final FrameLayout scrollHandleContainer;

  /**
   * Arguments are positional: ActivityApp2BindingImpl passes bindings[45] first (banner),
   * bindings[43] second (bannerRoot), and so on. Adding, removing or reordering a parameter means
   * changing that call in step, or fields receive the wrong views. A mismatch is caught only where
   * the cast types differ.
   */
  protected ActivityApp2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout banner, LinearLayout bannerRoot, Button bntNext, Button bntPre,
      Button bntSwipeMode, BoxedVertical boxedVertical, LinearLayout btnExportPDF,
      LinearLayout btnGoToPage, LinearLayout btnModeOfText, ImageButton cancelSearch, View divider,
      View divider2, CardView flBoxedVertical, ImageView img, ImageView imgBackSearch,
      ImageView imgBookmark, ImageView imgDarkMode, ImageView imgExportPdf, ImageView imgIconBack,
      ImageView imgJump, ImageView imgMenu, ImageView imgPrint, ImageView imgRotate,
      ImageView imgSearch, ImageView imgShare, ImageView imgTextMode, LinearLayout lnlMain,
      LinearLayout lnlShare, LinearLayout lnlTool, LinearLayout lnlToolbar, EditText rdtSearch,
      RelativeLayout rllBrightness, RelativeLayout rllPreview, RelativeLayout rllSearch,
      RelativeLayout rllSearchResult, ImageButton searchBack, ImageButton searchForward,
      EditText searchText, Toolbar toolbar, TextView toolbarTitleEdit, TextView tvAutoScroll,
      TextView tvJump, TextView tvShare, TextView tvTextMode, View viewD, AppBarLayout topBar,
      View textModeLayout, FrameLayout scrollHandleContainer) {
    // _localFieldCount is the number of observed fields ViewDataBinding tracks, and the subclass
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.banner = banner;
    this.bannerRoot = bannerRoot;
    this.bntNext = bntNext;
    this.bntPre = bntPre;
    this.bntSwipeMode = bntSwipeMode;
    this.boxedVertical = boxedVertical;
    this.btnExportPDF = btnExportPDF;
    this.btnGoToPage = btnGoToPage;
    this.btnModeOfText = btnModeOfText;
    this.cancelSearch = cancelSearch;
    this.divider = divider;
    this.divider2 = divider2;
    this.flBoxedVertical = flBoxedVertical;
    this.img = img;
    this.imgBackSearch = imgBackSearch;
    this.imgBookmark = imgBookmark;
    this.imgDarkMode = imgDarkMode;
    this.imgExportPdf = imgExportPdf;
    this.imgIconBack = imgIconBack;
    this.imgJump = imgJump;
    this.imgMenu = imgMenu;
    this.imgPrint = imgPrint;
    this.imgRotate = imgRotate;
    this.imgSearch = imgSearch;
    this.imgShare = imgShare;
    this.imgTextMode = imgTextMode;
    this.lnlMain = lnlMain;
    this.lnlShare = lnlShare;
    this.lnlTool = lnlTool;
    this.lnlToolbar = lnlToolbar;
    this.rdtSearch = rdtSearch;
    this.rllBrightness = rllBrightness;
    this.rllPreview = rllPreview;
    this.rllSearch = rllSearch;
    this.rllSearchResult = rllSearchResult;
    this.searchBack = searchBack;
    this.searchForward = searchForward;
    this.searchText = searchText;
    this.toolbar = toolbar;
    this.toolbarTitleEdit = toolbarTitleEdit;
    this.tvAutoScroll = tvAutoScroll;
    this.tvJump = tvJump;
    this.tvShare = tvShare;
    this.tvTextMode = tvTextMode;
    this.viewD = viewD;
    this.topBar = topBar;
    this.textModeLayout = textModeLayout;
    this.scrollHandleContainer = scrollHandleContainer;
  }

  @NonNull
  public static ActivityApp2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses whatever component DataBindingUtil currently holds as its default.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated This method takes an explicit data binding component.
   Use the overload without a component, which uses {@link androidx.databinding.DataBindingUtil#getDefaultComponent()}.
   */
  @Deprecated
  @NonNull
  public static ActivityApp2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot goes straight to the inflater, unlike the view-binding classes, which attach
    // with addView afterwards. The layout id tells the library which generated binding to build.
    return ViewDataBinding.<ActivityApp2Binding>inflateInternal(inflater, R.layout.activity_app2, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityApp2Binding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached tree with no parent, through the component overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated This method takes an explicit data binding component.
   Use the overload without a component, which uses {@link androidx.databinding.DataBindingUtil#getDefaultComponent()}.
   */
  @Deprecated
  @NonNull
  public static ActivityApp2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the tree is returned unattached and gets no layout params from
    // a parent.
    return ViewDataBinding.<ActivityApp2Binding>inflateInternal(inflater, R.layout.activity_app2, null, false, component);
  }

  @NonNull
  public static ActivityApp2Binding bind(@NonNull View view) {
    // Binds a view tree that was inflated elsewhere from activity_app2.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated This method takes an explicit data binding component.
   Use the overload without a component, which uses {@link androidx.databinding.DataBindingUtil#getDefaultComponent()}.
   */
  @Deprecated
  @NonNull
  public static ActivityApp2Binding bind(@NonNull View view, @Nullable Object component) {
    // Calls ViewDataBinding's static bind with the layout id so the library can pick the binding
    // class for that layout, then casts the result back to this type.
    return (ActivityApp2Binding)bind(component, view, R.layout.activity_app2);
  }
}
