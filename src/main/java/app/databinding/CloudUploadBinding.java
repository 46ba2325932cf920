/*
 * Concrete binding for the cloud empty-document layout with no variables or observable fields, so
 * its data-binding callbacks only track one dirty flag: invalidateAll sets it and requests a
 * rebind, executeBindings clears it, and hasPendingBindings reports it.
 */
package app.databinding;

import android.view.View;

import com.briteto.pdfreader.pdfviewer.R;

public final class CloudUploadBinding extends LayoutCloudEmptyDocumentBinding  {

    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.btnUpload, 1);
    }
    /**
     * Left at 0 and not set by the constructor, so hasPendingBindings returns false until
     * invalidateAll runs.
     */
    public long mDirtyFlags;

    public CloudUploadBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, com.google.android.material.button.MaterialButton button) {
        super(bindingComponent, root, button);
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
