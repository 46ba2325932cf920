/*
 * Binds the tools home screen, a NestedScrollView of square tool tiles and two template lists,
 * onto the fields DiscoverFragmentBinding declares. The public constructor looks each listed id up
 * once with mapBindings, then hands slots to the parent's parameters by position. After that only
 * a single dirty flag is tracked, since nothing is bound to data.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.tools.common.SquareShapeableImageView;

public final class ToolsHomeBinding extends DiscoverFragmentBinding {
  public static final SparseIntArray sViewsWithIds;

  static {
    // Ids take slots 1 to 14; slot 0 is the root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.layoutSplitPdf, 1);
    sViewsWithIds.put(R.id.layoutManagePage, 2);
    sViewsWithIds.put(R.id.layoutTranslate, 3);
    sViewsWithIds.put(R.id.layoutSummarize, 4);
    sViewsWithIds.put(R.id.layoutAssistantPdf, 5);
    sViewsWithIds.put(R.id.layoutMergePdf, 6);
    sViewsWithIds.put(R.id.layoutSignPdf, 7);
    sViewsWithIds.put(R.id.layoutAddWatermark, 8);
    sViewsWithIds.put(R.id.layoutCompress, 9);
    sViewsWithIds.put(R.id.layoutAddPageNumber, 10);
    sViewsWithIds.put(R.id.layoutExtractPage, 11);
    sViewsWithIds.put(R.id.layout_all_tools, 12);
    sViewsWithIds.put(R.id.rvCategoryTemplates, 13);
    sViewsWithIds.put(R.id.rvTemplates, 14);
  }

  public ToolsHomeBinding(View root) {
    // 15 slots: the root plus indices up to 14.
    this(root, mapBindings(null, root, 15, null, sViewsWithIds));
  }

  // Receives the views looked up once by mapBindings, indexed as in sViewsWithIds.
  private ToolsHomeBinding(View root, Object[] bindings) {
    // Slots do not follow parameter order: the parent expects addPageNumberTile first, which is
    // layoutAddPageNumber at slot 10, then layoutAddWatermark at 8 and layout_all_tools at 12,
    // while splitPdfTile comes ninth but is slot 1.
    super(null, root, (SquareShapeableImageView) bindings[10], (SquareShapeableImageView) bindings[8],
        (SquareShapeableImageView) bindings[12], (SquareShapeableImageView) bindings[9],
        (SquareShapeableImageView) bindings[11], (SquareShapeableImageView) bindings[2],
        (SquareShapeableImageView) bindings[6], (SquareShapeableImageView) bindings[7],
        (SquareShapeableImageView) bindings[1], (SquareShapeableImageView) bindings[4],
        (SquareShapeableImageView) bindings[3], (RecyclerView) bindings[13], (RecyclerView) bindings[14]);
    ((NestedScrollView) bindings[0]).setTag(null);
    setRootTag(root);
    // Leaves mDirtyFlags at 1 and schedules the first executeBindings.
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
    synchronized(this) {
      // Any nonzero flag counts as pending; executeBindings resets it to 0.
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
