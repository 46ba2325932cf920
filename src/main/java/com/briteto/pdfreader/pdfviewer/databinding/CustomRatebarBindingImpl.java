/*
 * Builds the concrete data binding for the rating-dialog layout whose fields are declared in
 * CustomRatebarBinding. A static table maps each view id to a slot, and mapBindings fills an array
 * of those slots from the inflated tree. The private constructor hands the slots to the superclass
 * by index. The layout declares no variables or observed fields, so the dirty-flag cycle only
 * clears its flag and never sets any view value.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.briteto.pdfreader.pdfviewer.R;

public class CustomRatebarBindingImpl extends CustomRatebarBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers start at 1 because slot 0 of the bindings array is taken by the root
        // ConstraintLayout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ivCancelRate, 1);
        sViewsWithIds.put(R.id.ivRate, 2);
        sViewsWithIds.put(R.id.tvTitleRate, 3);
        sViewsWithIds.put(R.id.rateMsgText, 4);
        sViewsWithIds.put(R.id.rateMsgDes, 5);
        sViewsWithIds.put(R.id.ratingBar, 6);
        sViewsWithIds.put(R.id.rateText, 7);
        sViewsWithIds.put(R.id.rateImage, 8);
        sViewsWithIds.put(R.id.btnFeedback, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public CustomRatebarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots are needed: the root at index 0 plus the nine ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private CustomRatebarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields. Each cast must match the slot number in the table, for
        // example btnFeedback was put at 9, so bindings[9] is the AppCompatButton.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[9]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (me.zhanghai.android.materialratingbar.MaterialRatingBar) bindings[6]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag on the root view.
        this.mboundView0.setTag(null);
        // Records this binding on the root so it can later be retrieved from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the single dirty bit. requestRebind then schedules executeBindings, which
                // clears it again.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind is still owed. The check is synchronized because the
            // flags are also written in invalidateAll and executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so the id and value are ignored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no change can mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate, so executing bindings only marks the work
            // done.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
