/*
 * Binding for the home layout. It locates ten identified views under a RelativeLayout root (three
 * RecyclerViews, a RelativeLayout and a TemplateView for an ad, a CardView, two LinearLayouts, an
 * ImageView and a TextView) and attaches itself to the root. None of these views is kept in a
 * field, so callers cannot reach them through this binding. The dirty flag methods only record
 * whether a rebind is pending.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.nativetemplates.TemplateView;

public final class HomeBindingImpl extends HomeBinding  {

    /**
     * Indexes 1 to 10 are the ids' slots in the array that mapBindings returns; index 0 is kept
     * for the root.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.mainRecycleView, 1);
        sViewsWithIds.put(R.id.native_ad, 2);
        sViewsWithIds.put(R.id.itemCard, 3);
        sViewsWithIds.put(R.id.itemNative, 4);
        sViewsWithIds.put(R.id.rcv_recent, 5);
        sViewsWithIds.put(R.id.rcv_bookmark, 6);
        sViewsWithIds.put(R.id.toDoEmptyView, 7);
        sViewsWithIds.put(R.id.lnl_permission, 8);
        sViewsWithIds.put(R.id.img_per, 9);
        sViewsWithIds.put(R.id.btn_grant, 10);
    }

    public long dirtyFlags = -1L;

    public HomeBindingImpl(View root) {
        // Eleven slots hold the root plus the ten mapped ids.
        this(root, mapBindings(null, root, 11, null, sViewsWithIds));
    }

    // The bound views are looked up before the superclass constructor runs.
    private HomeBindingImpl(View root, Object[] bindings) {
        super(null, root, 0);
        // Each cast checks the type of the view found. If the layout changes one of these widgets
        // to another class, a ClassCastException is thrown here. The locals are discarded when the
        // constructor returns.
        final TextView btnGrant = (TextView) bindings[10];
        final ImageView imgPer = (ImageView) bindings[9];
        final CardView itemCard = (CardView) bindings[3];
        final TemplateView itemNative = (TemplateView) bindings[4];
        final LinearLayout lnlPermission = (LinearLayout) bindings[8];
        final RecyclerView mainRecycleView = (RecyclerView) bindings[1];
        final RelativeLayout nativeAd = (RelativeLayout) bindings[2];
        final RecyclerView rcvBookmark = (RecyclerView) bindings[6];
        final RecyclerView rcvRecent = (RecyclerView) bindings[5];
        final LinearLayout toDoEmptyView = (LinearLayout) bindings[7];
        ((RelativeLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // Marks everything dirty and requests a rebind, so hasPendingBindings returns true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
                dirtyFlags = 1L;
        }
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
