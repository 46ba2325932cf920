/*
 * Concrete binding for the confirmation dialog layout. The public constructor collects views by ID
 * with mapBindings, passes the cancel and delete buttons to the superclass, then attaches this
 * binding to the root and marks it dirty; with no variables or observable fields, binding work is
 * only setting and clearing a dirty flag.
 */
package app.databinding;

import android.view.View;

import com.briteto.pdfreader.pdfviewer.R;

public final class ConfirmDialogBinding extends ConfirmationDialogBinding  {

    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tvConfirmText, 1);
        sViewsWithIds.put(R.id.btnCancel, 2);
        sViewsWithIds.put(R.id.btnDelete, 3);
    }
    /**
     * All bits set, so the binding counts as pending from construction until the first
     * executeBindings.
     */
    public long mDirtyFlags = -1L;

    public ConfirmDialogBinding(View root) {
        // mapBindings has to run before super, which Java only allows by delegating to the private
        // constructor; 4 slots: the root at 0 plus the three mapped IDs.
        this(root, mapBindings(null, root, 4, null, sViewsWithIds));
    }
    private ConfirmDialogBinding(View root, Object[] bindings) {
        super(null, root
            , (androidx.appcompat.widget.AppCompatButton) bindings[2]
            , (androidx.appcompat.widget.AppCompatButton) bindings[3]
            );
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        // Attaches this binding to the root view so it can be looked up from the view later.
        setRootTag(root);
        // Sets the dirty flag and requests the first rebind once the fields are wired.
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

    /** Public so that the app's DataBinderMapperImpl can attach a binding it builds to its root. */
    @Override
    public void setRootTag(android.view.View view) {
        super.setRootTag(view);
    }
}
