/*
 * Declares typed fields for the views of the activity_pdf_viewer_handle_v2 layout on top of the
 * data binding base class ViewDataBinding. Instances are not built here, because the class is
 * abstract. Instead, the static inflate and bind methods hand the layout id to ViewDataBinding's
 * helpers, which inflate or take the view and return a binding of this type. Each overload without
 * a component argument fills in DataBindingUtil.getDefaultComponent() and defers to a deprecated
 * overload that takes one. The constructor stores the views it is given and passes the remaining
 * arguments to ViewDataBinding.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.widget.BoxedVertical;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Being abstract, this type only supplies the fields and factory methods; the object itself comes
 * from ViewDataBinding's helpers for this layout.
 */
public abstract class ActivityPdfViewerHandleV2Binding extends ViewDataBinding {
  /**
   * Typed as plain View, so only the View API is available without a cast; the same holds for
   * adHeadline, divider, divider2, tvActionBtnTitle and viewD.
   */
  @NonNull
  public final View adBody;

  @NonNull
  public final View adHeadline;

  @NonNull
  public final TextView autoScrollSpeedText;

  @NonNull
  public final FrameLayout banner;

  @NonNull
  public final LinearLayout bannerRoot;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  /**
   * The only field typed with a class from this app's own widget package; the other views come
   * from the platform, AndroidX or outside libraries.
   */
  @NonNull
  public final BoxedVertical boxedVertical;

  @NonNull
  public final LinearLayout btnAutoScroll;

  @NonNull
  public final LinearLayout btnExportPDF;

  @NonNull
  public final LinearLayout btnModeOfText;

  @NonNull
  public final Button btnSelectConvert;

  @NonNull
  public final LinearLayout btnZoomLock;

  @NonNull
  public final ImageButton cancelSearch;

  @NonNull
  public final CardView cvBottomTool;

  @NonNull
  public final ImageView decScrollSpeedButton;

  @NonNull
  public final View divider;

  @NonNull
  public final View divider2;

  @NonNull
  public final FloatingActionButton fabEdit;

  @NonNull
  public final FloatingActionButton fabSetting;

  @NonNull
  public final CardView flBoxedVertical;

  @NonNull
  public final CardView iconCard;

  @NonNull
  public final ImageView imgAutoScroll;

  @NonNull
  public final ImageView imgBackSearch;

  @NonNull
  public final ImageView imgBookmark;

  @NonNull
  public final ImageView imgCloseSearchResult;

  @NonNull
  public final ImageView imgCloseTool;

  @NonNull
  public final ImageView imgDarkMode;

  @NonNull
  public final ImageView imgExportDocx;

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
  public final ImageView imgZoomLock;

  @NonNull
  public final ImageView incScrollSpeedButton;

  @NonNull
  public final LinearLayout layoutAutoScroll;

  @NonNull
  public final LinearLayout lnlBottomTool;

  @NonNull
  public final LinearLayout lnlTool;

  @NonNull
  public final LinearLayout lnlToolbar;

  @NonNull
  public final ShimmerFrameLayout loadingView;

  @NonNull
  public final LinearLayout moreButton;

  @NonNull
  public final PDFView pdfView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rcvPreview;

  @NonNull
  public final ImageView reverseScrollDirectionButton;

  @NonNull
  public final RelativeLayout rllBrightness;

  @NonNull
  public final RelativeLayout rllPreview;

  @NonNull
  public final RelativeLayout rllSearch;

  @NonNull
  public final RelativeLayout rllSearchResult;

  @NonNull
  public final RelativeLayout rllToolLeft;

  @NonNull
  public final ImageButton searchBack;

  @NonNull
  public final ImageButton searchForward;

  @NonNull
  public final EditText searchText;

  /**
   * Not a view but another binding, so the views inside it are reached through this field's own
   * fields rather than directly from this class.
   */
  @NonNull
  public final app.databinding.SplashScreenBinding splashScreen;

  @NonNull
  public final ImageView toggleAutoScrollButton;

