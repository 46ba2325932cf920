/*
 * Builds a HancomDocBinding for a document viewer screen. The screen has a banner ad area, an app
 * bar with back, convert, share and menu icons, a title, and a RendererView. The constructor runs
 * mapBindings over the root once and passes the FrameLayout in slot 1 to the superclass. It
 * type-checks the other views by casting them, and hands the banner view to
 * MultiLayoutBinding.bindLoading when that view is present. No variables are bound, so the dirty
 * flag alone carries state between invalidateAll, hasPendingBindings and executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.appbar.AppBarLayout;
import com.ixronia.office.renderer.viewer.RendererView;

public final class RendererToolbarBindingImpl extends HancomDocBinding {
    @Override
    public final boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    @Override
    public final boolean setVariable(int i, Object obj) {
        return true;
    }

    /**
     * Slot 1 is absent from this map, so the FrameLayout the superclass receives is not found
     * through these ids; only slots 2 to 10 are.
     */
    public static final SparseIntArray viewIdMap;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdMap = sparseIntArray;


        sparseIntArray.put(R.id.banner_ad, 2);
        sparseIntArray.put(R.id.appbar, 3);
        sparseIntArray.put(R.id.img_icon_back, 4);
        sparseIntArray.put(mu.bruno.lib.R.id.tv_title, 5);
        sparseIntArray.put(R.id.ll_button_header, 6);
        sparseIntArray.put(R.id.img_convert, 7);
        sparseIntArray.put(R.id.img_share, 8);
        sparseIntArray.put(R.id.img_menu, 9);
        sparseIntArray.put(R.id.renderer_view, 10);
    }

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

    public RendererToolbarBindingImpl(View root) {
        // Eleven slots cover index 0 for the root up to index 10 for renderer_view.
        this(root, mapBindings(null, root, 11, null, viewIdMap));
    }
    private RendererToolbarBindingImpl(View root, Object[] bindings) {
        super(null, root
              , (FrameLayout) bindings[1]
            );
        this.dirtyFlags = -1L;
        // views without a field in the binding are still type-checked
        AppBarLayout appBar = (AppBarLayout) bindings[3];
        // bindLoading runs only when the banner_ad view was found; a null slot is skipped, not
        // cast.
        Object tmp0 = bindings[2];
        if (tmp0 != null) {
            ui.binding.MultiLayoutBinding.bindLoading((View) tmp0);
        }
        AppCompatImageView convertIcon = (AppCompatImageView) bindings[7];
        AppCompatImageView backIcon = (AppCompatImageView) bindings[4];
        AppCompatImageView menuIcon = (AppCompatImageView) bindings[9];
        AppCompatImageView shareIcon = (AppCompatImageView) bindings[8];
        LinearLayout headerButtons = (LinearLayout) bindings[6];
        RendererView rendererView = (RendererView) bindings[10];
        TextView titleText = (TextView) bindings[5];
        this.adContainer.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
