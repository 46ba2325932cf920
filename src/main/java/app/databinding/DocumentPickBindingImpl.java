/*
 * Concrete binding for the document-pick layout. It locates each identified view once, passes the
 * typed ones up to ActivityDocumentPickBinding and keeps a dirty flag that the data binding
 * runtime checks. There are no variables or observed fields, so a rebind only clears that flag and
 * all the real work happens at construction.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class DocumentPickBindingImpl extends ActivityDocumentPickBinding  {

    /**
     * Maps each view id in the layout to its slot in the bindings array, with slot 0 kept for the
     * root. The toolbar id comes from a different R class than the others.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.appbar, 1);
        sViewsWithIds.put(mu.bruno.lib.R.id.toolbar, 2);
        sViewsWithIds.put(R.id.cardSearch, 3);
        sViewsWithIds.put(R.id.edtSearch, 4);
        sViewsWithIds.put(R.id.swipeRefreshLayout, 5);
        sViewsWithIds.put(R.id.rcvItems, 6);
        sViewsWithIds.put(R.id.frameBottom, 7);
        sViewsWithIds.put(R.id.btnContinue, 8);
        sViewsWithIds.put(R.id.bannerContainer, 9);
    }

    /**
     * Starts at -1, with all bits set, so the binding counts as pending even before invalidateAll
     * narrows the flag to 1.
     */
    public long dirtyFlags = -1L;

    public DocumentPickBindingImpl(View root) {
        // Ten slots hold the root at 0 plus the nine ids mapped above.
        this(root, mapBindings(null, root, 10, null, sViewsWithIds));
    }

    // The bound views are looked up before the superclass constructor runs.
    private DocumentPickBindingImpl(View root, Object[] bindings) {
        super(null, root,
                (AppBarLayout) bindings[1],
                (FrameLayout) bindings[9],
                (MaterialButton) bindings[8],
                (AppCompatEditText) bindings[4],
                (FrameLayout) bindings[7],
                (RecyclerView) bindings[6],
                (SwipeRefreshLayout) bindings[5],
                (MaterialToolbar) bindings[2]);
        final MaterialCardView cardSearch = (MaterialCardView) bindings[3];
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Runs after the root's plain tag has been cleared and stores this binding on the root
        // view, so the binding can later be looked up from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
                dirtyFlags = 1L;
        }
        // Schedules executeBindings for the next frame instead of binding at once.
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }

}
