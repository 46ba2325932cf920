/*
 * Binds the main reader activity layout and nests the splash-screen binding inside it. The static
 * tables tell mapBindings how to fill a 51-slot array: the RelativeLayout in slot 1 hosts the
 * included splash layout in slot 2, and the listed ids map views to slots 3 to 50. The constructor
 * casts the slots into the superclass fields, registers the splash binding as contained and queues
 * a rebind. Invalidation, pending checks, the lifecycle owner and execution all cascade to the
 * splash binding, so the pair behaves as one.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.briteto.pdfreader.pdfviewer.R;

public final class MainReaderBinding extends ActivityBindingHolder {

    public static final androidx.databinding.ViewDataBinding.IncludedLayouts INCLUDED_LAYOUTS;
    public static final SparseIntArray VIEW_IDS;

    static {
            // This size must match the 51 passed to mapBindings in the constructor.
            INCLUDED_LAYOUTS = new androidx.databinding.ViewDataBinding.IncludedLayouts(51);
            // Slot 1 includes one layout, activity_splash_screen, whose binding goes into slot 2;
            // the three arrays are parallel, with one entry per include.
            INCLUDED_LAYOUTS.setIncludes(1, new String[]{"activity_splash_screen"}, new int[]{2},
                    new int[]{R.layout.activity_splash_screen});
            VIEW_IDS = new SparseIntArray();
            VIEW_IDS.put(R.id.main_appbar, 3);
            VIEW_IDS.put(mu.bruno.lib.R.id.toolbar, 4);
            VIEW_IDS.put(R.id.lnl_toolbar, 5);
            VIEW_IDS.put(R.id.img_icon_back, 6);
            VIEW_IDS.put(R.id.toolbar_title_edit, 7);
            VIEW_IDS.put(R.id.btnModeOfText, 8);
            VIEW_IDS.put(R.id.img_text_mode, 9);
            VIEW_IDS.put(R.id.tv_text_mode, 10);
            VIEW_IDS.put(R.id.img_rotate, 11);
            VIEW_IDS.put(R.id.img_print, 12);
            VIEW_IDS.put(R.id.img_bookmark, 13);
            VIEW_IDS.put(R.id.btnExportPDF, 14);
            VIEW_IDS.put(R.id.img_export_pdf, 15);
            VIEW_IDS.put(R.id.tv_auto_scroll, 16);
            VIEW_IDS.put(R.id.img_search, 17);
            VIEW_IDS.put(R.id.lnl_share, 18);
            VIEW_IDS.put(R.id.img_share, 19);
            VIEW_IDS.put(R.id.tv_share, 20);
            VIEW_IDS.put(R.id.img_dark_mode, 21);
            VIEW_IDS.put(R.id.img_menu, 22);
            VIEW_IDS.put(R.id.rll_search, 23);
            VIEW_IDS.put(R.id.img_back_search, 24);
            VIEW_IDS.put(R.id.searchText, 25);
            VIEW_IDS.put(R.id.cancelSearch, 26);
            VIEW_IDS.put(R.id.lnl_next_pre, 27);
            VIEW_IDS.put(R.id.searchBack, 28);
            VIEW_IDS.put(R.id.searchForward, 29);
            VIEW_IDS.put(R.id.divider, 30);
            VIEW_IDS.put(R.id.swiperefresh, 31);
            VIEW_IDS.put(R.id.rll_main, 32);
            VIEW_IDS.put(R.id.lnl_main, 33);
            VIEW_IDS.put(R.id.rll_search_result, 34);
            VIEW_IDS.put(R.id.rll_brightness, 35);
            VIEW_IDS.put(R.id.fl_boxed_vertical, 36);
            VIEW_IDS.put(R.id.boxed_vertical, 37);
            VIEW_IDS.put(R.id.img, 38);
            VIEW_IDS.put(R.id.bnt_swipe_mode, 39);
            VIEW_IDS.put(R.id.rdt_search, 40);
            VIEW_IDS.put(R.id.bnt_next, 41);
            VIEW_IDS.put(R.id.bnt_pre, 42);
            VIEW_IDS.put(R.id.rll_preview, 43);
            VIEW_IDS.put(R.id.divider2, 44);
            VIEW_IDS.put(R.id.rcv_preview, 45);
            VIEW_IDS.put(R.id.lnl_tool, 46);
            VIEW_IDS.put(R.id.btnGoToPage, 47);
            VIEW_IDS.put(R.id.img_jump, 48);
            VIEW_IDS.put(R.id.tv_jump, 49);
            VIEW_IDS.put(R.id.banner, 50);
    }

    // bit 0: the included splash binding changed; bit 1: full rebind requested
    public long dirtyFlags = -1L;

    public MainReaderBinding(View view) {
        this(view, androidx.databinding.ViewDataBinding.mapBindings(null, view,
                51, INCLUDED_LAYOUTS, VIEW_IDS));
    }

    private MainReaderBinding(View view, Object[] bindings) {
        // The argument order must match the superclass constructor. Some located slots, such as 4
        // (the toolbar) and 45 (rcv_preview), are not passed and stay reachable only through the
        // view tree.
        super(null, view,
                (android.widget.FrameLayout) bindings[50], (com.briteto.pdfreader.pdfviewer.widget.BoxedVertical) bindings[37], (android.widget.LinearLayout) bindings[14], (android.widget.LinearLayout) bindings[47],
                (android.widget.LinearLayout) bindings[8], (android.widget.ImageButton) bindings[26], (android.view.View) bindings[30], (android.view.View) bindings[44],
                (android.widget.ImageView) bindings[24], (android.widget.ImageView) bindings[21], (android.widget.ImageView) bindings[6], (android.widget.ImageView) bindings[22],
                (android.widget.ImageView) bindings[12], (android.widget.ImageView) bindings[11], (android.widget.ImageView) bindings[17], (android.widget.ImageView) bindings[9],
                (android.widget.LinearLayout) bindings[18], (android.widget.LinearLayout) bindings[5], (com.google.android.material.appbar.AppBarLayout) bindings[3],
                (android.widget.RelativeLayout) bindings[35], (android.widget.RelativeLayout) bindings[32],
                (android.widget.RelativeLayout) bindings[43], (RelativeLayout) bindings[23], (RelativeLayout) bindings[34],
                (android.widget.ImageView) bindings[28], (android.widget.ImageView) bindings[29],
                (android.widget.EditText) bindings[25], (SplashScreenBinding) bindings[2],
                (android.widget.TextView) bindings[10]);
        ((LinearLayout) bindings[0]).setTag(null);
        ((RelativeLayout) bindings[1]).setTag(null);
        // Marks the splash binding as contained, so its rebind requests go through this binding
        // instead of being scheduled separately.
        setContainedBinding(this.viewSplash);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Sets only bit 1 and leaves bit 0 for splash-change notices from onFieldChange.
            dirtyFlags = 0x2L;
        }
        // Invalidates the child before the single rebind request, so both are dirty when it runs.
        viewSplash.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // A pending change in the splash binding counts as pending here, because this binding's
        // executeBindings is what runs it.
        if (viewSplash.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    public final void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included splash binding uses the same lifecycle owner as this one.
        viewSplash.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // local field 0 is the included splash layout
        if (localFieldId != 0) {
            return false;
        }
        // Only field id 0 marks bit 0. For example, after invalidateAll the flags are 0x2, a
        // splash change makes them 0x3, and executeBindings resets them to 0.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
                    return true;
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
        // Runs the splash binding's pending work in the same pass, after the parent's flags are
        // cleared.
        androidx.databinding.ViewDataBinding.executeBindingsOn(this.viewSplash);
    }
}
