/*
 * Concrete binding for the picker sheet, combining two included bindings with its own views. The
 * include table tells mapBindings to bind the media preview and list layouts into slots 3 and 2,
 * and the ID table places the remaining views. The constructor then registers both includes as
 * contained bindings. Invalidation, pending checks, the lifecycle owner and execution are all
 * passed on to both includes. The sheet counts as settled only when it and both children have no
 * dirty bits.
 */
package app.picker.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

public final class PickerBtsBindingImpl extends PickerBtsBinding  {

  public static final ViewDataBinding.IncludedLayouts sIncludes;
  public static final SparseIntArray sViewsWithIds;
  static {
    // setIncludes takes as its first argument the slot of the parent view; the media preview
    // therefore sits under the root at slot 0 and the data layout under slot 1.
    sIncludes = new ViewDataBinding.IncludedLayouts(12);
    sIncludes.setIncludes(0, new String[] {"mp_layout_media_preview"}, new int[] {3}, new int[] {R.layout.mp_layout_media_preview});
    sIncludes.setIncludes(1, new String[] {"mp_layout_data"}, new int[] {2}, new int[] {R.layout.mp_layout_data});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.mp_drag_handle, 4);
    sViewsWithIds.put(R.id.mp_frame_toolbar, 5);
    sViewsWithIds.put(R.id.mp_toolbar, 6);
    sViewsWithIds.put(R.id.mp_tab_layout, 7);
    sViewsWithIds.put(R.id.mp_viewpager, 8);
    sViewsWithIds.put(R.id.mp_bottom_bar, 9);
    sViewsWithIds.put(R.id.mp_tv_selected_items, 10);
    sViewsWithIds.put(R.id.mp_btn_continue, 11);
  }

  public PickerBtsBindingImpl(View root) {
    this(root, mapBindings(null, root, 12, sIncludes, sViewsWithIds));
  }
  private PickerBtsBindingImpl(View root, Object[] bindings) {
    // Slot 1 (the frame holding the data include) and slot 5 fill dragHandle and frameToolbar.
    this(null, root, (LayoutDataBinding) bindings[2], (LinearLayoutCompat) bindings[9],
        (MaterialButton) bindings[11], (FrameLayout) bindings[1], (FrameLayout) bindings[5],
        (MediaPreviewBinding) bindings[3], (TabLayout) bindings[7], (MaterialToolbar) bindings[6],
        (AppCompatTextView) bindings[10], (ViewPager) bindings[8]);
    mDirtyFlags = -1L;
    ((View) bindings[0]).setTag(null);
    // Marks the include as contained, so any rebind it requests is scheduled through this parent
    // binding.
    setContainedBinding(dataLayout);
    dragHandle.setTag(null);
    setContainedBinding(mediaPreviewLayout);
    setRootTag(root);
    invalidateAll();
  }

  public PickerBtsBindingImpl(DataBindingComponent bindingComponent, View root,
      LayoutDataBinding dataLayout, LinearLayoutCompat bottomBar, MaterialButton continueButton,
      FrameLayout dragHandle, FrameLayout frameToolbar, MediaPreviewBinding mediaPreviewLayout,
      TabLayout tabLayout, MaterialToolbar toolbar, AppCompatTextView tvSelectedItems,
      ViewPager viewPager) {
    super(bindingComponent, root, dataLayout, bottomBar, continueButton, dragHandle, frameToolbar,
        mediaPreviewLayout, tabLayout, toolbar, tvSelectedItems, viewPager);
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // Bit 0x4 marks a full invalidation; bits 0x1 and 0x2 are set by change notices from the
        // media preview and data includes.
        mDirtyFlags = 0x4L;
    }
    // Each child is invalidated as well, so the whole tree becomes dirty and rebinds as a unit.
    dataLayout.invalidateAll();
    mediaPreviewLayout.invalidateAll();
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // This binding's own flags are checked first; once they are clear, a single still-dirty child
    // is enough to report pending bindings.
    if (dataLayout.hasPendingBindings()) {
        return true;
    }
    if (mediaPreviewLayout.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Any localFieldId other than 0 or 1 is ignored and returns false.
    switch (localFieldId) {
      case 0 :
        return onChangeMediaPreviewLayout((app.picker.databinding.MediaPreviewBinding) object, fieldId);
      case 1 :
        return onChangeDataLayout((app.picker.databinding.LayoutDataBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeMediaPreviewLayout(app.picker.databinding.MediaPreviewBinding MediaPreviewLayout, int fieldId) {
    // Only fieldId 0 counts as a change and sets bit 0x1; other field ids return false and leave
    // the flags untouched.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeDataLayout(app.picker.databinding.LayoutDataBinding DataLayout, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          // OR-ing keeps any bits already set by other sources.
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  public final void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    dataLayout.setLifecycleOwner(lifecycleOwner);
    mediaPreviewLayout.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public final void executeBindings() {
    synchronized(this) {
      // The flags are cleared before the children run, so a change that arrives during their
      // execution sets a fresh bit and is not lost.
      mDirtyFlags = 0;
    }
    executeBindingsOn(dataLayout);
    executeBindingsOn(mediaPreviewLayout);
  }
  // dirty flag
  public long mDirtyFlags;
}
