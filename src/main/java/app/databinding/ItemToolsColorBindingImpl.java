/*
 * Builds the color-item binding from an inflated tree. mapBindings fills two slots: slot 0 with
 * the root FrameLayout and slot 1 with the view whose id is ivColor. The private constructor casts
 * them, keeps the frame in rootFrame, tags the root and requests a rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class ItemToolsColorBindingImpl extends ItemToolsColorBinding {

    /**
     * All bits are set until the constructor's invalidateAll replaces them with 0x1.
     */
    public long dirtyFlags = -1L;

    public final FrameLayout rootFrame;

    public static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.ivColor, 1);
    }

    public ItemToolsColorBindingImpl(View root) {
        // Two slots: ivColor's mapped index 1, plus slot 0 for the root.
        this(root, ViewDataBinding.mapBindings(null, root, 2, null, viewIdMap));
    }

    private ItemToolsColorBindingImpl(View root, Object[] bindings) {
        super(null, root, (ShapeableImageView) bindings[1]);
        this.rootFrame = (FrameLayout) bindings[0];
        // Clears the plain tag that marked this view for mapBindings, before setRootTag attaches
        // the binding to the root.
        this.rootFrame.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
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
            this.dirtyFlags = 0;
        }
    }

}
