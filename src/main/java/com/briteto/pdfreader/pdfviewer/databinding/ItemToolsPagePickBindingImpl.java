/*
 * Binds the page-pick tool item layout to its views. The public constructor has mapBindings walk
 * the root into a five-slot array: slot 0 is the root LinearLayoutCompat, and slots 1 to 4 are the
 * views listed in sViewsWithIds. The private constructor hands those slots to the superclass.
 * Pending work is tracked in mDirtyFlags, which is read and written only while synchronized on the
 * instance. invalidateAll sets the flag and requests a rebind, and executeBindings just clears it,
 * because no variable values are pushed into the views here.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.briteto.pdfreader.pdfviewer.R;

public class ItemToolsPagePickBindingImpl extends ItemToolsPagePickBinding {

    /**
     * The layout has no included layouts, so mapBindings gets null for this argument.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Maps each view ID to its slot in the bindings array. These indices must match the casts
        // in the private constructor; for example, ivThumb is at slot 2 and is cast to
        // ShapeableImageView.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.frameThumb, 1);
        sViewsWithIds.put(R.id.ivThumb, 2);
        sViewsWithIds.put(R.id.ivSelect, 3);
        sViewsWithIds.put(R.id.tvPage, 4);
    }

    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat boundView0;

    public ItemToolsPagePickBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 5 is the array size: the root at slot 0 plus the four mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemToolsPagePickBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked, which matches
        // onFieldChange always returning false. The views are passed as frame 1, ivSelect 3,
        // ivThumb 2, tvPage 4, which follows the superclass parameter order rather than slot
        // order.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[2]
            , (com.google.android.material.textview.MaterialTextView) bindings[4]
            );
        this.boundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        // The root's tag is cleared before setRootTag attaches this binding to the root view.
        this.boundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is set. Any nonzero value makes hasPendingBindings report true.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports success for every variableId and never stores the value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole binding pass. After this, hasPendingBindings returns
            // false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
