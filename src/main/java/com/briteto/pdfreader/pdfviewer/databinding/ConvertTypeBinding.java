/*
 * Holds typed references to the ten views of the convert_type layout under a LinearLayout root, so
 * callers can reach them without repeated lookups. Either inflate overload creates the layout and
 * hands its root to bind, which resolves each view by ID and builds the binding in one step. bind
 * can also be called directly on a view inflated elsewhere. Once built, the fields never change. A
 * layout lacking any of the ten views fails in bind with a NullPointerException naming the missing
 * ID, and no partly filled binding is produced.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.briteto.pdfreader.pdfviewer.R;

public final class ConvertTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cvDocxToPdf;

  @NonNull
  public final CardView cvPdfToDocx;

  @NonNull
  public final CardView cvPptToPdf;

  @NonNull
  public final CardView cvXlsToPdf;

  @NonNull
  public final ImageView itemViewAcFilesHolderIv;

  @NonNull
  public final RelativeLayout rllDocxToPdf;

  @NonNull
  public final RelativeLayout rllExcelToPdf;

  @NonNull
  public final RelativeLayout rllPdfToDocx;

  @NonNull
  public final RelativeLayout rllPptToPdf;

  @NonNull
  public final TextView tvFileName;

  /**
   * Private, so instances only come from bind, which has already checked every argument for null.
   */
  private ConvertTypeBinding(@NonNull LinearLayout rootView, @NonNull CardView cvDocxToPdf,
      @NonNull CardView cvPdfToDocx, @NonNull CardView cvPptToPdf, @NonNull CardView cvXlsToPdf,
      @NonNull ImageView itemViewAcFilesHolderIv, @NonNull RelativeLayout rllDocxToPdf,
      @NonNull RelativeLayout rllExcelToPdf, @NonNull RelativeLayout rllPdfToDocx,
      @NonNull RelativeLayout rllPptToPdf, @NonNull TextView tvFileName) {
    this.rootView = rootView;
    this.cvDocxToPdf = cvDocxToPdf;
    this.cvPdfToDocx = cvPdfToDocx;
    this.cvPptToPdf = cvPptToPdf;
    this.cvXlsToPdf = cvXlsToPdf;
    this.itemViewAcFilesHolderIv = itemViewAcFilesHolderIv;
    this.rllDocxToPdf = rllDocxToPdf;
    this.rllExcelToPdf = rllExcelToPdf;
    this.rllPdfToDocx = rllPdfToDocx;
    this.rllPptToPdf = rllPptToPdf;
    this.tvFileName = tvFileName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConvertTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout attributes are not resolved against any
    // container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConvertTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, because LayoutInflater.inflate with attachToRoot true
    // returns the parent rather than the inflated root, and bind needs the root itself. The parent
    // is still passed so the root's layout parameters are built for it.
    View root = inflater.inflate(R.layout.convert_type, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, since it is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConvertTypeBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; on the first missing one, id holds its ID.
    int id;
    // Leaving this block by break skips the return, so control reaches the throw below only when a
    // lookup has failed.
    missingId: {
      id = R.id.cv_docx_to_pdf;
      CardView cvDocxToPdf = ViewBindings.findChildViewById(rootView, id);
      if (cvDocxToPdf == null) {
        break missingId;
      }

      // Example: if cv_docx_to_pdf is found but cv_pdf_to_docx is not, id is left at
      // R.id.cv_pdf_to_docx when the block is exited, the remaining lookups are skipped, and the
      // exception message names that entry.
      id = R.id.cv_pdf_to_docx;
      CardView cvPdfToDocx = ViewBindings.findChildViewById(rootView, id);
      if (cvPdfToDocx == null) {
        break missingId;
      }

      id = R.id.cv_ppt_to_pdf;
      CardView cvPptToPdf = ViewBindings.findChildViewById(rootView, id);
      if (cvPptToPdf == null) {
        break missingId;
      }

      id = R.id.cv_xls_to_pdf;
      CardView cvXlsToPdf = ViewBindings.findChildViewById(rootView, id);
      if (cvXlsToPdf == null) {
        break missingId;
      }

      id = R.id.itemView_acFilesHolder_Iv;
      ImageView itemViewAcFilesHolderIv = ViewBindings.findChildViewById(rootView, id);
      if (itemViewAcFilesHolderIv == null) {
        break missingId;
      }

      id = R.id.rll_docx_to_pdf;
      RelativeLayout rllDocxToPdf = ViewBindings.findChildViewById(rootView, id);
      if (rllDocxToPdf == null) {
        break missingId;
      }

      id = R.id.rll_excel_to_pdf;
      RelativeLayout rllExcelToPdf = ViewBindings.findChildViewById(rootView, id);
      if (rllExcelToPdf == null) {
        break missingId;
      }

      id = R.id.rll_pdf_to_docx;
      RelativeLayout rllPdfToDocx = ViewBindings.findChildViewById(rootView, id);
      if (rllPdfToDocx == null) {
        break missingId;
      }

      id = R.id.rll_ppt_to_pdf;
      RelativeLayout rllPptToPdf = ViewBindings.findChildViewById(rootView, id);
      if (rllPptToPdf == null) {
        break missingId;
      }

      id = R.id.tv_file_name;
      TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; the cast requires the bound view to be a
      // LinearLayout, and any other root type raises ClassCastException here.
      return new ConvertTypeBinding((LinearLayout) rootView, cvDocxToPdf, cvPdfToDocx, cvPptToPdf,
          cvXlsToPdf, itemViewAcFilesHolderIv, rllDocxToPdf, rllExcelToPdf, rllPdfToDocx,
          rllPptToPdf, tvFileName);
    }
    // getResourceName turns the numeric ID into its full resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
