/*
 * Binds a ConstraintLayout-rooted screen with a toolbar, an item list, a bottom frame with a
 * continue button and a banner container. Its public constructor looks the views up once through
 * mapBindings and passes five of them to the ManagePagesBinding fields. The remaining methods only
 * track one dirty flag, because nothing is bound to data.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

public final class ListWithBannerBinding extends ManagePagesBinding {
  public static final SparseIntArray sViewsWithIds;

  static {
    // Slot 0 is the root; these ids take slots 1 to 6.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.appbar, 1);
    sViewsWithIds.put(mu.bruno.lib.R.id.toolbar, 2);
    sViewsWithIds.put(R.id.rcvItems, 3);
    sViewsWithIds.put(R.id.frameBottom, 4);
    sViewsWithIds.put(R.id.btnContinue, 5);
    sViewsWithIds.put(R.id.bannerContainer, 6);
  }

  public ListWithBannerBinding(View root) {
    // 7 slots cover the root and indices 1 to 6.
    this(root, mapBindings(null, root, 7, null, sViewsWithIds));
  }

  // Receives the views looked up once by mapBindings, indexed as in sViewsWithIds.
  private ListWithBannerBinding(View root, Object[] bindings) {
    // Parent order is banner, button, frame, list, toolbar, which walks the slot numbers from 6
    // down to 2.
    super(null, root, (FrameLayout) bindings[6], (MaterialButton) bindings[5], (FrameLayout) bindings[4],
        (RecyclerView) bindings[3], (MaterialToolbar) bindings[2]);
    ((ConstraintLayout) bindings[0]).setTag(null);
    // Lets DataBindingUtil.getBinding(root) find this binding.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // The lock keeps each access to this 64-bit long whole across threads.
        mDirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public final void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }

  public long mDirtyFlags = 0xffffffffffffffffL;
}
