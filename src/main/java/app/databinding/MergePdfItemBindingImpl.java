/*
 * Concrete binding for a merge-list row that wraps an included common file item plus menu and
 * close icons. Its own dirty flags and the included binding's state are combined: invalidating,
 * executing and lifecycle changes are all passed on to thumbnailInclude, and a change reported by
 * that include sets a dirty bit here.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.briteto.pdfreader.pdfviewer.R;

public final class MergePdfItemBindingImpl extends MergePdfItemBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    @Override
    public boolean setVariable(int variableId, Object value) {
        return true;
    }

    static {
        // Four view slots: the root at 0, the included item at 1, and the two icons at 2 and 3.
        ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes = includes;
        // The include sits inside the view at index 0 and is stored at index 1, inflated from
        // layout_common_file_item.
        includes.setIncludes(0, new String[]{"layout_common_file_item"}, new int[]{1}, new int[]{R.layout.layout_common_file_item});
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.ivMenu, 2);
        sViewsWithIds.put(R.id.ivClose, 3);
    }

    public MergePdfItemBindingImpl(DataBindingComponent bindingComponent, View view, CommonFileItemBinding commonFileItemBinding, AppCompatImageView appCompatImageView, AppCompatImageView appCompatImageView2) {
        super(bindingComponent, view, commonFileItemBinding, appCompatImageView, appCompatImageView2);
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
        // The include is executed right after this binding's flags are cleared, so one pass also
        // refreshes the embedded item.
        ViewDataBinding.executeBindingsOn(this.thumbnailInclude);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return this.thumbnailInclude.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Value 2 is the bit invalidateAll owns, apart from bit 1 set by onFieldChange; an
            // invalidation followed by a field change leaves 3.
            this.mDirtyFlags = 2;
        }
        this.thumbnailInclude.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the include, is watched, and only its fieldId 0 marks this binding
        // dirty.
        if (localFieldId != 0) {
            return false;
        }
        CommonFileItemBinding include = (CommonFileItemBinding) object;
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.thumbnailInclude.setLifecycleOwner(lifecycleOwner);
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
