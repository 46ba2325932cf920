/*
 * Concrete binding for the sort dialog. A static table maps each view id to a slot in the array
 * that mapBindings fills from the inflated tree. The public constructor builds that array, and the
 * private one casts each slot into the matching field of DialogSortBinding. The layout has no
 * variables or observed fields, so the dirty-flag cycle only sets a flag in invalidateAll and
 * clears it in executeBindings, both under the object's lock.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.briteto.pdfreader.pdfviewer.R;

public class DialogSortBindingImpl extends DialogSortBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 13 are indices into the bindings array, and slot 0 is left for the root. Any
        // change to a number here must match the casts in the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvSort, 1);
        sViewsWithIds.put(R.id.view1, 2);
        sViewsWithIds.put(R.id.radioGroup1, 3);
        sViewsWithIds.put(R.id.rbTitle, 4);
        sViewsWithIds.put(R.id.rbType, 5);
        sViewsWithIds.put(R.id.rbDate, 6);
        sViewsWithIds.put(R.id.rbSize, 7);
        sViewsWithIds.put(R.id.viewSort, 8);
        sViewsWithIds.put(R.id.radioGroup2, 9);
        sViewsWithIds.put(R.id.rbAscending, 10);
        sViewsWithIds.put(R.id.rbDescending, 11);
        sViewsWithIds.put(R.id.btnSortCancel, 12);
        sViewsWithIds.put(R.id.btnDone, 13);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public DialogSortBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the array size: the root in slot 0 plus the 13 mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private DialogSortBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[13]
            , (androidx.appcompat.widget.AppCompatButton) bindings[12]
            , (android.widget.RadioGroup) bindings[3]
            , (android.widget.RadioGroup) bindings[9]
            , (android.widget.RadioButton) bindings[10]
            , (android.widget.RadioButton) bindings[6]
            , (android.widget.RadioButton) bindings[11]
            , (android.widget.RadioButton) bindings[7]
            , (android.widget.RadioButton) bindings[4]
            , (android.widget.RadioButton) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[8]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 marks the one pending rebind. requestRebind then schedules
                // executeBindings, which clears it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag counts as pending. That includes the all-ones starting value of
            // mDirtyFlags, so a new binding reads as pending before its first executeBindings.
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

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No bindings run here; clearing the flags is the whole work, so hasPendingBindings
            // returns false afterward.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
