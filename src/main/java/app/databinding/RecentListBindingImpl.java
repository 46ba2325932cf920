/*
 * Concrete binding for the recent-items layout. It takes its empty-state label from the caller and
 * passes it to RecentFragmentBinding, leaving view lookup and root tagging to whoever builds it.
 * Its dirty flag only records pending rebinds, since executeBindings sets no view values.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.briteto.pdfreader.pdfviewer.R;

public final class RecentListBindingImpl extends RecentFragmentBinding  {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.rvRecent, 1);
        sViewsWithIds.put(R.id.llEmptyRecent, 2);
        sViewsWithIds.put(R.id.ivEmpty, 3);
        sViewsWithIds.put(R.id.tvEmptyText, 4);
    }

    /**
     * Defaults to 0 because the constructor does not call invalidateAll, so a binding built here
     * reports no pending bindings at first.
     */
    public long dirtyFlags;

    public RecentListBindingImpl(DataBindingComponent bindingComponent, View root, TextView emptyText) {
        super(bindingComponent, root, emptyText);
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
                dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        // Only resets the flag under the lock. No view is touched, so a pending rebind finishes
        // with no visible change.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }

    /** Public so that the app's DataBinderMapperImpl can attach a binding it builds to its root. */
    @Override
    public void setRootTag(android.view.View view) {
        super.setRootTag(view);
    }
}
