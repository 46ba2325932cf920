/*
 * Resolves the eight child views of the layout_new_pdf_v2 layout into final fields under a
 * LinearLayout root: an image, five LinearLayouts, a RelativeLayout and a text view. Callers
 * either inflate through one of the overloads or call bind on an existing view. In both cases bind
 * performs all lookups in the listed order and either returns a fully populated binding or throws.
 * A missing view stops the lookups at that point, and the thrown NullPointerException carries that
 * view's resource name.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briteto.pdfreader.pdfviewer.R;

public final class LayoutNewPdfV2Binding implements ViewBinding {
  /**
   * Returned by getRoot and kept apart from the public fields, because the root is not one of the
   * eight looked-up views.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgFile;

  @NonNull
  public final LinearLayout lnlDocxToPdf;

  @NonNull
  public final LinearLayout lnlExcelToPdf;

  @NonNull
  public final LinearLayout lnlImgToPdf;

  @NonNull
  public final LinearLayout lnlPptToPdf;

  @NonNull
  public final LinearLayout lnlScan;

  @NonNull
  public final RelativeLayout rllDetail;

  @NonNull
  public final TextView tvFileName;

  /**
   * Only bind calls this, after checking every argument.
   */
  private LayoutNewPdfV2Binding(@NonNull LinearLayout rootView, @NonNull ImageView imgFile,
      @NonNull LinearLayout lnlDocxToPdf, @NonNull LinearLayout lnlExcelToPdf,
      @NonNull LinearLayout lnlImgToPdf, @NonNull LinearLayout lnlPptToPdf,
      @NonNull LinearLayout lnlScan, @NonNull RelativeLayout rllDetail,
      @NonNull TextView tvFileName) {
    this.rootView = rootView;
    this.imgFile = imgFile;
    this.lnlDocxToPdf = lnlDocxToPdf;
    this.lnlExcelToPdf = lnlExcelToPdf;
    this.lnlImgToPdf = lnlImgToPdf;
    this.lnlPptToPdf = lnlPptToPdf;
    this.lnlScan = lnlScan;
    this.rllDetail = rllDetail;
    this.tvFileName = tvFileName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNewPdfV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Creates an unattached tree whose root has no parent to resolve its layout attributes
    // against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNewPdfV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, because true would make inflate return the
    // parent, and bind would then look for children of the wrong view.
    View root = inflater.inflate(R.layout.layout_new_pdf_v2, parent, false);
    if (attachToParent) {
      // parent may be null only when attachToParent is false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNewPdfV2Binding bind(@NonNull View rootView) {
    // Looks up each required view in turn; on the first missing one, id holds its ID.
    int id;
    // Every failed check breaks out to the single shared throw after this block, so no per-view
    // error code is needed.
    missingId: {
      id = R.id.img_file;
      ImageView imgFile = ViewBindings.findChildViewById(rootView, id);
      if (imgFile == null) {
        break missingId;
      }

      id = R.id.lnl_docx_to_pdf;
      LinearLayout lnlDocxToPdf = ViewBindings.findChildViewById(rootView, id);
      if (lnlDocxToPdf == null) {
        break missingId;
      }

      id = R.id.lnl_excel_to_pdf;
      LinearLayout lnlExcelToPdf = ViewBindings.findChildViewById(rootView, id);
      if (lnlExcelToPdf == null) {
        break missingId;
      }

      id = R.id.lnl_img_to_pdf;
      LinearLayout lnlImgToPdf = ViewBindings.findChildViewById(rootView, id);
      if (lnlImgToPdf == null) {
        break missingId;
      }

      id = R.id.lnl_ppt_to_pdf;
      LinearLayout lnlPptToPdf = ViewBindings.findChildViewById(rootView, id);
      if (lnlPptToPdf == null) {
        break missingId;
      }

      // Example: if the first five lookups succeed but lnl_scan is absent, id is R.id.lnl_scan
      // when the break runs, rll_detail and tv_file_name are never looked up, and the message
      // reports lnl_scan.
      id = R.id.lnl_scan;
      LinearLayout lnlScan = ViewBindings.findChildViewById(rootView, id);
      if (lnlScan == null) {
        break missingId;
      }

      id = R.id.rll_detail;
      RelativeLayout rllDetail = ViewBindings.findChildViewById(rootView, id);
      if (rllDetail == null) {
        break missingId;
      }

      id = R.id.tv_file_name;
      TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      // Reached only after all eight views are found; the bound view must be a LinearLayout for
      // this cast to succeed.
      return new LayoutNewPdfV2Binding((LinearLayout) rootView, imgFile, lnlDocxToPdf,
          lnlExcelToPdf, lnlImgToPdf, lnlPptToPdf, lnlScan, rllDetail, tvFileName);
    }
    // getResourceName gives the full resource name of the missing view for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
