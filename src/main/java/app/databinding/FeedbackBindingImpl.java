/*
 * Binds a layout rooted at a ScrollView whose only mapped child is a submit button, which it
 * passes to its superclass. Construction scans the root into a two-slot array, clears the root's
 * binding tag, stores this binding on the root and requests a first rebind. After that the dirty
 * flag is the only state kept.
 */
package app.databinding;

import android.util.SparseIntArray;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.briteto.pdfreader.pdfviewer.R;

public final class FeedbackBindingImpl extends com.briteto.pdfreader.pdfviewer.databinding.FragmentCloudAuthForgotPasswordStep4Binding {

	public static final SparseIntArray sViewsWithIds;
	static {
		sViewsWithIds = new SparseIntArray();
		// btnSubmit goes to slot 1; slot 0 holds the root ScrollView.
		sViewsWithIds.put(R.id.btnSubmit, 1);
	}

	public long mDirtyFlags = -1L;

	public FeedbackBindingImpl(android.view.View root) {
		this(root, ViewDataBinding.mapBindings(
				null,
				root,
				2,
				null,
				sViewsWithIds
		));
	}

	private FeedbackBindingImpl(android.view.View root, java.lang.Object[] bindings) {
		super(
				null,
				root, 0,
				((com.google.android.material.button.MaterialButton) bindings[1])
		);
		((android.widget.ScrollView) bindings[0]).setTag(null);
		// Links the root view back to this binding through its tag.
		setRootTag(root);
		// Sets the flag to 1 and requests a rebind, so a new binding reports pending bindings
		// until executeBindings runs.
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
