/*
 * Binds an activity layout by mapping 56 view ids and one included splash layout to slots in the
 * array that mapBindings fills. The private constructor then casts each slot to its view type and
 * hands it to the parent binding class. The splash screen binding is the only observed child.
 * Dirty-flag bookkeeping therefore covers that child plus one flag for a full refresh.
 * Construction ends with invalidateAll, and executeBindings later clears the flags and runs the
 * splash binding, to which invalidation, pending checks and the lifecycle owner are also
 * forwarded.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.briteto.pdfreader.pdfviewer.R;

public class ActivityPdfViewEditorBindingImpl extends ActivityPdfViewEditorBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 58 is the total slot count: slot 0 is the root RelativeLayout, slot 3 is the included
        // splash layout, and slots 1, 2 and 4 through 57 are the 56 id-mapped views. It must equal
        // the count passed to mapBindings in the public constructor.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(58);
        // The include under slot 0 (the root) fills slot 3 with an app.databinding.SplashScreenBinding
        // rather than a plain view.
        sIncludes.setIncludes(0, 
            new String[] {"activity_splash_screen"},
            new int[] {3},
            new int[] {R.layout.activity_splash_screen});
        // Each entry pairs a view id with the bindings-array slot that mapBindings fills with the
        // matching view. The private constructor indexes by these slot numbers, so renumbering an
        // entry here means renumbering its cast there too.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar_tools, 1);
        sViewsWithIds.put(R.id.paint_tools, 2);
        sViewsWithIds.put(R.id.header, 4);
        sViewsWithIds.put(R.id.switcher, 5);
        sViewsWithIds.put(R.id.img_icon_back, 6);
        sViewsWithIds.put(R.id.img_icon_more, 7);
        sViewsWithIds.put(R.id.img_share, 8);
        sViewsWithIds.put(R.id.img_search, 9);
        sViewsWithIds.put(R.id.img_dark_mode, 10);
        sViewsWithIds.put(R.id.img_reflow, 11);
        sViewsWithIds.put(R.id.img_sync, 12);
        sViewsWithIds.put(R.id.img_close_edit, 13);
        sViewsWithIds.put(R.id.tv_page_count, 14);
        sViewsWithIds.put(R.id.tv_save_edit, 15);
        sViewsWithIds.put(R.id.cancelSearch, 16);
        sViewsWithIds.put(R.id.searchText, 17);
        sViewsWithIds.put(R.id.searchBack, 18);
        sViewsWithIds.put(R.id.searchForward, 19);
        sViewsWithIds.put(R.id.img_close_annot, 20);
        sViewsWithIds.put(R.id.img_accept_annot, 21);
        sViewsWithIds.put(R.id.img_close_draw, 22);
        sViewsWithIds.put(R.id.img_undo, 23);
        sViewsWithIds.put(R.id.img_redo, 24);
        sViewsWithIds.put(R.id.img_accept_draw, 25);
        sViewsWithIds.put(R.id.img_close_delete, 26);
        sViewsWithIds.put(R.id.img_accept_delete, 27);
        sViewsWithIds.put(R.id.img_close_sign, 28);
        sViewsWithIds.put(R.id.text_title_sign, 29);
        sViewsWithIds.put(R.id.img_accept_sign, 30);
        sViewsWithIds.put(R.id.img_close_reflow, 31);
        sViewsWithIds.put(R.id.img_close_bitmap, 32);
        sViewsWithIds.put(R.id.text_title_bitmap, 33);
        sViewsWithIds.put(R.id.img_accept_bitmap, 34);
        sViewsWithIds.put(R.id.img_close_text, 35);
        sViewsWithIds.put(R.id.text_title_text, 36);
        sViewsWithIds.put(R.id.img_accept_text, 37);
        sViewsWithIds.put(R.id.progressBar, 38);
        sViewsWithIds.put(R.id.border, 39);
        sViewsWithIds.put(R.id.csl_main, 40);
        sViewsWithIds.put(R.id.mu_pdf_mupdfreaderview, 41);
        sViewsWithIds.put(R.id.movableView, 42);
        sViewsWithIds.put(R.id.rl_reflow, 43);
        sViewsWithIds.put(R.id.reflow_rcv, 44);
        sViewsWithIds.put(R.id.fab_edit, 45);
        sViewsWithIds.put(R.id.fab_ai_assistant, 46);
        sViewsWithIds.put(R.id.layout_listen, 47);
        sViewsWithIds.put(R.id.btn_speed_speech, 48);
        sViewsWithIds.put(R.id.btn_play_speech, 49);
        sViewsWithIds.put(R.id.progress_speech, 50);
        sViewsWithIds.put(R.id.btn_close_speech, 51);
        sViewsWithIds.put(R.id.rll_preview, 52);
        sViewsWithIds.put(R.id.divider2, 53);
        sViewsWithIds.put(R.id.rcv_preview, 54);
        sViewsWithIds.put(R.id.saving_view, 55);
        sViewsWithIds.put(R.id.f_banner, 56);
        sViewsWithIds.put(R.id.banner, 57);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityPdfViewEditorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated view tree and returns a 58-entry Object array, using
        // sIncludes and sViewsWithIds to decide which view lands in which slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 58, sIncludes, sViewsWithIds));
    }
    private ActivityPdfViewEditorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 after root is the count of local fields the base class observes, matching the
        // single localFieldId 0 handled in onFieldChange. Slots 1 and 2 are wrapped by the other
        // bindings' bind methods, or passed as null when empty, while slot 3 already holds a
        // SplashScreenBinding.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[57]
            , (android.view.View) bindings[39]
            , (android.widget.ImageView) bindings[51]
            , (android.widget.ImageView) bindings[49]
            , (android.widget.TextView) bindings[48]
            , (android.widget.ImageButton) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[40]
            , (android.view.View) bindings[53]
            , (android.widget.FrameLayout) bindings[56]
            , (com.briteto.pdfreader.pdfviewer.v4.widgets.ExpandFAB) bindings[46]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[45]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[34]
            , (android.widget.TextView) bindings[27]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[30]
            , (android.widget.ImageView) bindings[37]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[31]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.ImageView) bindings[35]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[23]
            , (androidx.cardview.widget.CardView) bindings[47]
            , (com.briteto.pdfreader.pdfviewer.v4.widgets.CustomVerticalMovableView) bindings[42]
            , (com.artifex.mupdfdemo.MuPDFReaderView) bindings[41]
            , (bindings[2] != null) ? com.briteto.pdfreader.pdfviewer.databinding.V4PaintFragmentBinding.bind((android.view.View) bindings[2]) : null
            , (android.widget.ProgressBar) bindings[38]
            , (android.widget.ProgressBar) bindings[50]
            , (androidx.recyclerview.widget.RecyclerView) bindings[54]
            , (androidx.recyclerview.widget.RecyclerView) bindings[44]
            , (android.widget.RelativeLayout) bindings[43]
            , (android.widget.RelativeLayout) bindings[52]
            , (android.widget.RelativeLayout) bindings[55]
            , (android.widget.ImageButton) bindings[18]
            , (android.widget.ImageButton) bindings[19]
            , (android.widget.EditText) bindings[17]
            , (app.databinding.SplashScreenBinding) bindings[3]
            , (android.widget.ViewAnimator) bindings[5]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[36]
            , (bindings[1] != null) ? com.briteto.pdfreader.pdfviewer.databinding.PdfToolsBinding.bind((android.view.View) bindings[1]) : null
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the tag that mapping read from the root view.
        this.mboundView0.setTag(null);
        // Registers the splash binding as a child of this binding in the base class, so it belongs
        // to this binding's rebinds.
        setContainedBinding(this.splashScreen);
        setRootTag(root);
        // Field initializers run after super returns, so mDirtyFlags is all ones at this point;
        // invalidateAll replaces that with 0x2 and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR drops any pending 0x1 splash flag; the child
                // itself is invalidated separately on the next line.
                mDirtyFlags = 0x2L;
        }
        splashScreen.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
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
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarding keeps the included splash layout tied to the same owner as this binding.
        splashScreen.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so nothing is stored and every id is reported as set.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the splash binding, the only field counted in the constructor; any
        // other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeSplashScreen((app.databinding.SplashScreenBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSplashScreen(app.databinding.SplashScreenBinding SplashScreen, int fieldId) {
        // Field id 0 sets dirty flag 0x1 and returns true; any other field id from the splash
        // binding is ignored and returns false.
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
        synchronized(this) {
            // Flags are cleared under the lock before the work runs, so a change arriving during
            // execution sets fresh flags instead of being wiped.
            mDirtyFlags = 0;
        }
        // No values are bound on this layout's own views; the only work is running the splash
        // binding's pending bindings.
        executeBindingsOn(splashScreen);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): splashScreen
        flag 1 (0x2L): null
    flag mapping end*/
}