  /**
   * This is the AndroidX appcompat Toolbar, not android.widget.Toolbar, which is the type
   * AppCompatActivity.setSupportActionBar accepts.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitleEdit;

  @NonNull
  public final View tvActionBtnTitle;

  @NonNull
  public final TextView tvAutoScroll;

  @NonNull
  public final TextView tvCountPage;

  @NonNull
  public final TextView tvExportDocx;

  @NonNull
  public final TextView tvJump;

  @NonNull
  public final TextView tvTextMode;

  @NonNull
  public final TextView tvZoomLock;

  @NonNull
  public final View viewD;

  protected ActivityPdfViewerHandleV2Binding(Object _bindingComponent, View _root,
      int _localFieldCount, View adBody, View adHeadline, TextView autoScrollSpeedText,
      FrameLayout banner, LinearLayout bannerRoot, BottomNavigationView bottomNavigation,
      BoxedVertical boxedVertical, LinearLayout btnAutoScroll, LinearLayout btnExportPDF,
      LinearLayout btnModeOfText, Button btnSelectConvert, LinearLayout btnZoomLock,
      ImageButton cancelSearch, CardView cvBottomTool, ImageView decScrollSpeedButton,
      View divider, View divider2, FloatingActionButton fabEdit, FloatingActionButton fabSetting,
      CardView flBoxedVertical, CardView iconCard, ImageView imgAutoScroll, ImageView imgBackSearch,
      ImageView imgBookmark, ImageView imgCloseSearchResult, ImageView imgCloseTool,
      ImageView imgDarkMode, ImageView imgExportDocx, ImageView imgIconBack, ImageView imgJump,
      ImageView imgMenu, ImageView imgPrint, ImageView imgRotate, ImageView imgSearch,
      ImageView imgShare, ImageView imgTextMode, ImageView imgZoomLock,
      ImageView incScrollSpeedButton, LinearLayout layoutAutoScroll, LinearLayout lnlBottomTool,
      LinearLayout lnlTool, LinearLayout lnlToolbar, ShimmerFrameLayout loadingView,
      LinearLayout moreButton, PDFView pdfView, ProgressBar progressBar, RecyclerView rcvPreview,
      ImageView reverseScrollDirectionButton, RelativeLayout rllBrightness,
      RelativeLayout rllPreview, RelativeLayout rllSearch, RelativeLayout rllSearchResult,
      RelativeLayout rllToolLeft, ImageButton searchBack, ImageButton searchForward,
      EditText searchText, app.databinding.SplashScreenBinding splashScreen,
      ImageView toggleAutoScrollButton, Toolbar toolbar, TextView toolbarTitleEdit,
      View tvActionBtnTitle, TextView tvAutoScroll, TextView tvCountPage, TextView tvExportDocx,
      TextView tvJump, TextView tvTextMode, TextView tvZoomLock, View viewD) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adBody = adBody;
    this.adHeadline = adHeadline;
    this.autoScrollSpeedText = autoScrollSpeedText;
    this.banner = banner;
    this.bannerRoot = bannerRoot;
    this.bottomNavigation = bottomNavigation;
    this.boxedVertical = boxedVertical;
    this.btnAutoScroll = btnAutoScroll;
    this.btnExportPDF = btnExportPDF;
    this.btnModeOfText = btnModeOfText;
    this.btnSelectConvert = btnSelectConvert;
    this.btnZoomLock = btnZoomLock;
    this.cancelSearch = cancelSearch;
    this.cvBottomTool = cvBottomTool;
    this.decScrollSpeedButton = decScrollSpeedButton;
    this.divider = divider;
    this.divider2 = divider2;
    this.fabEdit = fabEdit;
    this.fabSetting = fabSetting;
    this.flBoxedVertical = flBoxedVertical;
    this.iconCard = iconCard;
    this.imgAutoScroll = imgAutoScroll;
    this.imgBackSearch = imgBackSearch;
    this.imgBookmark = imgBookmark;
    this.imgCloseSearchResult = imgCloseSearchResult;
    this.imgCloseTool = imgCloseTool;
    this.imgDarkMode = imgDarkMode;
    this.imgExportDocx = imgExportDocx;
    this.imgIconBack = imgIconBack;
    this.imgJump = imgJump;
    this.imgMenu = imgMenu;
    this.imgPrint = imgPrint;
    this.imgRotate = imgRotate;
    this.imgSearch = imgSearch;
    this.imgShare = imgShare;
    this.imgTextMode = imgTextMode;
    this.imgZoomLock = imgZoomLock;
    this.incScrollSpeedButton = incScrollSpeedButton;
    this.layoutAutoScroll = layoutAutoScroll;
    this.lnlBottomTool = lnlBottomTool;
    this.lnlTool = lnlTool;
    this.lnlToolbar = lnlToolbar;
    this.loadingView = loadingView;
    this.moreButton = moreButton;
    this.pdfView = pdfView;
    this.progressBar = progressBar;
    this.rcvPreview = rcvPreview;
    this.reverseScrollDirectionButton = reverseScrollDirectionButton;
    this.rllBrightness = rllBrightness;
    this.rllPreview = rllPreview;
    this.rllSearch = rllSearch;
    this.rllSearchResult = rllSearchResult;
    this.rllToolLeft = rllToolLeft;
    this.searchBack = searchBack;
    this.searchForward = searchForward;
    this.searchText = searchText;
    this.splashScreen = splashScreen;
    this.toggleAutoScrollButton = toggleAutoScrollButton;
    this.toolbar = toolbar;
    this.toolbarTitleEdit = toolbarTitleEdit;
    this.tvActionBtnTitle = tvActionBtnTitle;
    this.tvAutoScroll = tvAutoScroll;
    this.tvCountPage = tvCountPage;
    this.tvExportDocx = tvExportDocx;
    this.tvJump = tvJump;
    this.tvTextMode = tvTextMode;
    this.tvZoomLock = tvZoomLock;
    this.viewD = viewD;
  }

  /**
   * getDefaultComponent returns whatever was set with DataBindingUtil.setDefaultComponent, or null
   * if nothing was, so this overload behaves like the deprecated one called with that value.
   */
  @NonNull
  public static ActivityPdfViewerHandleV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * inflateInternal inflates R.layout.activity_pdf_viewer_handle_v2 under root and returns its
   * binding; unlike ActivityMainMjBinding.inflate, attachToRoot is passed straight through instead
   * of being handled by a separate addView.
   */
  @Deprecated
  @NonNull
  public static ActivityPdfViewerHandleV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityPdfViewerHandleV2Binding>inflateInternal(inflater, R.layout.activity_pdf_viewer_handle_v2, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPdfViewerHandleV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Chains to the two-argument deprecated overload rather than the four-argument one, but both
    // end in inflateInternal with the same layout id.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPdfViewerHandleV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the root comes back detached, ready for a call such as
    // setContentView(binding.getRoot()).
    return ViewDataBinding.<ActivityPdfViewerHandleV2Binding>inflateInternal(inflater, R.layout.activity_pdf_viewer_handle_v2, null, false, component);
  }

  public static ActivityPdfViewerHandleV2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPdfViewerHandleV2Binding bind(@NonNull View view,
      @Nullable Object component) {
    // This bind is ViewDataBinding's static helper taking component, view and layout id in that
    // order; the layout id is passed explicitly, and the ViewDataBinding it returns is cast to
    // this type.
    return (ActivityPdfViewerHandleV2Binding)bind(component, view, R.layout.activity_pdf_viewer_handle_v2);
  }
}
