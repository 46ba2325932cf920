/*
 * Binds the cloud document list row. It maps the inflated layout into four slots: the root, an
 * included common file item, and the favorite and menu buttons. The buttons and the included
 * binding go to the parent class. A dirty-flag word tracks state: bit 0 marks a change in the
 * included binding, and bit 1 is set by invalidateAll. Invalidation, pending checks, lifecycle
 * owner and execution all forward to the included commonFile binding, so it rebinds along with
 * this row.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.briteto.pdfreader.pdfviewer.R;

public class ItemCloudDocumentBindingImpl extends ItemCloudDocumentBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Four slots in all; slot 0 is the root, which includes layout_common_file_item into slot
        // 1.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"layout_common_file_item"},
            new int[] {1},
            new int[] {R.layout.layout_common_file_item});
        // Views reached by id: btnFavorite lands in slot 2 and btnMenu in slot 3, matching the
        // casts in the private constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.btnFavorite, 2);
        sViewsWithIds.put(R.id.btnMenu, 3);
    }
    // views
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView0;

    public ItemCloudDocumentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemCloudDocumentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields; the included binding is field 0, which
        // onFieldChange routes to onChangeCommonFile.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[3]
            , (com.briteto.pdfreader.pdfviewer.databinding.LayoutCommonFileItemBinding) bindings[1]
            );
        // Links commonFile to this binding as its container, so the include is managed through
        // this row.
        setContainedBinding(this.commonFile);
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        // Clears the tag that mapping used to find the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last, so the first rebind is requested only after every field above is set; it also
        // replaces the all-ones start value of mDirtyFlags with 0x2.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs, so bit 0 is dropped and only bit 1 remains; the child is
        // invalidated after the lock is released.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        commonFile.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending child counts as pending here even when this binding's own flags are zero.
        if (commonFile.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        commonFile.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCommonFile((com.briteto.pdfreader.pdfviewer.databinding.LayoutCommonFileItemBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCommonFile(com.briteto.pdfreader.pdfviewer.databinding.LayoutCommonFileItemBinding CommonFile, int fieldId) {
        switch (fieldId) {
            case com.briteto.pdfreader.pdfviewer.BR._all: {
                synchronized(this) {
                        // Only the _all field id marks the include dirty; any other id returns
                        // false and leaves the flags unchanged.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the child runs, so a change reported during
            // executeBindingsOn sets a fresh bit that survives this pass.
            mDirtyFlags = 0;
        }
        executeBindingsOn(commonFile);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): commonFile
        flag 1 (0x2L): null
    flag mapping end*/
}
