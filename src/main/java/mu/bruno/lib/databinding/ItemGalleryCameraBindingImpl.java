/*
 * Concrete binding for item_gallery_camera with no variables. Its root is a ConstraintLayout in
 * slot 0 and the iv_image view is in slot 1. The public constructor maps the tree into that
 * two-slot array, passes slot 1 up as ivImage, attaches itself to the root and requests a first
 * rebind. Because nothing is bound from data, executeBindings only clears mDirtyFlags, and
 * hasPendingBindings reports whether it is nonzero, both under the instance lock.
 */
package mu.bruno.lib.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import mu.bruno.lib.R;

public class ItemGalleryCameraBindingImpl extends ItemGalleryCameraBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Index 1 must match the bindings[1] cast below, because index 0 is taken by the root.
        sViewsWithIds.put(R.id.iv_image, 1);
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    public ItemGalleryCameraBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // 2 slots cover the root plus the single id-mapped ImageView; sIncludes is null, so no
        // included layouts are mapped.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemGalleryCameraBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Removes the root's plain tag once mapping is done, so the setRootTag call that follows
        // can attach this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // mDirtyFlags starts as all ones from its initializer, and this call narrows it to 1 and
        // requests a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used, because there is nothing to observe.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, which includes the initial all-ones value.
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
            // With no variables, a rebind has no views to update and only resets the flag.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
