/*
 * Concrete binding for the ad bottom sheet. It finds the layout's views by id, passes three of
 * them to AdsBottomSheetBinding and tracks a single dirty flag. There are no variables or observed
 * fields, so a rebind only clears that flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.button.MaterialButton;

public final class AdFreeBinding extends AdsBottomSheetBinding {
    /**
     * Maps view ids to slots in the bindings array. Slot 0 is the root, so the ids use slots 1
     * through 8 and mapBindings is asked for 9 slots.
     */
    public static final SparseIntArray viewIdIndexMap;

    public long dirtyFlags;

    // The layout's views are mapped once and handed to the private constructor.
    public AdFreeBinding(View root) {
        this(root, ViewDataBinding.mapBindings(null, root, 9, null, viewIdIndexMap));
    }

    private AdFreeBinding(View root, Object[] bindings) {
        // Slots 1, 8 and 5 become btnCancel, btnGetAdFree and tvDesc2. The views in slots 2, 3, 4,
        // 6 and 7 are mapped but not kept.
        super(null, root, (AppCompatImageButton) bindings[1], (MaterialButton) bindings[8], (AppCompatTextView) bindings[5]);
        // Set to all bits first; invalidateAll then narrows the flag to 1 and requests the first
        // rebind.
        this.dirtyFlags = -1;
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value counts as pending.
            if (this.dirtyFlags != 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int bindingField) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        // Reports every variable id as accepted while storing nothing.
        return true;
    }

    static {
        viewIdIndexMap = new SparseIntArray();
        viewIdIndexMap.put(R.id.btnCancel, 1);
        viewIdIndexMap.put(R.id.cardBestOffer, 2);
        viewIdIndexMap.put(R.id.tvTitle, 3);
        viewIdIndexMap.put(R.id.tvDesc, 4);
        viewIdIndexMap.put(R.id.tvDesc2, 5);
        viewIdIndexMap.put(R.id.ivThumb, 6);
        viewIdIndexMap.put(R.id.cardEnjoy, 7);
        viewIdIndexMap.put(R.id.btnGetAdFree, 8);
    }
}
