/*
 * Binds the rating dialog layout. The public constructor scans a ConstraintLayout root for nine
 * ids into a ten-slot array. The private constructor passes the feedback button, two image views
 * and the MaterialRatingBar to CustomRatebarBinding, then tags the root and marks the binding
 * dirty. After construction the dirty flag is the only state kept.
 */
package app.databinding;

import android.util.SparseIntArray;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.briteto.pdfreader.pdfviewer.R;

public final class RateDialogBindingImpl extends CustomRatebarBinding {

	public static final SparseIntArray sViewsWithIds;
	static {
		sViewsWithIds = new SparseIntArray();
		// The constructor reads slot 9 for btnFeedback, 1 for ivCancelRate, 2 for ivRate and 6 for
		// ratingBar; the other ids are mapped but not passed on.
		sViewsWithIds.put(R.id.ivCancelRate, 1);
		sViewsWithIds.put(R.id.ivRate, 2);
		sViewsWithIds.put(R.id.tvTitleRate, 3);
		sViewsWithIds.put(R.id.rateMsgText, 4);
		sViewsWithIds.put(R.id.rateMsgDes, 5);
		sViewsWithIds.put(R.id.ratingBar, 6);
		sViewsWithIds.put(R.id.rateText, 7);
		sViewsWithIds.put(R.id.rateImage, 8);
		sViewsWithIds.put(R.id.btnFeedback, 9);
	}

	public long mDirtyFlags = -1L;

	public RateDialogBindingImpl(android.view.View root) {
		// Ten slots: slot 0 for the root plus one for each of the nine ids.
		this(root, ViewDataBinding.mapBindings(
				null,
				root,
				10,
				null,
				sViewsWithIds
		));
	}

	private RateDialogBindingImpl(android.view.View root, java.lang.Object[] bindings) {
		super(
				null,
				root,
				((androidx.appcompat.widget.AppCompatButton) bindings[9]),
				((android.widget.ImageView) bindings[1]),
				((android.widget.ImageView) bindings[2]),
				((me.zhanghai.android.materialratingbar.MaterialRatingBar) bindings[6])
		);
		((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
		// Links the root view to this binding through its tag.
		setRootTag(root);
		// Leaves the flag at 1 with a rebind requested, so hasPendingBindings is true until the
		// first executeBindings.
		this.invalidateAll();
	}

	@Override
	public final void executeBindings() {
		synchronized(this) {
			this.mDirtyFlags = 0;
		}
	}

	@Override
	public final void invalidateAll() {
		synchronized(this) {
			this.mDirtyFlags = 1;
		}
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
		return false;
	}

}
