/*
 * Provides a ShimmerNativeListBinding that receives its four views through the constructor and
 * binds no variables, so executeBindings only clears the dirty flag that invalidateAll sets.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;

import com.briteto.pdfreader.pdfviewer.R;

public final class ShimmerNativeListBindingImpl extends ShimmerNativeListBinding {
    @Override
    public final boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    @Override
    public final boolean setVariable(int i, Object obj) {
        return true;
    }

    /**
     * Six ids map to slots 1 to 6; itemNative and tvActionBtnTitle have slots but no field in the
     * superclass.
     */
    public static final SparseIntArray viewIdMap;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdMap = sparseIntArray;


        sparseIntArray.put(R.id.itemNative, 1);
        sparseIntArray.put(R.id.loading_view, 2);
        sparseIntArray.put(R.id.icon_card, 3);
        sparseIntArray.put(R.id.ad_body, 4);
        sparseIntArray.put(R.id.ad_headline, 5);
        sparseIntArray.put(R.id.tvActionBtnTitle, 6);
    }

    /**
     * The constructor leaves this at 0, so no rebind is pending until invalidateAll runs.
     */
    public long dirtyFlags;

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

    public ShimmerNativeListBindingImpl(DataBindingComponent bindingComponent, View root, View loadingView, View adBodyView, CardView iconCard, View adHeadlineView) {
        // Three of the arguments are typed as plain View, so swapping loadingView, adBodyView or
        // adHeadlineView compiles but stores the wrong view.
        super(bindingComponent, root, loadingView, adBodyView, iconCard, adHeadlineView);
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }

    /** Public so that the app's DataBinderMapperImpl can attach a binding it builds to its root. */
    @Override
    public void setRootTag(android.view.View view) {
        super.setRootTag(view);
    }
}
