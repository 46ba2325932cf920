/*
 * Binds a container screen whose root ConstraintLayout holds an app bar, toolbar, fragment
 * container and banner container. The public constructor scans the root for those ids into a
 * five-slot array. The private constructor hands three of the found views to
 * ActivityProcessDoneBinding, tags the root with this binding and marks it dirty.
 */
package app.databinding;

import android.util.SparseIntArray;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.briteto.pdfreader.pdfviewer.R;

public final class ContainerBindingImpl extends ActivityProcessDoneBinding {

	public static final SparseIntArray sViewsWithIds;
	static {
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.appbar, 1);
		sViewsWithIds.put(mu.bruno.lib.R.id.toolbar, 2);
		sViewsWithIds.put(R.id.fragment_container, 3);
		sViewsWithIds.put(R.id.bannerContainer, 4);
	}

	/**
	 * The -1 start is replaced by 1 through the invalidateAll call that ends construction.
	 */
	public long mDirtyFlags = -1L;

	public ContainerBindingImpl(android.view.View root) {
		// Five slots: slot 0 holds the root and slots 1 to 4 follow sViewsWithIds.
		this(root, ViewDataBinding.mapBindings(
				null,
				root,
				5,
				null,
				sViewsWithIds
		));
	}

	private ContainerBindingImpl(android.view.View root, java.lang.Object[] bindings) {
		// Arguments go by slot: 4 is bannerContainer, 3 is fragment_container and 2 is the
		// toolbar. Slot 1, the app bar, is found but not passed on.
		super(
				null,
				root,
				((android.widget.FrameLayout) bindings[4]),
				((android.widget.FrameLayout) bindings[3]),
				((com.google.android.material.appbar.MaterialToolbar) bindings[2])
		);
		((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
		// Stores this binding in the root's tag, so code holding only the root view can recover
		// it.
		setRootTag(root);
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
