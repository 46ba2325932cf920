/*
 * Concrete binding for the PDF result layout. A static table assigns slots 2 to 20 to view ids,
 * mapBindings fills a 21-slot array from the inflated tree, and the private constructor passes
 * those slots to the parent constructor, wrapping slot 2 in a nested rating binding when that slot
 * is filled. Slots 0 and 1 hold the root ScrollView and an inner ConstraintLayout, which are kept
 * privately here. Because setVariable stores nothing and no fields are observed, rebinding only
 * sets and clears one dirty value.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.briteto.pdfreader.pdfviewer.R;

public class FragmentToolsPdfResultBindingImpl extends FragmentToolsPdfResultBinding  {

    /**
     * With no included layouts declared, the rate_layout view is mapped like any other view with
     * an id and is wrapped by hand in the constructor.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Id-to-slot table; slots 0 and 1 have no entry here and are not looked up by id.
     */
    @NonNull
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rate_layout, 2);
        sViewsWithIds.put(R.id.ivThumb, 3);
        sViewsWithIds.put(R.id.layoutContent, 4);
        sViewsWithIds.put(R.id.tvName, 5);
        sViewsWithIds.put(R.id.tvDate, 6);
        sViewsWithIds.put(R.id.tvSize, 7);
        sViewsWithIds.put(R.id.btnShare, 8);
        sViewsWithIds.put(R.id.btnOpen, 9);
        sViewsWithIds.put(R.id.tvEdit, 10);
        sViewsWithIds.put(R.id.layoutTools1, 11);
        sViewsWithIds.put(R.id.layoutMergePdf, 12);
        sViewsWithIds.put(R.id.layoutSplitPdf, 13);
        sViewsWithIds.put(R.id.layoutManagePage, 14);
        sViewsWithIds.put(R.id.layoutExtractPage, 15);
        sViewsWithIds.put(R.id.layoutTools2, 16);
        sViewsWithIds.put(R.id.layoutAddWatermark, 17);
        sViewsWithIds.put(R.id.layoutAddPageNumber, 18);
        sViewsWithIds.put(R.id.layoutSignPdf, 19);
        sViewsWithIds.put(R.id.layoutPrintPdf, 20);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

    /**
     * 21 slots: the two slots 0 and 1, plus slots 2 through 20 for the ids.
     */
    public FragmentToolsPdfResultBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    /**
     * Arguments follow the parent's parameter order: btnOpen comes first and takes bindings[9]
     * because R.id.btnOpen maps to 9, then btnShare takes bindings[8]. Slot 2 goes through
     * LayoutRateRoboBinding.bind only when a view was found; otherwise rateLayout is null.
     */
    private FragmentToolsPdfResultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[9]
            , (com.google.android.material.button.MaterialButton) bindings[8]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[3]
            , (com.briteto.pdfreader.pdfviewer.tools.common.SquareShapeableImageView) bindings[18]
            , (com.briteto.pdfreader.pdfviewer.tools.common.SquareShapeableImageView) bindings[17]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[4]
            , (com.briteto.pdfreader.pdfviewer.tools.common.SquareShapeableImageView) bindings[15]
            , (com.briteto.pdfreader.pdfviewer.tools.common.SquareShapeableImageView) bindings[14]
            , (com.briteto.pdfreader.pdfviewer.tools.common.SquareShapeableImageView) bindings[12]
            , (com.briteto.pdfreader.pdfviewer.tools.common.SquareShapeableImageView) bindings[20]
            , (com.briteto.pdfreader.pdfviewer.tools.common.SquareShapeableImageView) bindings[19]
            , (com.briteto.pdfreader.pdfviewer.tools.common.SquareShapeableImageView) bindings[13]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[11]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[16]
            , (bindings[2] != null) ? com.briteto.pdfreader.pdfviewer.databinding.LayoutRateRoboBinding.bind((android.view.View) bindings[2]) : null
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            );
        // The root and the inner ConstraintLayout are kept only in private fields; their tags are
        // cleared after mapBindings has used them.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Stores this binding on the root, so a binding lookup from that view returns this
        // instance.
        setRootTag(root);
        // Sets the pending flag and schedules the first executeBindings pass.
        invalidateAll();
    }

    /**
     * The flag is written under the lock, and the rebind is scheduled after the lock is released.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Reports pending work while mDirtyFlags is non-zero, which holds from construction until the
     * first executeBindings.
     */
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
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * Local field count is 0, so no observed field can report a change, and every call returns
     * false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    /**
     * There is nothing to evaluate: clearing the flag makes hasPendingBindings return false
     * afterwards.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
