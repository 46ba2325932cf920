/*
 * Binds the views of the pdf_tools layout to typed fields so callers can reach the PDF viewer's
 * toolbar, search, annotation, delete and page-slider widgets without calling findViewById
 * themselves. Callers enter through inflate, which builds the view tree and passes it to bind, or
 * call bind directly on a tree that already exists. bind looks up every required id and hands the
 * results to the private constructor. If any id is absent it throws and no binding is returned, so
 * a binding that does exist always holds non-null views.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Holds references only. Click listeners, text and visibility are set by the code that uses the
 * binding.
 */
public final class PdfToolsBinding implements ViewBinding {
  /**
   * The root is kept as a RelativeLayout because bind casts the passed view to that type, so the
   * pdf_tools root must be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton acceptButton;

  @NonNull
  public final TextView annotType;

  @NonNull
  public final ImageButton cancelAcceptButton;

  @NonNull
  public final ImageButton cancelDeleteButton;

  @NonNull
  public final ImageButton cancelSearch;

  @NonNull
  public final ImageButton deleteButton;

  @NonNull
  public final ImageView imgIconBackMupdf;

  @NonNull
  public final ImageView inkButton;

  @NonNull
  public final ImageButton linkButton;

  @NonNull
  public final LinearLayout lnlTool;

  @NonNull
  public final ImageButton moreButton;

  @NonNull
  public final ImageButton outlineButton;

  @NonNull
  public final TextView pageNumber;

  @NonNull
  public final SeekBar pageSlider;

  @NonNull
  public final ImageButton reflowButton;

  @NonNull
  public final RelativeLayout rllDelete;

  @NonNull
  public final RelativeLayout rllDoing;

  @NonNull
  public final ImageButton searchBack;

  /**
   * Fields are not declared in the same order as the constructor parameters: tabLayout is declared
   * here but passed after switcher. When adding a view, match it by position in the constructor
   * signature and in the call in bind, not by this list.
   */
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ImageButton searchButton;

  @NonNull
  public final ImageButton searchForward;

  @NonNull
  public final EditText searchText;

  @NonNull
  public final ImageView strikeOutButton;

  /**
   * A ViewAnimator shows one child at a time, which lets the layout swap between alternate toolbar
   * contents in a single slot.
   */
  @NonNull
  public final ViewAnimator switcher;

  @NonNull
  public final Toolbar toolbarMupdf;

  @NonNull
  public final TextView toolbarTitleEdit;

  @NonNull
  public final ImageView underlineButton;

