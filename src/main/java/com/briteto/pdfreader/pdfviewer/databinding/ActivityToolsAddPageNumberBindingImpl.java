/*
 * Implements the page-number screen binding. A static table maps each view id to a slot in the
 * array that mapBindings fills from the inflated tree. The constructor casts those slots into the
 * parent's typed fields, tags the root, and schedules a first rebind. The dirty-flag methods carry
 * out the library's rebind cycle, but executeBindings only clears the flag because there are no
 * variables or expressions to write to views.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.briteto.pdfreader.pdfviewer.R;

public class ActivityToolsAddPageNumberBindingImpl extends ActivityToolsAddPageNumberBinding {

    /**
     * No layouts are included, so the include table stays null.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * The values give the slot in the bindings array for each id, from 1 to 21; slot 0 is kept for
     * the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.tvPreview, 3);
        sViewsWithIds.put(R.id.ivPreview, 4);
        sViewsWithIds.put(R.id.progressBar, 5);
        sViewsWithIds.put(R.id.edtStartNumber, 6);
        sViewsWithIds.put(R.id.btnPositionB, 7);
        sViewsWithIds.put(R.id.tvPositionVertical, 8);
        sViewsWithIds.put(R.id.btnPositionT, 9);
        sViewsWithIds.put(R.id.btnPositionL, 10);
        sViewsWithIds.put(R.id.tvPositionHorizontal, 11);
        sViewsWithIds.put(R.id.btnPositionR, 12);
        sViewsWithIds.put(R.id.rcvFont, 13);
        sViewsWithIds.put(R.id.rcvColor, 14);
        sViewsWithIds.put(R.id.sbAlpha, 15);
        sViewsWithIds.put(R.id.sbMargin, 16);
        sViewsWithIds.put(R.id.sbTextSize, 17);
        sViewsWithIds.put(R.id.sbShadow, 18);
        sViewsWithIds.put(R.id.frameBottom, 19);
        sViewsWithIds.put(R.id.btnContinue, 20);
        sViewsWithIds.put(R.id.bannerContainer, 21);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * Public entry point used by the library to build this binding from a component and a root
     * view.
     */
    public ActivityToolsAddPageNumberBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 22 is the twenty-one mapped ids plus the root in slot 0, and the array must be
        // this large for every index used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private ActivityToolsAddPageNumberBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument is the slot from the table above that matches the parent's parameter
        // order; for example, bannerContainer comes from slot 21 and btnContinue from slot 20. The
        // 0 means that no observable fields are tracked.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[21]
            , (com.google.android.material.button.MaterialButton) bindings[20]
            , (com.google.android.material.button.MaterialButton) bindings[7]
            , (com.google.android.material.button.MaterialButton) bindings[10]
            , (com.google.android.material.button.MaterialButton) bindings[12]
            , (com.google.android.material.button.MaterialButton) bindings[9]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[6]
            , (android.widget.FrameLayout) bindings[19]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[4]
            , (android.widget.ProgressBar) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[14]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (androidx.appcompat.widget.AppCompatSeekBar) bindings[15]
            , (androidx.appcompat.widget.AppCompatSeekBar) bindings[16]
            , (androidx.appcompat.widget.AppCompatSeekBar) bindings[18]
            , (androidx.appcompat.widget.AppCompatSeekBar) bindings[17]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[2]
            , (com.google.android.material.textview.MaterialTextView) bindings[11]
            , (com.google.android.material.textview.MaterialTextView) bindings[8]
            , (com.google.android.material.textview.MaterialTextView) bindings[3]
            );
        // Slot 0 is the root ConstraintLayout, which mapBindings fills in without using the id
        // table.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag on the root that mapBindings read to recognize the bound root.
        this.mboundView0.setTag(null);
        // Stores this binding on the root, so that later lookups on the view return this instance.
        setRootTag(root);
        // Marks the binding dirty and asks for a rebind, so executeBindings runs once after
        // construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag this binding uses; it is set under the same lock that
                // executeBindings uses to clear it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero flag means a rebind is still pending, including the all-ones starting
            // value before the first execution.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable is stored, whatever the id; the method returns true for any variableId.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, no change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole execution step; no view is updated here.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
