/*
 * Concrete binding for the basic watermark tab. It resolves the tab's views into the parent
 * class's fields and tracks whether a rebind is pending, but it has no variables or expressions,
 * so rebinding changes no view. The static sViewsWithIds table gives each view id its slot in the
 * array that mapBindings fills. The private constructor then reads each slot into its matching
 * field, with slot 0 read as the root ScrollView.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.briteto.pdfreader.pdfviewer.R;

public class FragmentToolsAddWatermarkTabBasicBindingImpl extends FragmentToolsAddWatermarkTabBasicBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 9 are listed here; slot 0, which is read as the root ScrollView below, is not
        // in the table.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cardAddWatermarkLarge, 1);
        sViewsWithIds.put(R.id.cardAddWatermarkSmall, 2);
        sViewsWithIds.put(R.id.rcvWatermark, 3);
        sViewsWithIds.put(R.id.spnWatermarkCount, 4);
        sViewsWithIds.put(R.id.btnRotateTrBl, 5);
        sViewsWithIds.put(R.id.btnRotateNone, 6);
        sViewsWithIds.put(R.id.btnRotateTlBr, 7);
        sViewsWithIds.put(R.id.sbAlpha, 8);
        sViewsWithIds.put(R.id.sbMargin, 9);
    }
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public FragmentToolsAddWatermarkTabBasicBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 10 is the highest slot, 9, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentToolsAddWatermarkTabBasicBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // For example, the table maps btnRotateNone to slot 6, so bindings[6] is the first view
        // argument; every other argument is chosen the same way.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[6]
            , (com.google.android.material.button.MaterialButton) bindings[7]
            , (com.google.android.material.button.MaterialButton) bindings[5]
            , (com.google.android.material.card.MaterialCardView) bindings[1]
            , (com.google.android.material.card.MaterialCardView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (androidx.appcompat.widget.AppCompatSeekBar) bindings[8]
            , (androidx.appcompat.widget.AppCompatSeekBar) bindings[9]
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[4]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Removes the tag the root carried from the layout, and setRootTag then stores this
        // binding on root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones start value with a single bit, so hasPendingBindings
                // reports true until executeBindings runs.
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
            // No value is read or stored, and true is returned for any id.
            return true;
        }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // This only resets the flag and writes no view, so a rebind after invalidateAll leaves
            // the views as they were.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
