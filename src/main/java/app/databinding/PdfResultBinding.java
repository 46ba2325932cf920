/*
 * Exposes the views of the PDF tool result screen as fifteen public final fields set once by the
 * constructor. They are share and open buttons, a thumbnail, and eight square tool icons for
 * merge, split, page management, extraction, watermark, page numbers, signing and printing. The
 * rest are a nested MultiLayoutBinding for the rating area and name, date and size text views. The
 * inflate methods build fragment_tools_pdf_result through the data binding runtime and cast the
 * result to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briteto.pdfreader.pdfviewer.R;

public abstract class PdfResultBinding extends ViewDataBinding {

	public final com.google.android.material.button.MaterialButton btnShare;

	public final com.google.android.material.button.MaterialButton btnOpen;

	/**
	 * The thumbnail is a plain ShapeableImageView, unlike the square variant used by the tool
	 * icons below.
	 */
	public final com.google.android.material.imageview.ShapeableImageView ivThumb;

	/**
	 * Eight SquareShapeableImageView tool icons start here; this class only holds them and sets no
	 * listener on any.
	 */
	public final com.briteto.pdfreader.pdfviewer.tools.common.SquareShapeableImageView ivMergePdf;

	public final com.briteto.pdfreader.pdfviewer.tools.common.SquareShapeableImageView ivSplitPdf;

	public final com.briteto.pdfreader.pdfviewer.tools.common.SquareShapeableImageView ivManagePage;

	public final com.briteto.pdfreader.pdfviewer.tools.common.SquareShapeableImageView ivExtractPage;

	public final com.briteto.pdfreader.pdfviewer.tools.common.SquareShapeableImageView ivAddWatermark;

	public final com.briteto.pdfreader.pdfviewer.tools.common.SquareShapeableImageView ivAddPageNumber;

	public final com.briteto.pdfreader.pdfviewer.tools.common.SquareShapeableImageView ivSignPdf;

	public final com.briteto.pdfreader.pdfviewer.tools.common.SquareShapeableImageView ivPrintPdf;

	/**
	 * A nested binding object rather than a view, so callers reach the rating widgets through its
	 * own fields.
	 */
	public final ui.binding.MultiLayoutBinding rateLayout;

	public final androidx.appcompat.widget.AppCompatTextView tvName;

	public final androidx.appcompat.widget.AppCompatTextView tvDate;

	public final androidx.appcompat.widget.AppCompatTextView tvSize;

	public PdfResultBinding(DataBindingComponent _bindingComponent, View _root,
							   com.google.android.material.button.MaterialButton btnShare,
							   com.google.android.material.button.MaterialButton btnOpen,
							   com.google.android.material.imageview.ShapeableImageView ivThumb,
							   com.briteto.pdfreader.pdfviewer.tools.common.SquareShapeableImageView ivMergePdf,
							   com.briteto.pdfreader.pdfviewer.tools.common.SquareShapeableImageView ivSplitPdf,
							   com.briteto.pdfreader.pdfviewer.tools.common.SquareShapeableImageView ivManagePage,
							   com.briteto.pdfreader.pdfviewer.tools.common.SquareShapeableImageView ivExtractPage,
							   com.briteto.pdfreader.pdfviewer.tools.common.SquareShapeableImageView ivAddWatermark,
							   com.briteto.pdfreader.pdfviewer.tools.common.SquareShapeableImageView ivAddPageNumber,
							   com.briteto.pdfreader.pdfviewer.tools.common.SquareShapeableImageView ivSignPdf,
							   com.briteto.pdfreader.pdfviewer.tools.common.SquareShapeableImageView ivPrintPdf,
							   ui.binding.MultiLayoutBinding rateLayout,
							   androidx.appcompat.widget.AppCompatTextView tvName,
							   androidx.appcompat.widget.AppCompatTextView tvDate,
							   androidx.appcompat.widget.AppCompatTextView tvSize) {
		// Zero observable local fields; rateLayout is only stored here, not registered as a
		// contained binding.
		super(_bindingComponent, _root, 0);
		this.btnShare = btnShare;
		this.btnOpen = btnOpen;
		this.ivThumb = ivThumb;
		this.ivMergePdf = ivMergePdf;
		this.ivSplitPdf = ivSplitPdf;
		this.ivManagePage = ivManagePage;
		this.ivExtractPage = ivExtractPage;
		this.ivAddWatermark = ivAddWatermark;
		this.ivAddPageNumber = ivAddPageNumber;
		this.ivSignPdf = ivSignPdf;
		this.ivPrintPdf = ivPrintPdf;
		this.rateLayout = rateLayout;
		this.tvName = tvName;
		this.tvDate = tvDate;
		this.tvSize = tvSize;
	}

	public static PdfResultBinding inflate(@NonNull LayoutInflater inflater,
										   @Nullable ViewGroup root,
										   boolean attachToRoot) {
		// root may be null; with attachToRoot true the inflated tree is added to root. The null
		// last argument selects the default binding component.
		return (PdfResultBinding)inflateInternal(inflater, R.layout.fragment_tools_pdf_result,
				root, attachToRoot, null);
	}

	public static PdfResultBinding inflate(@NonNull LayoutInflater inflater) {
		// No parent and no attachment; the caller adds the returned root.
		return (PdfResultBinding)inflateInternal(inflater, R.layout.fragment_tools_pdf_result,
				null, false, null);
	}
}
