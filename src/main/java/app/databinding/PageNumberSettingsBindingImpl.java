/*
 * Concrete binding for the page number settings screen, built from an inflated root whose top view
 * is a ConstraintLayout. mapBindings fills a 22-slot array by view id. The constructor casts the
 * slots into the AddPageNumberBinding fields, then tags the root with this binding and marks it
 * dirty. With no variables or observed fields, each rebind just clears the dirty flag under the
 * instance lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.briteto.pdfreader.pdfviewer.R;

public final class PageNumberSettingsBindingImpl extends AddPageNumberBinding {

    /**
     * Slots 1 to 21 come from this map. Slot 0 is kept for the root, which is why 22 is passed to
     * mapBindings.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 1);
        sViewsWithIds.put(mu.bruno.lib.R.id.toolbar, 2);
        sViewsWithIds.put(R.id.tvPreview, 3);
        sViewsWithIds.put(R.id.ivPreview, 4);
        sViewsWithIds.put(R.id.progressBar, 5);
        sViewsWithIds.put(R.id.edtStartNumber, 6);
        sViewsWithIds.put(R.id.btnPositionB, 7);
        sViewsWithIds.put(R.id.tvPositionVertical, 8);
        sViewsWithIds.put(R.id.btnPositionT, 9);
        sViewsWithIds.put(R.id.btnPositionL, 10);
        sViewsWithIds.put(R.id.tvPositionHorizontal, 11);
        sViewsWithIds.put(R.id.btnPositionR, 12);
        sViewsWithIds.put(R.id.rcvFont, 13);
        sViewsWithIds.put(R.id.rcvColor, 14);
        sViewsWithIds.put(R.id.sbAlpha, 15);
        sViewsWithIds.put(R.id.sbMargin, 16);
        sViewsWithIds.put(R.id.sbTextSize, 17);
        sViewsWithIds.put(R.id.sbShadow, 18);
        sViewsWithIds.put(R.id.frameBottom, 19);
        sViewsWithIds.put(R.id.btnContinue, 20);
        sViewsWithIds.put(R.id.bannerContainer, 21);
    }

    public long mDirtyFlags = -1L;

    public PageNumberSettingsBindingImpl(View root) {
        this(root, androidx.databinding.ViewDataBinding.mapBindings(null, root, 22, null, sViewsWithIds));
    }
    private PageNumberSettingsBindingImpl(View root, Object[] bindings) {
        // Arguments run in alphabetical order of id, not in slot order, so each index must be
        // looked up in the map. For example, btnPositionL is slot 10 but the fourth argument, and
        // sbShadow at 18 comes before sbTextSize at 17. Many arguments share a type (four buttons,
        // four seek bars, two recycler views, two text views), so a wrong index compiles and only
        // shows up as swapped views.
        super(null, root,  (android.widget.FrameLayout) bindings[21], (com.google.android.material.button.MaterialButton) bindings[20]
            , (com.google.android.material.button.MaterialButton) bindings[7], (com.google.android.material.button.MaterialButton) bindings[10]
            , (com.google.android.material.button.MaterialButton) bindings[12], (com.google.android.material.button.MaterialButton) bindings[9]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[6], (android.widget.FrameLayout) bindings[19]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[4], (android.widget.ProgressBar) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[14], (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (androidx.appcompat.widget.AppCompatSeekBar) bindings[15], (androidx.appcompat.widget.AppCompatSeekBar) bindings[16]
            , (androidx.appcompat.widget.AppCompatSeekBar) bindings[18], (androidx.appcompat.widget.AppCompatSeekBar) bindings[17]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[2], (com.google.android.material.textview.MaterialTextView) bindings[11]
            , (com.google.android.material.textview.MaterialTextView) bindings[8]);
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);


        // The root tag is set before invalidateAll, so the binding can be found from its root
        // before the first rebind runs.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        // True from construction, since invalidateAll leaves the flag at 1, until executeBindings
        // sets it to zero.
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
}
