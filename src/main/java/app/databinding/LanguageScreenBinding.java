/*
 * Concrete binding for a layout with nine identified views under a RelativeLayout root.
 * mapBindings fills a ten-slot array from the id map. All nine non-root views are handed to
 * LanguageBinding's constructor. A single dirty flag records whether a rebind is pending, and with
 * no variables, executeBindings only clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.briteto.pdfreader.pdfviewer.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;

public final class LanguageScreenBinding extends LanguageBinding {
    /**
     * Slot 0 is the root, so the nine ids take slots 1 through 9 and the array size is 10.
     */
    public static final SparseIntArray viewIdIndexMap;
    public long dirtyFlags;

    // The layout's views are mapped once and handed to the private constructor.
    public LanguageScreenBinding(View root) {
        this(root, ViewDataBinding.mapBindings(null, root, 10, null, viewIdIndexMap));
    }

    private LanguageScreenBinding(View root, Object[] bindings) {
        // Arguments follow LanguageBinding's parameter order, not slot order. For example, the
        // first FrameLayout is slot 9 (banner) and the second is slot 5 (fl_native_language).
        // Changing the map means updating both the slot number and its cast here.
        super(null, root, (AppBarLayout) bindings[1], (FrameLayout) bindings[9], (LinearLayout) bindings[6], (AppCompatButton) bindings[4], (Button) bindings[2], (FrameLayout) bindings[5], (ShimmerFrameLayout) bindings[8], (RecyclerView) bindings[3], (View) bindings[7]);
        this.dirtyFlags = -1;
        ((RelativeLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Both the constructor's -1 and invalidateAll's 1 count as pending.
            if (this.dirtyFlags != 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Set under the lock; requestRebind is called after the lock is released.
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int bindingField) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        return true;
    }

    static {
        viewIdIndexMap = new SparseIntArray();
        viewIdIndexMap.put(R.id.appbar, 1);
        viewIdIndexMap.put(R.id.btn_ok, 2);
        viewIdIndexMap.put(R.id.rcv_language, 3);
        viewIdIndexMap.put(R.id.btn_cancel, 4);
        viewIdIndexMap.put(R.id.fl_native_language, 5);
        viewIdIndexMap.put(R.id.banner_root, 6);
        viewIdIndexMap.put(R.id.view_d, 7);
        viewIdIndexMap.put(R.id.loading_view_banner, 8);
        viewIdIndexMap.put(R.id.banner, 9);
    }
}
