/*
 * Binding for the PDF pick screen, built from an existing root view. The public constructor maps
 * the root and the ids listed in sViewsWithIds into an array. The private constructor then casts
 * the array slots to the view types the parent binding expects and passes them on. Construction
 * ends by associating the binding with the root and invalidating it, which schedules the first
 * binding pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

public final class PdfPickActivityBinding extends ActivityToolsPagePdfPickBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        SparseIntArray viewsWithIds = new SparseIntArray();
        sViewsWithIds = viewsWithIds;
        viewsWithIds.put(R.id.appbar, 1);
        // This toolbar id comes from a library R class, not from the app's own.
        sViewsWithIds.put(mu.bruno.lib.R.id.toolbar, 2);
        sViewsWithIds.put(R.id.rcvItems, 3);
        sViewsWithIds.put(R.id.frameBottom, 4);
        sViewsWithIds.put(R.id.btnContinue, 5);
        sViewsWithIds.put(R.id.bannerContainer, 6);
    }

    public PdfPickActivityBinding(@NonNull View rootView) {
        // 7 is the slot count: the root at index 0 plus the six ids listed above.
        this(rootView, ViewDataBinding.mapBindings(null, rootView, 7, null, sViewsWithIds));
    }

    private PdfPickActivityBinding(View rootView, Object[] bindings) {
        // The slot numbers come from sViewsWithIds: 6 is bannerContainer, 5 btnContinue, 4
        // frameBottom, 3 rcvItems and 2 toolbar. They fill the parent's fields in the order of its
        // constructor.
        super(null, rootView, (FrameLayout) bindings[6], (MaterialButton) bindings[5], (FrameLayout) bindings[4], (RecyclerView) bindings[3], (MaterialToolbar) bindings[2]);
        // Every bit is set until invalidateAll below replaces the value with 1.
        this.mDirtyFlags = -1L;
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        AppBarLayout appBarLayout = (AppBarLayout) bindings[1];
        // Clears the plain tag on the root view; setRootTag then associates this binding with the
        // same view.
        constraintLayout.setTag(null);
        this.setRootTag(rootView);
        // Schedules the first binding pass, and must come after the fields and the root
        // association are in place.
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // After construction, 1 is the only bit any method here sets.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object obj) {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object obj, int id) {
        return false;
    }
}
