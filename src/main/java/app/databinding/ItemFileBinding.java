/*
 * Binding for a file row whose root includes layout_common_file_item as a nested binding, next to
 * a selection icon. Its dirty state combines its own mDirtyFlags with the included binding's
 * state. The pending check, execution, invalidation and lifecycle owner are all forwarded to
 * includedItem. The static tables tell the mapper where the include and the ivSelect view sit
 * among the mapped slots.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.briteto.pdfreader.pdfviewer.R;

public final class ItemFileBinding extends ItemToolsDocumentPickBinding {

    /**
     * Describes the include: at root index 0, the layout named layout_common_file_item is placed
     * in binding slot 1.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        // Three slots in total: the root, the included layout and ivSelect.
        ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(3);
        sIncludes = includedLayouts;
        includedLayouts.setIncludes(0, new String[]{"layout_common_file_item"}, new int[]{1}, new int[]{R.layout.layout_common_file_item});
        SparseIntArray viewsWithIds = new SparseIntArray();
        sViewsWithIds = viewsWithIds;
        // ivSelect takes slot 2, after the include in slot 1.
        viewsWithIds.put(R.id.ivSelect, 2);
    }

    public ItemFileBinding(DataBindingComponent bindingComponent, View view, CommonFileItemBinding commonFileItemBinding, AppCompatImageView appCompatImageView) {
        super(bindingComponent, view, commonFileItemBinding, appCompatImageView);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Its own flags are checked first under the lock; the included binding is asked only
            // when this one is clean.
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (!this.includedItem.hasPendingBindings()) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // The flags are cleared before the included binding executes, so a change flagged
            // while that runs is kept for the next pass.
            this.mDirtyFlags = 0L;
        }
        // Runs the included binding's pending work in the same pass as this one.
        ViewDataBinding.executeBindingsOn(this.includedItem);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 marks a full invalidation, which keeps it apart from bit 1, the bit
            // onFieldChange sets when the included binding reports a change.
            this.mDirtyFlags = 2L;
        }
        this.includedItem.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object obj) {
        // Accepts every variable id, so callers always get true.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object obj, int id) {
        // Only local field 0, the included binding, is tracked here. A change reported on it with
        // id 0 sets bit 1, and any other id is declined.
        if (localFieldId != 0) {
            return false;
        }
        CommonFileItemBinding changedItem = (CommonFileItemBinding) obj;
        if (id == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
                return true;
            }
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding gets the same owner so that it observes under the same lifecycle as
        // this one.
        this.includedItem.setLifecycleOwner(lifecycleOwner);
    }

    /** Public so that the app's DataBinderMapperImpl can attach a binding it builds to its root. */
    @Override
    public void setRootTag(android.view.View view) {
        super.setRootTag(view);
    }

    /** Public so that the app's DataBinderMapperImpl can hand the included binding to this one. */
    @Override
    public void setContainedBinding(androidx.databinding.ViewDataBinding binding) {
        super.setContainedBinding(binding);
    }
}
