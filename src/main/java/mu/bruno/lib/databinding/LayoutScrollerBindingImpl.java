/*
 * Concrete binding for layout_scroller that only maps the root and the five id-bearing views into
 * its parent's fields. It has no variables or observed fields, so executeBindings just clears the
 * dirty word. As a result, hasPendingBindings reports true only between invalidateAll and the next
 * pass.
 */
package mu.bruno.lib.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import mu.bruno.lib.R;

public class LayoutScrollerBindingImpl extends LayoutScrollerBinding {

  @Nullable
  private static final IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.view_scroller, 1);
    sViewsWithIds.put(R.id.iv_scroller_bg, 2);
    sViewsWithIds.put(R.id.iv_scroller_indicator, 3);
    sViewsWithIds.put(R.id.view_bubble, 4);
    // These slot numbers decide which element of the bindings array each view lands in. The
    // constructor below reads slots 1 to 5 by these same numbers, so both must change together.
    sViewsWithIds.put(R.id.tv_bubble, 5);
  }
  // views
  @NonNull
  private final ConstraintLayout mboundView0;

  public LayoutScrollerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The array size of 6 covers the root in slot 0 plus the five ids mapped above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private LayoutScrollerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[2]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.TextView) bindings[5]
        , (android.widget.FrameLayout) bindings[4]
        , (android.widget.FrameLayout) bindings[1]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // A single flag is enough because no variable can change. The bit only marks that a pass
        // is due.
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
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
