/*
 * Declares typed references to the views of the activity_pdf_view_editor layout. They cover the
 * MuPDF reader view, the header and search bar, the undo, redo, share and mode icons, the accept
 * and close controls of the draw, sign, text, bitmap, annotation and delete panels, the reflow and
 * preview lists, the listen card, progress bars and banner frames. Three fields, paintTools,
 * splashScreen and toolbarTools, are bindings for nested layouts rather than views, and their
 * inner controls are reached through them. The static inflate methods build the tree from the
 * layout resource and bind wraps an existing tree; the short overloads pass DataBindingUtil's
 * default component.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.artifex.mupdfdemo.MuPDFReaderView;
import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.v4.widgets.CustomVerticalMovableView;
import com.briteto.pdfreader.pdfviewer.v4.widgets.ExpandFAB;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class ActivityPdfViewEditorBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout banner;

  @NonNull
  public final View border;

  @NonNull
  public final ImageView btnCloseSpeech;

  @NonNull
  public final ImageView btnPlaySpeech;

  /**
   * Despite the btn prefix this is a TextView, unlike the ImageView speech controls beside it.
   */
  @NonNull
  public final TextView btnSpeedSpeech;

  @NonNull
  public final ImageButton cancelSearch;

  @NonNull
  public final ConstraintLayout cslMain;

  @NonNull
  public final View divider2;

  @NonNull
  public final FrameLayout fBanner;

  /**
   * An ExpandFAB from the app's widgets package rather than a stock FloatingActionButton, so its
   * methods differ from those of fabEdit.
   */
  @NonNull
  public final ExpandFAB fabAiAssistant;

  @NonNull
  public final FloatingActionButton fabEdit;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final ImageView imgAcceptAnnot;

  @NonNull
  public final ImageView imgAcceptBitmap;

  /**
   * Unlike the other imgAccept fields this is a TextView, so code that treats all the accept
   * controls as ImageViews must handle it separately.
   */
  @NonNull
  public final TextView imgAcceptDelete;

  @NonNull
  public final ImageView imgAcceptDraw;

  @NonNull
  public final ImageView imgAcceptSign;

  @NonNull
  public final ImageView imgAcceptText;

  @NonNull
  public final ImageView imgCloseAnnot;

  @NonNull
  public final ImageView imgCloseBitmap;

  @NonNull
  public final ImageView imgCloseDelete;

  @NonNull
  public final ImageView imgCloseDraw;

  @NonNull
  public final ImageView imgCloseEdit;

  @NonNull
  public final ImageView imgCloseReflow;

  @NonNull
  public final ImageView imgCloseSign;

  @NonNull
  public final ImageView imgCloseText;

  @NonNull
  public final ImageView imgDarkMode;

  @NonNull
  public final ImageView imgIconBack;

  @NonNull
  public final ImageView imgIconMore;

  @NonNull
  public final ImageView imgRedo;

  @NonNull
  public final ImageView imgReflow;

  @NonNull
  public final ImageView imgSearch;

  @NonNull
  public final ImageView imgShare;

  @NonNull
  public final ImageView imgSync;

  @NonNull
  public final ImageView imgUndo;

  @NonNull
  public final CardView layoutListen;

  @NonNull
  public final CustomVerticalMovableView movableView;

  /** The reader view; the layout always holds it, and the screen uses it without checks. */
  public final MuPDFReaderView muPdfMupdfreaderview;

  /**
   * This is an included layout's binding, not a view: its own fields reach the views inside, and
   * its getRoot() returns the included view itself.
   */
  @NonNull
  public final V4PaintFragmentBinding paintTools;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ProgressBar progressSpeech;

  @NonNull
  public final RecyclerView rcvPreview;

  @NonNull
  public final RecyclerView reflowRcv;

  @NonNull
  public final RelativeLayout rlReflow;

  @NonNull
  public final RelativeLayout rllPreview;

  @NonNull
  public final RelativeLayout savingView;

  @NonNull
  public final ImageButton searchBack;

  @NonNull
  public final ImageButton searchForward;

  @NonNull
  public final EditText searchText;

  /**
   * A nested binding whose class lives in the app.databinding package rather than this one, so
   * imports must follow that package.
   */
  @NonNull
  public final app.databinding.SplashScreenBinding splashScreen;

  /**
   * A ViewAnimator shows one child at a time, so switching what it shows goes through
   * setDisplayedChild, showNext or showPrevious rather than through child visibility.
   */
  @NonNull
  public final ViewAnimator switcher;

  @NonNull
  public final TextView textTitleBitmap;

  @NonNull
  public final TextView textTitleSign;

  @NonNull
  public final TextView textTitleText;

  /**
   * Another included-layout binding like paintTools and splashScreen; all three are declared
   * non-null.
   */
  @NonNull
  public final PdfToolsBinding toolbarTools;

  @NonNull
  public final TextView tvPageCount;

  @NonNull
  public final TextView tvSaveEdit;

  /**
   * Stores each argument unchanged in its final field. The list is positional and long, with runs
   * of ImageView parameters, so a subclass that passes two of them in the wrong order still
   * compiles and silently swaps the controls.
   */
  protected ActivityPdfViewEditorBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout banner, View border, ImageView btnCloseSpeech,
      ImageView btnPlaySpeech, TextView btnSpeedSpeech, ImageButton cancelSearch,
      ConstraintLayout cslMain, View divider2, FrameLayout fBanner, ExpandFAB fabAiAssistant,
      FloatingActionButton fabEdit, RelativeLayout header, ImageView imgAcceptAnnot,
      ImageView imgAcceptBitmap, TextView imgAcceptDelete, ImageView imgAcceptDraw,
      ImageView imgAcceptSign, ImageView imgAcceptText, ImageView imgCloseAnnot,
      ImageView imgCloseBitmap, ImageView imgCloseDelete, ImageView imgCloseDraw,
      ImageView imgCloseEdit, ImageView imgCloseReflow, ImageView imgCloseSign,
      ImageView imgCloseText, ImageView imgDarkMode, ImageView imgIconBack, ImageView imgIconMore,
      ImageView imgRedo, ImageView imgReflow, ImageView imgSearch, ImageView imgShare,
      ImageView imgSync, ImageView imgUndo, CardView layoutListen, CustomVerticalMovableView movableView,
      MuPDFReaderView muPdfMupdfreaderview, V4PaintFragmentBinding paintTools, ProgressBar progressBar,
      ProgressBar progressSpeech, RecyclerView rcvPreview, RecyclerView reflowRcv,
      RelativeLayout rlReflow, RelativeLayout rllPreview, RelativeLayout savingView,
      ImageButton searchBack, ImageButton searchForward, EditText searchText,
      app.databinding.SplashScreenBinding splashScreen, ViewAnimator switcher, TextView textTitleBitmap,
      TextView textTitleSign, TextView textTitleText, PdfToolsBinding toolbarTools,
      TextView tvPageCount, TextView tvSaveEdit) {
    // _localFieldCount tells the base class how many observable local fields this binding tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.banner = banner;
    this.border = border;
    this.btnCloseSpeech = btnCloseSpeech;
    this.btnPlaySpeech = btnPlaySpeech;
    this.btnSpeedSpeech = btnSpeedSpeech;
    this.cancelSearch = cancelSearch;
    this.cslMain = cslMain;
    this.divider2 = divider2;
    this.fBanner = fBanner;
    this.fabAiAssistant = fabAiAssistant;
    this.fabEdit = fabEdit;
    this.header = header;
    this.imgAcceptAnnot = imgAcceptAnnot;
    this.imgAcceptBitmap = imgAcceptBitmap;
    this.imgAcceptDelete = imgAcceptDelete;
    this.imgAcceptDraw = imgAcceptDraw;
    this.imgAcceptSign = imgAcceptSign;
    this.imgAcceptText = imgAcceptText;
    this.imgCloseAnnot = imgCloseAnnot;
    this.imgCloseBitmap = imgCloseBitmap;
    this.imgCloseDelete = imgCloseDelete;
    this.imgCloseDraw = imgCloseDraw;
    this.imgCloseEdit = imgCloseEdit;
    this.imgCloseReflow = imgCloseReflow;
    this.imgCloseSign = imgCloseSign;
    this.imgCloseText = imgCloseText;
    this.imgDarkMode = imgDarkMode;
    this.imgIconBack = imgIconBack;
    this.imgIconMore = imgIconMore;
    this.imgRedo = imgRedo;
    this.imgReflow = imgReflow;
    this.imgSearch = imgSearch;
    this.imgShare = imgShare;
    this.imgSync = imgSync;
    this.imgUndo = imgUndo;
    this.layoutListen = layoutListen;
    this.movableView = movableView;
    this.muPdfMupdfreaderview = muPdfMupdfreaderview;
    this.paintTools = paintTools;
    this.progressBar = progressBar;
    this.progressSpeech = progressSpeech;
    this.rcvPreview = rcvPreview;
    this.reflowRcv = reflowRcv;
    this.rlReflow = rlReflow;
    this.rllPreview = rllPreview;
    this.savingView = savingView;
    this.searchBack = searchBack;
    this.searchForward = searchForward;
    this.searchText = searchText;
    this.splashScreen = splashScreen;
    this.switcher = switcher;
    this.textTitleBitmap = textTitleBitmap;
    this.textTitleSign = textTitleSign;
    this.textTitleText = textTitleText;
    this.toolbarTools = toolbarTools;
    this.tvPageCount = tvPageCount;
    this.tvSaveEdit = tvSaveEdit;
  }

  @NonNull
  public static ActivityPdfViewEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component and keeps the caller's choice of parent and attach
    // flag.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPdfViewEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.activity_pdf_view_editor. When root is given but attachToRoot is false,
    // root only supplies layout parameters and the caller must add the returned binding's root
    // itself.
    return ViewDataBinding.<ActivityPdfViewEditorBinding>inflateInternal(inflater, R.layout.activity_pdf_view_editor, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPdfViewEditorBinding inflate(@NonNull LayoutInflater inflater) {
    // Chains to the two-argument overload, which inflates with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPdfViewEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root, the top view gets no parent layout parameters and is not attached; the
    // caller must place binding.getRoot() in a hierarchy itself.
    return ViewDataBinding.<ActivityPdfViewEditorBinding>inflateInternal(inflater, R.layout.activity_pdf_view_editor, null, false, component);
  }

  public static ActivityPdfViewEditorBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPdfViewEditorBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the binding found for the view belongs to activity_pdf_view_editor.
    return (ActivityPdfViewEditorBinding)bind(component, view, R.layout.activity_pdf_view_editor);
  }
}
