/*
 * Binds a CoordinatorLayout-rooted screen with a toolbar, logout button, swipe-to-refresh list,
 * count text, two progress bars and an add button. The public constructor gathers the views by id
 * through mapBindings, passes eight of them to the ActivityCloudManagerBinding fields and
 * schedules a first rebind. After that the class only tracks one dirty flag, since it has no
 * variables or observed fields.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FileListBinding extends ActivityCloudManagerBinding {
  /**
   * Slots 1 to 11; the toolbar id comes from a library's R class rather than the app's own R.
   */
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.appbar, 1);
    sViewsWithIds.put(mu.bruno.lib.R.id.toolbar, 2);
    sViewsWithIds.put(R.id.btnLogout, 3);
    sViewsWithIds.put(R.id.swiperefresh, 4);
    sViewsWithIds.put(R.id.header, 5);
    sViewsWithIds.put(R.id.tvCount, 6);
    sViewsWithIds.put(R.id.iv_sort, 7);
    sViewsWithIds.put(R.id.rcvItems, 8);
    sViewsWithIds.put(R.id.progressBar, 9);
    sViewsWithIds.put(R.id.progressLoadMore, 10);
    sViewsWithIds.put(R.id.fabAdd, 11);
  }

  public FileListBinding(View root) {
    // 12 slots: the root at 0 plus indices up to 11.
    this(root, mapBindings(null, root, 12, null, sViewsWithIds));
  }

  // Receives the views looked up once by mapBindings, indexed as in sViewsWithIds.
  private FileListBinding(View root, Object[] bindings) {
    // The logout button sits at slot 3 and the add button at slot 11, matching sViewsWithIds;
    // changing either table without the other casts the wrong view or throws.
    super(null, root, (MaterialButton) bindings[3], (FloatingActionButton) bindings[11],
        (ProgressBar) bindings[9], (ProgressBar) bindings[10], (RecyclerView) bindings[8],
        (SwipeRefreshLayout) bindings[4], (MaterialToolbar) bindings[2], (AppCompatTextView) bindings[6]);
    ((CoordinatorLayout) bindings[0]).setTag(null);
    // Stores this binding on root so DataBindingUtil.getBinding(root) can return it.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    // executePendingBindings calls executeBindings only when this returns true.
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

  /**
   * Field initializers run after super returns, so this all-ones start is overwritten with 1 by
   * the constructor's invalidateAll.
   */
  public long mDirtyFlags = 0xffffffffffffffffL;
}
