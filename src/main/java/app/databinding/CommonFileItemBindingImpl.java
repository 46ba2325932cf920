/*
 * Concrete row binding that forwards the four views to CommonFileItemBinding and keeps only a
 * dirty flag. invalidateAll sets the flag and requests a rebind, executeBindings clears it, and
 * hasPendingBindings reports it. No variable is stored and no field is observed, so a rebind
 * changes no view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;

import com.briteto.pdfreader.pdfviewer.R;

public final class CommonFileItemBindingImpl extends CommonFileItemBinding {

	/**
	 * Maps view ids to slots in the array the runtime fills while scanning a row; for example,
	 * R.id.tvDate lands in slot 3.
	 */
	public static final SparseIntArray sViewsWithIds;
	static {
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.ivFileType, 1);
		sViewsWithIds.put(R.id.tvName, 2);
		sViewsWithIds.put(R.id.tvDate, 3);
		sViewsWithIds.put(R.id.tvSize, 4);
	}

	/**
	 * Starts at 0 because this constructor does not call invalidateAll, so a new instance reports
	 * no pending bindings.
	 */
	public long mDirtyFlags;

	public CommonFileItemBindingImpl(DataBindingComponent bindingComponent, View root,
									 AppCompatImageView ivFileType,
									 AppCompatTextView tvName,
									 AppCompatTextView tvDate,
									 AppCompatTextView tvSize) {
		super(bindingComponent, root, ivFileType, tvName, tvDate, tvSize);
	}

	@Override
	public final void executeBindings() {
		// The lock pairs with the ones in invalidateAll and hasPendingBindings, so a flag set from
		// another thread is either cleared here or still seen afterwards.
		synchronized(this) {
			this.mDirtyFlags = 0;
		}
	}

	@Override
	public final void invalidateAll() {
		synchronized(this) {
			this.mDirtyFlags = 1;
		}
		// requestRebind schedules executePendingBindings rather than running it at once.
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
		// Accepts any id and value without storing them and returns true.
		boolean variableSet = true;
		return variableSet;
	}

	@Override
	public final boolean onFieldChange(int index, java.lang.Object object, int fieldId) {
		return false;
	}

    /** Public so that the app's DataBinderMapperImpl can attach a binding it builds to its root. */
    @Override
    public void setRootTag(android.view.View view) {
        // ViewDataBinding stores this binding in the view's tag, where DataBindingUtil.getBinding
        // on the root finds it.
        super.setRootTag(view);
    }
}
