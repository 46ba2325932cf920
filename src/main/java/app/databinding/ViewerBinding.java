/*
 * Concrete binding for the PDF viewer screen. A static table gives each of 48 view IDs a slot, and
 * the constructor has mapBindings fill a 49-slot array from the inflated tree, then hands 30 of
 * those views, cast to their widget types, to ViewerBaseBinding. After attaching to the root and
 * marking itself dirty, the binding has nothing further to bind: its callbacks only set and clear
 * one dirty flag.
 */
package app.databinding;

import android.view.View;

import com.briteto.pdfreader.pdfviewer.R;

public final class ViewerBinding extends ViewerBaseBinding  {

    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot numbers are indices into the mapBindings result; slot 0 is the root, so numbering
        // starts at 1.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.main_appbar, 1);
        // This ID comes from the mu.bruno.lib R class; every other entry uses the app's R.
        sViewsWithIds.put(mu.bruno.lib.R.id.toolbar, 2);
        sViewsWithIds.put(R.id.lnl_toolbar, 3);
        sViewsWithIds.put(R.id.img_icon_back, 4);
        sViewsWithIds.put(R.id.toolbar_title_edit, 5);
        sViewsWithIds.put(R.id.btnModeOfText, 6);
        sViewsWithIds.put(R.id.img_text_mode, 7);
        sViewsWithIds.put(R.id.tv_text_mode, 8);
        sViewsWithIds.put(R.id.img_rotate, 9);
        sViewsWithIds.put(R.id.img_print, 10);
        sViewsWithIds.put(R.id.img_bookmark, 11);
        sViewsWithIds.put(R.id.btnExportPDF, 12);
        sViewsWithIds.put(R.id.img_export_pdf, 13);
        sViewsWithIds.put(R.id.tv_auto_scroll, 14);
        sViewsWithIds.put(R.id.img_search, 15);
        sViewsWithIds.put(R.id.lnl_share, 16);
        sViewsWithIds.put(R.id.img_share, 17);
        sViewsWithIds.put(R.id.tv_share, 18);
        sViewsWithIds.put(R.id.img_dark_mode, 19);
        sViewsWithIds.put(R.id.img_menu, 20);
        sViewsWithIds.put(R.id.rll_search, 21);
        sViewsWithIds.put(R.id.img_back_search, 22);
        sViewsWithIds.put(R.id.searchText, 23);
        sViewsWithIds.put(R.id.cancelSearch, 24);
        sViewsWithIds.put(R.id.lnl_next_pre, 25);
        sViewsWithIds.put(R.id.searchBack, 26);
        sViewsWithIds.put(R.id.searchForward, 27);
        sViewsWithIds.put(R.id.divider, 28);
        sViewsWithIds.put(R.id.swiperefresh, 29);
        sViewsWithIds.put(R.id.rll_main, 30);
        sViewsWithIds.put(R.id.lnl_main, 31);
        sViewsWithIds.put(R.id.rll_search_result, 32);
        sViewsWithIds.put(R.id.rll_brightness, 33);
        sViewsWithIds.put(R.id.fl_boxed_vertical, 34);
        sViewsWithIds.put(R.id.boxed_vertical, 35);
        sViewsWithIds.put(R.id.img, 36);
        sViewsWithIds.put(R.id.bnt_swipe_mode, 37);
        sViewsWithIds.put(R.id.rdt_search, 38);
        sViewsWithIds.put(R.id.bnt_next, 39);
        sViewsWithIds.put(R.id.bnt_pre, 40);
        sViewsWithIds.put(R.id.rll_preview, 41);
        sViewsWithIds.put(R.id.divider2, 42);
        sViewsWithIds.put(R.id.rcv_preview, 43);
        sViewsWithIds.put(R.id.lnl_tool, 44);
        sViewsWithIds.put(R.id.btnGoToPage, 45);
        sViewsWithIds.put(R.id.img_jump, 46);
        sViewsWithIds.put(R.id.tv_jump, 47);
        sViewsWithIds.put(R.id.banner, 48);
    }
    /**
     * All bits set, so a pending binding is reported from construction until the first
     * executeBindings.
     */
    public long mDirtyFlags = -1L;

    public ViewerBinding(View root) {
        // The count 49 must stay one above the highest slot, 48 for banner, or that view's index
        // would fall outside the array.
        this(root, mapBindings(null, root, 49, null, sViewsWithIds));
    }
    private ViewerBinding(View root, Object[] bindings) {
        // Arguments must match ViewerBaseBinding's parameter order, which here runs alphabetically
        // by ID name rather than by slot: banner (slot 48) comes first and tv_text_mode (slot 8)
        // last. Each cast throws ClassCastException if the layout declares a different widget type
        // for that ID.
        super(null, root
            , (android.widget.FrameLayout) bindings[48]
            , (com.briteto.pdfreader.pdfviewer.widget.BoxedVertical) bindings[35]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[45]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ImageButton) bindings[24]
            , (android.view.View) bindings[28]
            , (android.view.View) bindings[42]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[3]
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[43]
            , (android.widget.RelativeLayout) bindings[33]
            , (android.widget.RelativeLayout) bindings[30]
            , (android.widget.RelativeLayout) bindings[41]
            , (android.widget.RelativeLayout) bindings[21]
            , (android.widget.RelativeLayout) bindings[32]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.EditText) bindings[23]
            , (android.widget.TextView) bindings[8]
            );
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        // Attaches this binding to the root view so it can be looked up from the view later.
        setRootTag(root);
        // Sets the dirty flag and asks the superclass to schedule executeBindings.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }
    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Reports every variable as accepted without storing it.
        return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields, so no field change can mark the binding dirty.
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            // Only clears the flag; no view values are written.
            mDirtyFlags = 0L;
        }
    }
}
