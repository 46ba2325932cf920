/*
 * Binds the PDF viewer layout, which includes the splash-screen layout, to typed view fields. The
 * static tables give each view id and the include a fixed slot in a 69-entry array. The
 * constructor has mapBindings fill that array from the inflated root, then passes the slots to the
 * superclass. The only observed state is the included splash-screen binding. Its changes, and
 * calls to invalidateAll, set bits in mDirtyFlags, and executeBindings clears those bits and then
 * runs the included binding's pending work.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.briteto.pdfreader.pdfviewer.R;

public class ActivityPdfViewerHandleV2BindingImpl extends ActivityPdfViewerHandleV2Binding  {

    /**
     * Describes the layouts included under each parent slot; it is sized 69 to match the binding
     * slot count used by mapBindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(69);
        // Slot 0, the root, holds one include, the splash-screen layout, and its binding is stored
        // in slot 1.
        sIncludes.setIncludes(0, 
            new String[] {"activity_splash_screen"},
            new int[] {1},
            new int[] {R.layout.activity_splash_screen});
        // Maps each view id to the slot where mapBindings stores that view: slots 2 to 68 follow
        // in order, leaving 0 for the root and 1 for the include.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.pdfView, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.lnl_toolbar, 4);
        sViewsWithIds.put(R.id.img_icon_back, 5);
        sViewsWithIds.put(R.id.toolbar_title_edit, 6);
        sViewsWithIds.put(R.id.img_rotate, 7);
        sViewsWithIds.put(R.id.img_share, 8);
        sViewsWithIds.put(R.id.img_print, 9);
        sViewsWithIds.put(R.id.img_bookmark, 10);
        sViewsWithIds.put(R.id.img_search, 11);
        sViewsWithIds.put(R.id.img_dark_mode, 12);
        sViewsWithIds.put(R.id.img_menu, 13);
        sViewsWithIds.put(R.id.rll_search, 14);
        sViewsWithIds.put(R.id.img_back_search, 15);
        sViewsWithIds.put(R.id.searchText, 16);
        sViewsWithIds.put(R.id.cancelSearch, 17);
        sViewsWithIds.put(R.id.divider, 18);
        sViewsWithIds.put(R.id.rll_tool_left, 19);
        sViewsWithIds.put(R.id.rll_brightness, 20);
        sViewsWithIds.put(R.id.fl_boxed_vertical, 21);
        sViewsWithIds.put(R.id.boxed_vertical, 22);
        sViewsWithIds.put(R.id.progressBar, 23);
        sViewsWithIds.put(R.id.lnl_bottom_tool, 24);
        sViewsWithIds.put(R.id.layoutAutoScroll, 25);
        sViewsWithIds.put(R.id.autoScrollSpeedText, 26);
        sViewsWithIds.put(R.id.reverseScrollDirectionButton, 27);
        sViewsWithIds.put(R.id.toggleAutoScrollButton, 28);
        sViewsWithIds.put(R.id.decScrollSpeedButton, 29);
        sViewsWithIds.put(R.id.incScrollSpeedButton, 30);
        sViewsWithIds.put(R.id.cv_bottom_tool, 31);
        sViewsWithIds.put(R.id.lnl_tool, 32);
        sViewsWithIds.put(R.id.moreButton, 33);
        sViewsWithIds.put(R.id.img_jump, 34);
        sViewsWithIds.put(R.id.tv_jump, 35);
        sViewsWithIds.put(R.id.btnModeOfText, 36);
        sViewsWithIds.put(R.id.img_text_mode, 37);
        sViewsWithIds.put(R.id.tv_text_mode, 38);
        sViewsWithIds.put(R.id.btnExportPDF, 39);
        sViewsWithIds.put(R.id.img_export_docx, 40);
        sViewsWithIds.put(R.id.tv_export_docx, 41);
        sViewsWithIds.put(R.id.btnAutoScroll, 42);
        sViewsWithIds.put(R.id.img_auto_scroll, 43);
        sViewsWithIds.put(R.id.tv_auto_scroll, 44);
        sViewsWithIds.put(R.id.btnZoomLock, 45);
        sViewsWithIds.put(R.id.imgZoomLock, 46);
        sViewsWithIds.put(R.id.tv_zoom_lock, 47);
        sViewsWithIds.put(R.id.img_close_tool, 48);
        sViewsWithIds.put(R.id.rll_preview, 49);
        sViewsWithIds.put(R.id.divider2, 50);
        sViewsWithIds.put(R.id.rcv_preview, 51);
        sViewsWithIds.put(R.id.bottomNavigation, 52);
        sViewsWithIds.put(R.id.tv_count_page, 53);
        sViewsWithIds.put(R.id.fab_edit, 54);
        sViewsWithIds.put(R.id.fab_setting, 55);
        sViewsWithIds.put(R.id.btn_select_convert, 56);
        sViewsWithIds.put(R.id.rll_search_result, 57);
        sViewsWithIds.put(R.id.searchBack, 58);
        sViewsWithIds.put(R.id.searchForward, 59);
        sViewsWithIds.put(R.id.img_close_search_result, 60);
        sViewsWithIds.put(R.id.banner_root, 61);
        sViewsWithIds.put(R.id.view_d, 62);
        sViewsWithIds.put(R.id.loading_view, 63);
        sViewsWithIds.put(R.id.icon_card, 64);
        sViewsWithIds.put(R.id.ad_body, 65);
        sViewsWithIds.put(R.id.ad_headline, 66);
        sViewsWithIds.put(R.id.tvActionBtnTitle, 67);
        sViewsWithIds.put(R.id.banner, 68);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    /**
     * mapBindings walks the root's view tree once and fills a 69-element array, with each view
     * placed at its slot from the tables above.
     */
    public ActivityPdfViewerHandleV2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 69, sIncludes, sViewsWithIds));
    }
    private ActivityPdfViewerHandleV2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields, which matches the single case in
        // onFieldChange. The arguments after it are slots read by index and cast in the order the
        // superclass constructor declares its parameters. For example, pdfView was mapped to slot
        // 2, so bindings[2] is cast to PDFView. If that order is changed, each slot must stay
        // paired with its type or a ClassCastException follows.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[65]
            , (android.view.View) bindings[66]
            , (android.widget.TextView) bindings[26]
            , (android.widget.FrameLayout) bindings[68]
            , (android.widget.LinearLayout) bindings[61]
            , (com.google.android.material.bottomnavigation.BottomNavigationView) bindings[52]
            , (com.briteto.pdfreader.pdfviewer.widget.BoxedVertical) bindings[22]
            , (android.widget.LinearLayout) bindings[42]
            , (android.widget.LinearLayout) bindings[39]
            , (android.widget.LinearLayout) bindings[36]
            , (android.widget.Button) bindings[56]
            , (android.widget.LinearLayout) bindings[45]
            , (android.widget.ImageButton) bindings[17]
            , (androidx.cardview.widget.CardView) bindings[31]
            , (android.widget.ImageView) bindings[29]
            , (android.view.View) bindings[18]
            , (android.view.View) bindings[50]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[54]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[55]
            , (androidx.cardview.widget.CardView) bindings[21]
            , (androidx.cardview.widget.CardView) bindings[64]
            , (android.widget.ImageView) bindings[43]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[60]
            , (android.widget.ImageView) bindings[48]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[40]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[34]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[37]
            , (android.widget.ImageView) bindings[46]
            , (android.widget.ImageView) bindings[30]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[32]
            , (android.widget.LinearLayout) bindings[4]
            , (com.facebook.shimmer.ShimmerFrameLayout) bindings[63]
            , (android.widget.LinearLayout) bindings[33]
            , (com.github.barteksc.pdfviewer.PDFView) bindings[2]
            , (android.widget.ProgressBar) bindings[23]
            , (androidx.recyclerview.widget.RecyclerView) bindings[51]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.RelativeLayout) bindings[20]
            , (android.widget.RelativeLayout) bindings[49]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[57]
            , (android.widget.RelativeLayout) bindings[19]
            , (android.widget.ImageButton) bindings[58]
            , (android.widget.ImageButton) bindings[59]
            , (android.widget.EditText) bindings[16]
            , (app.databinding.SplashScreenBinding) bindings[1]
            , (android.widget.ImageView) bindings[28]
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.view.View) bindings[67]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[53]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[47]
            , (android.view.View) bindings[62]
            );
        // Slot 0 is the root RelativeLayout, and its tag is cleared once mapping has read it.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Makes this binding the container of the included splash-screen binding, so that
        // binding's rebind requests are routed through this one.
        setContainedBinding(this.splashScreen);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Called last so the first executeBindings pass runs. It replaces the all-ones starting
        // value of mDirtyFlags with 0x2.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Flags are written under the same lock as in onChangeSplashScreen and executeBindings.
        // 0x2 is flag 1, the bit that stands for the whole layout rather than a field.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Cascades to the include so both bindings are refreshed on the next pass.
        splashScreen.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending work exists if any own flag is set or the included binding reports pending work.
        // Only the own check is done under the lock.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (splashScreen.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Nothing is stored, and true is returned for any variableId and any value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passes the same owner to the include so both bindings share it.
        super.setLifecycleOwner(lifecycleOwner);
        splashScreen.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the splash-screen binding. Any other id returns false, meaning no
        // rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeSplashScreen((app.databinding.SplashScreenBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSplashScreen(app.databinding.SplashScreenBinding SplashScreen, int fieldId) {
        // Only fieldId 0 sets flag 0 (0x1) and returns true to request a rebind. Any other field
        // id leaves the flags unchanged.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are cleared before the work is done, so a change that arrives during the pass
        // sets fresh bits and triggers another pass. The only work after that is running the
        // included binding's pending bindings.
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(splashScreen);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): SplashScreen
        flag 1 (0x2L): null
    flag mapping end*/
}
