/*
 * Concrete binding for a screen with a toolbar, lists, an import button and ad views. It binds no
 * variables, so its only work is tracking one dirty flag: invalidateAll sets the flag and asks for
 * a rebind, hasPendingBindings reports it, and executeBindings clears it without touching any
 * view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.briteto.pdfreader.pdfviewer.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class ImportFileBinding extends ImagePickerBinding {
    /**
     * Maps each listed view id to its slot in the bound view array, numbered 1 to 15 in the order
     * they are put here.
     */
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Every variable id is reported as handled, and the value is not stored.
        return true;
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.rll_toolbar, 1);
        sViewsWithIds.put(R.id.img_back, 2);
        sViewsWithIds.put(R.id.list, 3);
        sViewsWithIds.put(R.id.rll_selected, 4);
        sViewsWithIds.put(R.id.rcv_selected, 5);
        sViewsWithIds.put(R.id.lnl_bottom, 6);
        sViewsWithIds.put(R.id.tv_import, 7);
        sViewsWithIds.put(R.id.banner_root, 8);
        sViewsWithIds.put(R.id.view_d, 9);
        sViewsWithIds.put(R.id.loading_view, 10);
        sViewsWithIds.put(R.id.icon_card, 11);
        sViewsWithIds.put(R.id.ad_body, 12);
        sViewsWithIds.put(R.id.ad_headline, 13);
        sViewsWithIds.put(R.id.tvActionBtnTitle, 14);
        sViewsWithIds.put(R.id.banner, 15);
    }

    public ImportFileBinding(DataBindingComponent bindingComponent, View view, View view2, View view3, FrameLayout frameLayout, LinearLayout linearLayout, ImageView imageView, LinearLayout linearLayout2, ShimmerFrameLayout shimmerFrameLayout, RecyclerView recyclerView, View view4, TextView textView, View view5) {
        super(bindingComponent, view, view2, view3, frameLayout, linearLayout, imageView, linearLayout2, shimmerFrameLayout, recyclerView, view4, textView, view5);
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Nothing is written to views here, so running a rebind only marks the binding clean.
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The flag is set before requestRebind so that the pass it schedules finds the binding
            // dirty, and hasPendingBindings stays true until executeBindings clears it.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so no outside change ever marks this binding dirty.
        return false;
    }

    /** Public so that the app's DataBinderMapperImpl can attach a binding it builds to its root. */
    @Override
    public void setRootTag(android.view.View view) {
        super.setRootTag(view);
    }
}
