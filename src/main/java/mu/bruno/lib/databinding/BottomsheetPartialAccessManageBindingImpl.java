/*
 * Concrete binding for the partial-access bottom sheet that holds no variables. The public
 * constructor maps the tree into a four-slot array with the root LinearLayout in slot 0 and the
 * three id-mapped text views in slots 1 to 3. It passes those slots to the parent in the order the
 * parent's constructor expects, then attaches itself to the root and marks a rebind as pending.
 * The single dirty bit is set by invalidateAll and cleared by executeBindings, both under the
 * instance lock.
 */
package mu.bruno.lib.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import mu.bruno.lib.R;

public class BottomsheetPartialAccessManageBindingImpl extends BottomsheetPartialAccessManageBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 3 are read back in reverse in the private constructor: 3 becomes tvCancel, 2
        // the grant view and 1 the select view.
        sViewsWithIds.put(R.id.tv_select_more_photo_video, 1);
        sViewsWithIds.put(R.id.tv_grant_full_access_photo_video, 2);
        sViewsWithIds.put(R.id.tv_cancel, 3);
    }
    @NonNull
    private final LinearLayout mboundView0;

    public BottomsheetPartialAccessManageBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // 4 is the array size, the root at index 0 plus three id-mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private BottomsheetPartialAccessManageBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // The parent takes cancel, grant, select in that order, so the slots go in as 3, 2, 1.
        // Changing an id index above means changing this list to match.
        super(bindingComponent, root, 0
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's plain tag after mapping, before setRootTag attaches this binding to
        // it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts dirty, so the first rebind pass runs even though it has no views to update.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag, because nothing here is observed.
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
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole rebind, since no text is bound from variables.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
