/*
 * Binds a row layout that includes layout_common_file_item and adds favorite and menu buttons. It
 * keeps two dirty bits: 0x2 for its own full refresh and 0x1, set when the included binding
 * reports a change. invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each
 * forward to itemInfo, so the included layout is invalidated, reports pending work, follows the
 * same lifecycle and rebinds in step with this one.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.briteto.pdfreader.pdfviewer.R;

public final class FileItemMenuBinding extends ItemCloudDocumentBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  public static final SparseIntArray sViewsWithIds;

  static {
    // Four slots in all; the root at slot 0 holds one include, layout_common_file_item, bound into
    // slot 1.
    sIncludes = new ViewDataBinding.IncludedLayouts(4);
    sIncludes.setIncludes(
        0,
        new String[] {"layout_common_file_item"},
        new int[] {1},
        new int[] {R.layout.layout_common_file_item});
    // The two buttons take slots 2 and 3, after the include.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.btnFavorite, 2);
    sViewsWithIds.put(R.id.btnMenu, 3);
  }

  public FileItemMenuBinding(DataBindingComponent bindingComponent, View root,
      AppCompatImageButton btnFavorite, AppCompatImageButton btnMenu,
      CommonFileItemBinding fileItem) {
    super(bindingComponent, root, btnMenu, btnFavorite, fileItem);
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // Sets bit 0x2, separate from the 0x1 bit onChangeFileItem uses, so a full invalidation
        // and a child change stay distinct.
        mDirtyFlags = 2;
    }
    itemInfo.invalidateAll();
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in the included binding counts as pending here too, so a rebind is not skipped
    // while only the child is dirty.
    if (itemInfo.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    itemInfo.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public final boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local field 0 is the included file-item binding; any other id is ignored.
    switch (localFieldId) {
      case 0 :
        return onChangeFileItem((CommonFileItemBinding) object, fieldId);
    }
    return false;
  }

  // Marks this binding dirty when the included file item reports a change.
  private boolean onChangeFileItem(CommonFileItemBinding binding, int fieldId) {
    switch (fieldId) {
      // Only fieldId 0 sets bit 0x1 and returns true; other ids leave the flags unchanged and
      // return false.
      case 0: {
        synchronized(this) {
                mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  public final void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
    // Runs the included binding's pending work in the same pass, after this binding's flags are
    // cleared.
    ViewDataBinding.executeBindingsOn(itemInfo);
  }

  public long mDirtyFlags;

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
