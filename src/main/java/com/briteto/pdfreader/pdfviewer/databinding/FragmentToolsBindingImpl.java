/*
 * Concrete binding for the tools layout: a static table maps each view id to a slot number,
 * mapBindings walks the inflated tree into an 18-slot array, and the private constructor hands
 * each slot to the matching field of the parent class. Nothing is stored by setVariable and no
 * fields are observed, so the rebind cycle only tracks one dirty value. The constructor sets it
 * through invalidateAll, and executeBindings clears it without touching any view.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.briteto.pdfreader.pdfviewer.R;

public class FragmentToolsBindingImpl extends FragmentToolsBinding  {

    /**
     * No included layouts are described, so mapBindings treats every slot as a plain view.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Id-to-slot table; slot 0 is kept for the root ScrollView, which has no entry here, so the
     * ids occupy slots 1 to 17.
     */
    @NonNull
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layoutSummarizePdf, 1);
        sViewsWithIds.put(R.id.layoutTranslatePdf, 2);
        sViewsWithIds.put(R.id.layoutMergePdf, 3);
        sViewsWithIds.put(R.id.layoutSplitPdf, 4);
        sViewsWithIds.put(R.id.layoutManagePage, 5);
        sViewsWithIds.put(R.id.layoutExtractPage, 6);
        sViewsWithIds.put(R.id.layoutAddWatermark, 7);
        sViewsWithIds.put(R.id.layoutAddPageNumber, 8);
        sViewsWithIds.put(R.id.layoutSignPdf, 9);
        sViewsWithIds.put(R.id.layoutPrintPdf, 10);
        sViewsWithIds.put(R.id.layoutImageToPdf, 11);
        sViewsWithIds.put(R.id.layoutDocxToPdf, 12);
        sViewsWithIds.put(R.id.layoutPptToPdf, 13);
        sViewsWithIds.put(R.id.layoutXlsxToPdf, 14);
        sViewsWithIds.put(R.id.layoutLockPdf, 15);
        sViewsWithIds.put(R.id.layoutUnlockPdf, 16);
        sViewsWithIds.put(R.id.layoutCloud, 17);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    /**
     * Array size 18 is one root slot plus the 17 id slots; a smaller size could not hold index 17.
     */
    public FragmentToolsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    /**
     * Arguments follow the parent constructor's parameter order, not slot order: the first one,
     * layoutAddPageNumber, takes bindings[8] because R.id.layoutAddPageNumber maps to 8. Local
     * field count 0 matches the empty onFieldChange.
     */
    private FragmentToolsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.briteto.pdfreader.pdfviewer.tools.common.SquareShapeableImageView) bindings[8]
            , (com.briteto.pdfreader.pdfviewer.tools.common.SquareShapeableImageView) bindings[7]
            , (com.briteto.pdfreader.pdfviewer.tools.common.SquareShapeableImageView) bindings[17]
            , (com.briteto.pdfreader.pdfviewer.tools.common.SquareShapeableImageView) bindings[12]
            , (com.briteto.pdfreader.pdfviewer.tools.common.SquareShapeableImageView) bindings[6]
            , (com.briteto.pdfreader.pdfviewer.tools.common.SquareShapeableImageView) bindings[11]
            , (com.briteto.pdfreader.pdfviewer.tools.common.SquareShapeableImageView) bindings[15]
            , (com.briteto.pdfreader.pdfviewer.tools.common.SquareShapeableImageView) bindings[5]
            , (com.briteto.pdfreader.pdfviewer.tools.common.SquareShapeableImageView) bindings[3]
            , (com.briteto.pdfreader.pdfviewer.tools.common.SquareShapeableImageView) bindings[13]
            , (com.briteto.pdfreader.pdfviewer.tools.common.SquareShapeableImageView) bindings[10]
            , (com.briteto.pdfreader.pdfviewer.tools.common.SquareShapeableImageView) bindings[9]
            , (com.briteto.pdfreader.pdfviewer.tools.common.SquareShapeableImageView) bindings[4]
            , (com.briteto.pdfreader.pdfviewer.tools.common.SquareShapeableImageView) bindings[1]
            , (com.briteto.pdfreader.pdfviewer.tools.common.SquareShapeableImageView) bindings[2]
            , (com.briteto.pdfreader.pdfviewer.tools.common.SquareShapeableImageView) bindings[16]
            , (com.briteto.pdfreader.pdfviewer.tools.common.SquareShapeableImageView) bindings[14]
            );
        // The root is found as slot 0 through its tag rather than an id; the tag is cleared once
        // mapBindings has used it.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view, so a later lookup of the binding from that view
        // returns this instance.
        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings pass.
        invalidateAll();
    }

    /**
     * The flag is written under the instance lock, and requestRebind runs after the lock is
     * released.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * True from construction until executeBindings clears the flag; after that, only invalidateAll
     * can make it true again.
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
     * Local field count is 0, so no observed field exists to report a change, and every call
     * returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    /**
     * There are no expressions to evaluate, so this only clears the flag and updates no view.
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