  /**
   * Private, so instances come only from bind, after every lookup has returned a non-null view.
   */
  private PdfToolsBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton acceptButton,
      @NonNull TextView annotType, @NonNull ImageButton cancelAcceptButton,
      @NonNull ImageButton cancelDeleteButton, @NonNull ImageButton cancelSearch,
      @NonNull ImageButton deleteButton, @NonNull ImageView imgIconBackMupdf,
      @NonNull ImageView inkButton, @NonNull ImageButton linkButton, @NonNull LinearLayout lnlTool,
      @NonNull ImageButton moreButton, @NonNull ImageButton outlineButton,
      @NonNull TextView pageNumber, @NonNull SeekBar pageSlider, @NonNull ImageButton reflowButton,
      @NonNull RelativeLayout rllDelete, @NonNull RelativeLayout rllDoing,
      @NonNull ImageButton searchBack, @NonNull ImageButton searchButton,
      @NonNull ImageButton searchForward, @NonNull EditText searchText,
      @NonNull ImageView strikeOutButton, @NonNull ViewAnimator switcher, @NonNull TabLayout tabLayout,
      @NonNull Toolbar toolbarMupdf, @NonNull TextView toolbarTitleEdit,
      @NonNull ImageView underlineButton) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.annotType = annotType;
    this.cancelAcceptButton = cancelAcceptButton;
    this.cancelDeleteButton = cancelDeleteButton;
    this.cancelSearch = cancelSearch;
    this.deleteButton = deleteButton;
    this.imgIconBackMupdf = imgIconBackMupdf;
    this.inkButton = inkButton;
    this.linkButton = linkButton;
    this.lnlTool = lnlTool;
    this.moreButton = moreButton;
    this.outlineButton = outlineButton;
    this.pageNumber = pageNumber;
    this.pageSlider = pageSlider;
    this.reflowButton = reflowButton;
    this.rllDelete = rllDelete;
    this.rllDoing = rllDoing;
    this.searchBack = searchBack;
    this.searchButton = searchButton;
    this.searchForward = searchForward;
    this.searchText = searchText;
    this.strikeOutButton = strikeOutButton;
    this.switcher = switcher;
    this.tabLayout = tabLayout;
    this.toolbarMupdf = toolbarMupdf;
    this.toolbarTitleEdit = toolbarTitleEdit;
    this.underlineButton = underlineButton;
  }

  /**
   * Returns the same view object passed to bind, so attaching it elsewhere moves the whole toolbar
   * tree with it.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, leaving the caller to add the returned root to a
   * container.
   */
  @NonNull
  public static PdfToolsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView would otherwise
   * throw a NullPointerException.
   */
  @NonNull
  public static PdfToolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attachment so that root is the inflated layout itself
    // rather than the parent. The parent is still passed so the inflater can create layout params
    // for root that suit it.
    View root = inflater.inflate(R.layout.pdf_tools, parent, false);
    // Attaching by hand, after inflation, keeps the return value the layout root, which bind needs
    // for its cast and its lookups.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id it cannot find. A view of the wrong class
   * throws ClassCastException at the typed assignment instead.
   */
  @NonNull
  public static PdfToolsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break from this labeled block skips the constructor call and resumes after the block, with
    // id still holding the id that failed. For example, if searchText is missing, every earlier
    // lookup succeeds, id is left as R.id.searchText and the exception names that entry.
    missingId: {
      id = R.id.acceptButton;
      // findViewById searches rootView and its descendants, so these views may sit at any depth in
      // the layout.
      ImageButton acceptButton = rootView.findViewById(id);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.annotType;
      TextView annotType = rootView.findViewById(id);
      if (annotType == null) {
        break missingId;
      }

      id = R.id.cancelAcceptButton;
      ImageButton cancelAcceptButton = rootView.findViewById(id);
      if (cancelAcceptButton == null) {
        break missingId;
      }

      id = R.id.cancelDeleteButton;
      ImageButton cancelDeleteButton = rootView.findViewById(id);
      if (cancelDeleteButton == null) {
        break missingId;
      }

      id = R.id.cancelSearch;
      ImageButton cancelSearch = rootView.findViewById(id);
      if (cancelSearch == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      ImageButton deleteButton = rootView.findViewById(id);
      if (deleteButton == null) {
        break missingId;
      }

      // The layout uses snake_case ids, while the fields use camelCase names: img_icon_back_mupdf
      // maps to imgIconBackMupdf.
      id = R.id.img_icon_back_mupdf;
      ImageView imgIconBackMupdf = rootView.findViewById(id);
      if (imgIconBackMupdf == null) {
        break missingId;
      }

      // inkButton, strikeOutButton and underlineButton are looked up as ImageView, not
      // ImageButton. Changing their declared types means changing the layout to match, or the
      // assignment will fail.
      id = R.id.inkButton;
      ImageView inkButton = rootView.findViewById(id);
      if (inkButton == null) {
        break missingId;
      }

      id = R.id.linkButton;
      ImageButton linkButton = rootView.findViewById(id);
      if (linkButton == null) {
        break missingId;
      }

      id = R.id.lnl_tool;
      LinearLayout lnlTool = rootView.findViewById(id);
      if (lnlTool == null) {
        break missingId;
      }

      id = R.id.moreButton;
      ImageButton moreButton = rootView.findViewById(id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.outlineButton;
      ImageButton outlineButton = rootView.findViewById(id);
      if (outlineButton == null) {
        break missingId;
      }

      id = R.id.pageNumber;
      TextView pageNumber = rootView.findViewById(id);
      if (pageNumber == null) {
        break missingId;
      }

      id = R.id.pageSlider;
      SeekBar pageSlider = rootView.findViewById(id);
      if (pageSlider == null) {
        break missingId;
      }

      id = R.id.reflowButton;
      ImageButton reflowButton = rootView.findViewById(id);
      if (reflowButton == null) {
        break missingId;
      }

      id = R.id.rll_delete;
      RelativeLayout rllDelete = rootView.findViewById(id);
      if (rllDelete == null) {
        break missingId;
      }

      id = R.id.rll_doing;
      RelativeLayout rllDoing = rootView.findViewById(id);
      if (rllDoing == null) {
        break missingId;
      }

      id = R.id.searchBack;
      ImageButton searchBack = rootView.findViewById(id);
      if (searchBack == null) {
        break missingId;
      }

      id = R.id.searchButton;
      ImageButton searchButton = rootView.findViewById(id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.searchForward;
      ImageButton searchForward = rootView.findViewById(id);
      if (searchForward == null) {
        break missingId;
      }

      id = R.id.searchText;
      EditText searchText = rootView.findViewById(id);
      if (searchText == null) {
        break missingId;
      }

      id = R.id.strikeOutButton;
      ImageView strikeOutButton = rootView.findViewById(id);
      if (strikeOutButton == null) {
        break missingId;
      }

      id = R.id.switcher;
      ViewAnimator switcher = rootView.findViewById(id);
      if (switcher == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar_mupdf;
      Toolbar toolbarMupdf = rootView.findViewById(id);
      if (toolbarMupdf == null) {
        break missingId;
      }

      id = R.id.toolbar_title_edit;
      TextView toolbarTitleEdit = rootView.findViewById(id);
      if (toolbarTitleEdit == null) {
        break missingId;
      }

      id = R.id.underlineButton;
      ImageView underlineButton = rootView.findViewById(id);
      if (underlineButton == null) {
        break missingId;
      }

      // The cast runs only after every lookup has succeeded. A root of another class throws
      // ClassCastException here, not the missing-view exception.
      return new PdfToolsBinding((RelativeLayout) rootView, acceptButton, annotType,
          cancelAcceptButton, cancelDeleteButton, cancelSearch, deleteButton, imgIconBackMupdf,
          inkButton, linkButton, lnlTool, moreButton, outlineButton, pageNumber, pageSlider,
          reflowButton, rllDelete, rllDoing, searchBack, searchButton, searchForward, searchText,
          strikeOutButton, switcher, tabLayout, toolbarMupdf, toolbarTitleEdit, underlineButton);
    }
    // getResourceName gives the full package:type/entry form, so the message identifies the id
    // precisely rather than showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, so callers that want to handle a missing view must catch
    // that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
