/*
 * Provides a ToolsManagePageItemBinding for one page row, holding delete, rotate and move buttons,
 * a thumbnail and a page label, all passed in through the constructor. It binds no variables, and
 * dirtyFlags, guarded by the instance lock, is its only state: invalidateAll sets it and
 * executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.textview.MaterialTextView;

public final class ToolsManagePageBindingImpl extends ToolsManagePageItemBinding {
    @Override
    public final boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    @Override
    public final boolean setVariable(int i, Object obj) {
        return true;
    }

    /**
     * Maps six ids to slots 1 to 6; frameThumb has a slot but no field in the superclass.
     */
    public static final SparseIntArray viewIdMap;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdMap = sparseIntArray;


        sparseIntArray.put(R.id.frameThumb, 1);
        sparseIntArray.put(R.id.ivThumb, 2);
        sparseIntArray.put(R.id.tvPage, 3);
        sparseIntArray.put(R.id.btnDelete, 4);
        sparseIntArray.put(R.id.btnRotate, 5);
        sparseIntArray.put(R.id.btnMove, 6);
    }

    /**
     * Stays at zero until invalidateAll runs, since the constructor does not set it.
     */
    public long dirtyFlags;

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

    public ToolsManagePageBindingImpl(DataBindingComponent bindingComponent, View root, AppCompatImageButton deleteButton, AppCompatImageButton rotateButton, AppCompatImageButton moveButton, AppCompatImageView thumbnailView, MaterialTextView pageText) {
        // The three AppCompatImageButton arguments share a type, so passing them out of order
        // compiles but wires the wrong buttons.
        super(bindingComponent, root, deleteButton, rotateButton, moveButton, thumbnailView, pageText);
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
