/*
 * Binds the fragment_v4_tools layout: a RelativeLayout root, a LinearLayout bottom sheet and
 * seventeen SquareShapeableImageView tiles, one field per tile. inflate produces the view tree and
 * hands its root to bind. bind resolves all eighteen child views by id, one after another, and
 * only then constructs the binding. The first id that cannot be found ends the lookups and is
 * reported by name in a NullPointerException. Every public field is therefore set once, final and
 * non-null, and all of them point into the same view tree.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.tools.common.SquareShapeableImageView;

public final class FragmentV4ToolsBinding implements ViewBinding {
  /**
   * Private and returned by getRoot as a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Resolved from R.id.bottom_sheet; the field name is the camelCase form of that id.
   */
  @NonNull
  public final LinearLayout bottomSheet;

  /**
   * This and the sixteen tile fields below follow one rule: each holds the view whose R.id matches
   * the field name. If the layout gives one of these ids to a view of another type, bind throws
   * ClassCastException when the found view is assigned.
   */
  @NonNull
  public final SquareShapeableImageView layoutAddPageNumber;

  @NonNull
  public final SquareShapeableImageView layoutAddWatermark;

  @NonNull
  public final SquareShapeableImageView layoutCloud;

  @NonNull
  public final SquareShapeableImageView layoutDocxToPdf;

  @NonNull
  public final SquareShapeableImageView layoutExtractPage;

  @NonNull
  public final SquareShapeableImageView layoutImageToPdf;

  @NonNull
  public final SquareShapeableImageView layoutLockPdf;

  @NonNull
  public final SquareShapeableImageView layoutManagePage;

  @NonNull
  public final SquareShapeableImageView layoutMergePdf;

  @NonNull
  public final SquareShapeableImageView layoutPptToPdf;

  @NonNull
  public final SquareShapeableImageView layoutPrintPdf;

  @NonNull
  public final SquareShapeableImageView layoutSignPdf;

  @NonNull
  public final SquareShapeableImageView layoutSplitPdf;

  @NonNull
  public final SquareShapeableImageView layoutSummarizePdf;

  @NonNull
  public final SquareShapeableImageView layoutTranslatePdf;

  @NonNull
  public final SquareShapeableImageView layoutUnlockPdf;

  @NonNull
  public final SquareShapeableImageView layoutXlsxToPdf;

  /**
   * Private, so bind is the only path to an instance and every argument has already been checked
   * non-null. The argument order must match the call in bind. All seventeen tiles share one type,
   * so swapping two would still compile and would bind the wrong views.
   */
  private FragmentV4ToolsBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomSheet, @NonNull SquareShapeableImageView layoutAddPageNumber,
      @NonNull SquareShapeableImageView layoutAddWatermark,
      @NonNull SquareShapeableImageView layoutCloud,
      @NonNull SquareShapeableImageView layoutDocxToPdf,
      @NonNull SquareShapeableImageView layoutExtractPage,
      @NonNull SquareShapeableImageView layoutImageToPdf,
      @NonNull SquareShapeableImageView layoutLockPdf,
      @NonNull SquareShapeableImageView layoutManagePage,
      @NonNull SquareShapeableImageView layoutMergePdf,
      @NonNull SquareShapeableImageView layoutPptToPdf,
      @NonNull SquareShapeableImageView layoutPrintPdf,
      @NonNull SquareShapeableImageView layoutSignPdf,
      @NonNull SquareShapeableImageView layoutSplitPdf,
      @NonNull SquareShapeableImageView layoutSummarizePdf,
      @NonNull SquareShapeableImageView layoutTranslatePdf,
      @NonNull SquareShapeableImageView layoutUnlockPdf,
      @NonNull SquareShapeableImageView layoutXlsxToPdf) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.layoutAddPageNumber = layoutAddPageNumber;
    this.layoutAddWatermark = layoutAddWatermark;
    this.layoutCloud = layoutCloud;
    this.layoutDocxToPdf = layoutDocxToPdf;
    this.layoutExtractPage = layoutExtractPage;
    this.layoutImageToPdf = layoutImageToPdf;
    this.layoutLockPdf = layoutLockPdf;
    this.layoutManagePage = layoutManagePage;
    this.layoutMergePdf = layoutMergePdf;
    this.layoutPptToPdf = layoutPptToPdf;
    this.layoutPrintPdf = layoutPrintPdf;
    this.layoutSignPdf = layoutSignPdf;
    this.layoutSplitPdf = layoutSplitPdf;
    this.layoutSummarizePdf = layoutSummarizePdf;
    this.layoutTranslatePdf = layoutTranslatePdf;
    this.layoutUnlockPdf = layoutUnlockPdf;
    this.layoutXlsxToPdf = layoutXlsxToPdf;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent and no attach; the root comes back detached.
   */
  @NonNull
  public static FragmentV4ToolsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentV4ToolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params, with attach forced false, so
    // attaching happens exactly once, below.
    View root = inflater.inflate(R.layout.fragment_v4_tools, parent, false);
    // addView on a null parent throws, so attachToParent true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentV4ToolsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Worked case: if layoutCloud is absent, the lookups for bottom_sheet, layoutAddPageNumber and
    // layoutAddWatermark succeed. id is then set to R.id.layoutCloud, that lookup returns null,
    // and the break leaves id pointing at layoutCloud for the message. The later ids are never
    // looked up.
    missingId: {
      // The order of lookups only decides which id is reported when several are missing. When all
      // are present it does not affect the result.
      id = R.id.bottom_sheet;
      LinearLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.layoutAddPageNumber;
      SquareShapeableImageView layoutAddPageNumber = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddPageNumber == null) {
        break missingId;
      }

      id = R.id.layoutAddWatermark;
      SquareShapeableImageView layoutAddWatermark = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddWatermark == null) {
        break missingId;
      }

      id = R.id.layoutCloud;
      SquareShapeableImageView layoutCloud = ViewBindings.findChildViewById(rootView, id);
      if (layoutCloud == null) {
        break missingId;
      }

      id = R.id.layoutDocxToPdf;
      SquareShapeableImageView layoutDocxToPdf = ViewBindings.findChildViewById(rootView, id);
      if (layoutDocxToPdf == null) {
        break missingId;
      }

      id = R.id.layoutExtractPage;
      SquareShapeableImageView layoutExtractPage = ViewBindings.findChildViewById(rootView, id);
      if (layoutExtractPage == null) {
        break missingId;
      }

      id = R.id.layoutImageToPdf;
      SquareShapeableImageView layoutImageToPdf = ViewBindings.findChildViewById(rootView, id);
      if (layoutImageToPdf == null) {
        break missingId;
      }

      id = R.id.layoutLockPdf;
      SquareShapeableImageView layoutLockPdf = ViewBindings.findChildViewById(rootView, id);
      if (layoutLockPdf == null) {
        break missingId;
      }

      id = R.id.layoutManagePage;
      SquareShapeableImageView layoutManagePage = ViewBindings.findChildViewById(rootView, id);
      if (layoutManagePage == null) {
        break missingId;
      }

      id = R.id.layoutMergePdf;
      SquareShapeableImageView layoutMergePdf = ViewBindings.findChildViewById(rootView, id);
      if (layoutMergePdf == null) {
        break missingId;
      }

      id = R.id.layoutPptToPdf;
      SquareShapeableImageView layoutPptToPdf = ViewBindings.findChildViewById(rootView, id);
      if (layoutPptToPdf == null) {
        break missingId;
      }

      id = R.id.layoutPrintPdf;
      SquareShapeableImageView layoutPrintPdf = ViewBindings.findChildViewById(rootView, id);
      if (layoutPrintPdf == null) {
        break missingId;
      }

      id = R.id.layoutSignPdf;
      SquareShapeableImageView layoutSignPdf = ViewBindings.findChildViewById(rootView, id);
      if (layoutSignPdf == null) {
        break missingId;
      }

      id = R.id.layoutSplitPdf;
      SquareShapeableImageView layoutSplitPdf = ViewBindings.findChildViewById(rootView, id);
      if (layoutSplitPdf == null) {
        break missingId;
      }

      id = R.id.layoutSummarizePdf;
      SquareShapeableImageView layoutSummarizePdf = ViewBindings.findChildViewById(rootView, id);
      if (layoutSummarizePdf == null) {
        break missingId;
      }

      id = R.id.layoutTranslatePdf;
      SquareShapeableImageView layoutTranslatePdf = ViewBindings.findChildViewById(rootView, id);
      if (layoutTranslatePdf == null) {
        break missingId;
      }

      id = R.id.layoutUnlockPdf;
      SquareShapeableImageView layoutUnlockPdf = ViewBindings.findChildViewById(rootView, id);
      if (layoutUnlockPdf == null) {
        break missingId;
      }

      id = R.id.layoutXlsxToPdf;
      SquareShapeableImageView layoutXlsxToPdf = ViewBindings.findChildViewById(rootView, id);
      if (layoutXlsxToPdf == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a RelativeLayout and throws ClassCastException
      // otherwise.
      return new FragmentV4ToolsBinding((RelativeLayout) rootView, bottomSheet, layoutAddPageNumber,
          layoutAddWatermark, layoutCloud, layoutDocxToPdf, layoutExtractPage, layoutImageToPdf,
          layoutLockPdf, layoutManagePage, layoutMergePdf, layoutPptToPdf, layoutPrintPdf,
          layoutSignPdf, layoutSplitPdf, layoutSummarizePdf, layoutTranslatePdf, layoutUnlockPdf,
          layoutXlsxToPdf);
    }
    // Turns the recorded numeric id into its package:type/entry name, so the exception names the
    // view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
