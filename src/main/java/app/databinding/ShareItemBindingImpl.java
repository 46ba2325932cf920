/*
 * Concrete binding for an image-result list item with a thumbnail, name and description texts and
 * a share button. The caller supplies all four views, and they are handed to
 * ToolsImageResultItemBinding. The class does no view lookup or data binding itself; the dirty
 * flag only tracks requested rebinds and executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

public final class ShareItemBindingImpl extends ToolsImageResultItemBinding  {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.ivThumb, 1);
        sViewsWithIds.put(R.id.tvName, 2);
        sViewsWithIds.put(R.id.tvDesc, 3);
        sViewsWithIds.put(R.id.btnShare, 4);
    }

    public long dirtyFlags;

    public ShareItemBindingImpl(DataBindingComponent bindingComponent, View root, MaterialButton btnShare, ShapeableImageView ivThumb, AppCompatTextView tvName, AppCompatTextView tvDesc) {
        // The argument order differs from the id map: the button comes first here but has slot 4
        // there.
        super(bindingComponent, root, btnShare, ivThumb, tvName, tvDesc);
    }

    @Override
    public final void invalidateAll() {
        // Locking makes this write visible to hasPendingBindings and executeBindings when they run
        // on other threads.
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
        // Accepts every variable id and reports it as set, though nothing is stored.
        boolean variableSet = true;
            return variableSet;    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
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
