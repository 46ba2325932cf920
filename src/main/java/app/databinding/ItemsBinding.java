/*
 * Concrete binding for a layout whose root FrameLayout holds the rcvItems RecyclerView, which it
 * hands to FragmentToolsImageResultBinding. The constructor finds both views with mapBindings,
 * attaches this binding to the root and marks it dirty; the binding callbacks only set and clear
 * that flag.
 */
package app.databinding;

import android.view.View;

import com.briteto.pdfreader.pdfviewer.R;

public final class ItemsBinding extends FragmentToolsImageResultBinding  {

    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rcvItems, 1);
    }
    public long mDirtyFlags = -1L;
    public final android.widget.FrameLayout mboundView0;

    public ItemsBinding(View root) {
        // 2 slots: the root at 0 and rcvItems at 1, as set in sViewsWithIds.
        this(root, mapBindings(null, root, 2, null, sViewsWithIds));
    }
    private ItemsBinding(View root, Object[] bindings) {
        super(null, root
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the layout tag that mapBindings used to recognise the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty flag and asks the superclass to schedule executeBindings.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }
    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0L;
        }
    }
}
