/*
 * Concrete result-screen binding whose constructor forwards its fifteen views unchanged to
 * PdfResultBinding; the only state it keeps is a dirty flag. invalidateAll sets the flag and
 * requests a rebind, executeBindings clears it, and hasPendingBindings reports whether it is set.
 * No variable is stored and no field is observed, so a rebind alters no view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;

import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.tools.common.SquareShapeableImageView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

import ui.binding.MultiLayoutBinding;

public final class PdfResultBindingImpl extends PdfResultBinding {

	/**
	 * Maps layout ids to array slots 2 through 20; for example, rate_layout is slot 2, tvSize slot
	 * 7 and layoutPrintPdf slot 20.
	 */
	public static final SparseIntArray sViewsWithIds;
	static {
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.rate_layout, 2);
		sViewsWithIds.put(R.id.ivThumb, 3);
		sViewsWithIds.put(R.id.layoutContent, 4);
		sViewsWithIds.put(R.id.tvName, 5);
		sViewsWithIds.put(R.id.tvDate, 6);
		sViewsWithIds.put(R.id.tvSize, 7);
		sViewsWithIds.put(R.id.btnShare, 8);
		sViewsWithIds.put(R.id.btnOpen, 9);
		sViewsWithIds.put(R.id.tvEdit, 10);
		sViewsWithIds.put(R.id.layoutTools1, 11);
		sViewsWithIds.put(R.id.layoutMergePdf, 12);
		sViewsWithIds.put(R.id.layoutSplitPdf, 13);
		sViewsWithIds.put(R.id.layoutManagePage, 14);
		sViewsWithIds.put(R.id.layoutExtractPage, 15);
		sViewsWithIds.put(R.id.layoutTools2, 16);
		sViewsWithIds.put(R.id.layoutAddWatermark, 17);
		sViewsWithIds.put(R.id.layoutAddPageNumber, 18);
		sViewsWithIds.put(R.id.layoutSignPdf, 19);
		sViewsWithIds.put(R.id.layoutPrintPdf, 20);
	}

	/**
	 * Stays zero until invalidateAll runs; the constructor does not call it, so a new instance
	 * reports no pending bindings.
	 */
	public long mDirtyFlags;

	public PdfResultBindingImpl(DataBindingComponent bindingComponent, View root,
								MaterialButton btnShare,
								MaterialButton btnOpen,
								ShapeableImageView ivThumb,
								SquareShapeableImageView ivMergePdf,
								SquareShapeableImageView ivSplitPdf,
								SquareShapeableImageView ivManagePage,
								SquareShapeableImageView ivExtractPage,
								SquareShapeableImageView ivAddWatermark,
								SquareShapeableImageView ivAddPageNumber,
								SquareShapeableImageView ivSignPdf,
								SquareShapeableImageView ivPrintPdf,
								MultiLayoutBinding rateLayout,
								AppCompatTextView tvName,
								AppCompatTextView tvDate,
								AppCompatTextView tvSize) {
		// Arguments must keep the superclass order exactly. Swapping two views of the same type,
		// such as two tool icons, still compiles but puts the wrong view in a field.
		super(bindingComponent, root, btnShare, btnOpen, ivThumb, ivMergePdf, ivSplitPdf, ivManagePage,
				ivExtractPage, ivAddWatermark, ivAddPageNumber, ivSignPdf, ivPrintPdf, rateLayout, tvName,
				tvDate, tvSize);
	}

	@Override
	public final void executeBindings() {
		synchronized(this) {
			// Clearing under the lock means a concurrent invalidateAll either lands before and is
			// consumed here, or lands after and stays pending.
			this.mDirtyFlags = 0;
		}
	}

	@Override
	public final void invalidateAll() {
		synchronized(this) {
			this.mDirtyFlags = 1;
		}
		// Schedules the pass that later reaches executeBindings and clears the flag.
		requestRebind();
	}

	@Override
	public final boolean hasPendingBindings() {
		synchronized(this) {
			if (this.mDirtyFlags != 0) return true;
		}
		return false;
	}

	@Override
	public final boolean setVariable(int variableId, @Nullable Object variable) {
		boolean variableSet = true;
		return variableSet;
	}

	@Override
	public final boolean onFieldChange(int index, java.lang.Object object, int fieldId) {
		// Returning false tells the runtime that no observed change needs a rebind.
		return false;
	}

    /** Public so that the app's DataBinderMapperImpl can attach a binding it builds to its root. */
    @Override
    public void setRootTag(android.view.View view) {
        // ViewDataBinding stores this binding in the view's tag, where DataBindingUtil.getBinding
        // looks it up.
        super.setRootTag(view);
    }
}
