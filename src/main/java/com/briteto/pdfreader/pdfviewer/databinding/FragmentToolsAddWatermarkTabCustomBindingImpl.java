/*
 * Concrete binding for the custom watermark tab. It places each of the tab's seventeen views into
 * the matching parent field and keeps a single dirty flag for pending rebinds. sViewsWithIds gives
 * every view id a slot in the array that mapBindings fills, and the private constructor reads slot
 * 0 as the root ScrollView and the other slots as the parent's fields. There are no variables or
 * observed fields, so the rebind requested at construction only clears the flag and leaves every
 * view as it is.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.briteto.pdfreader.pdfviewer.R;

public class FragmentToolsAddWatermarkTabCustomBindingImpl extends FragmentToolsAddWatermarkTabCustomBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots run from 1 to 17 in the order the views are listed; slot 0 is kept for the root
        // and has no entry here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cardLogo, 1);
        sViewsWithIds.put(R.id.tvLogo, 2);
        sViewsWithIds.put(R.id.ivLogo, 3);
        sViewsWithIds.put(R.id.ivLogoRemove, 4);
        sViewsWithIds.put(R.id.edtBranchName, 5);
        sViewsWithIds.put(R.id.rcvFont, 6);
        sViewsWithIds.put(R.id.rcvColor, 7);
        sViewsWithIds.put(R.id.swLogoTint, 8);
        sViewsWithIds.put(R.id.swLogoShadow, 9);
        sViewsWithIds.put(R.id.spnWatermarkCount, 10);
        sViewsWithIds.put(R.id.btnRotateTrBl, 11);
        sViewsWithIds.put(R.id.btnRotateNone, 12);
        sViewsWithIds.put(R.id.btnRotateTlBr, 13);
        sViewsWithIds.put(R.id.sbAlpha, 14);
        sViewsWithIds.put(R.id.sbMargin, 15);
        sViewsWithIds.put(R.id.sbTextSize, 16);
        sViewsWithIds.put(R.id.sbShadow, 17);
    }
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public FragmentToolsAddWatermarkTabCustomBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 18 is the highest slot, 17, plus one; a view added to the table at
        // slot 18 needs this size raised.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private FragmentToolsAddWatermarkTabCustomBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // For example, the table puts rcvFont at 6 and rcvColor at 7, but the parent takes
        // rcvColor first, so bindings[7] comes before bindings[6]. The same swap holds for
        // swLogoTint at 8 and swLogoShadow at 9.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[12]
            , (com.google.android.material.button.MaterialButton) bindings[13]
            , (com.google.android.material.button.MaterialButton) bindings[11]
            , (com.google.android.material.card.MaterialCardView) bindings[1]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (androidx.appcompat.widget.AppCompatSeekBar) bindings[14]
            , (androidx.appcompat.widget.AppCompatSeekBar) bindings[15]
            , (androidx.appcompat.widget.AppCompatSeekBar) bindings[17]
            , (androidx.appcompat.widget.AppCompatSeekBar) bindings[16]
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[10]
            , (com.google.android.material.materialswitch.MaterialSwitch) bindings[9]
            , (com.google.android.material.materialswitch.MaterialSwitch) bindings[8]
            , (com.google.android.material.textview.MaterialTextView) bindings[2]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Removes the tag the root carried from the layout, and setRootTag then records this
        // binding on root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones start value with a single bit and asks for a rebind, so
                // hasPendingBindings stays true until executeBindings runs.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads the flag under the same lock that invalidateAll and executeBindings use to
            // write it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
            // Nothing is read or stored; true is returned for every variable id.
            return true;
        }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // This only resets the flag and writes no view, so hasPendingBindings turns false
            // after it runs.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
