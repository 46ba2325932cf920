/*
 * Locates the views of activity_app2 in one pass and passes them to ActivityApp2Binding's
 * constructor. The static table maps each view id to a slot, mapBindings fills an array of that
 * size from the view tree, and the private constructor casts each slot to its field's type. No
 * variables are stored and no fields are observed, so the binding cycle here only tracks a dirty
 * flag. invalidateAll sets the flag and schedules a rebind, executeBindings clears it, and
 * hasPendingBindings reports whether it is set.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.briteto.pdfreader.pdfviewer.R;

public class ActivityApp2BindingImpl extends ActivityApp2Binding {

    /**
     * Set to null, so mapBindings handles no included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each resource id to a slot in the bindings array. Slots 1 to 48 are each used once,
        // and slot 0 is left for the root, which mapBindings places there.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.lnl_main, 1);
        sViewsWithIds.put(R.id.rll_search_result, 2);
        sViewsWithIds.put(R.id.searchBack, 3);
        sViewsWithIds.put(R.id.searchForward, 4);
        sViewsWithIds.put(R.id.rll_brightness, 5);
        sViewsWithIds.put(R.id.fl_boxed_vertical, 6);
        sViewsWithIds.put(R.id.boxed_vertical, 7);
        sViewsWithIds.put(R.id.toolbar, 8);
        sViewsWithIds.put(R.id.lnl_toolbar, 9);
        sViewsWithIds.put(R.id.img_icon_back, 10);
        sViewsWithIds.put(R.id.toolbar_title_edit, 11);
        sViewsWithIds.put(R.id.img_rotate, 12);
        sViewsWithIds.put(R.id.img_print, 13);
        sViewsWithIds.put(R.id.img_bookmark, 14);
        sViewsWithIds.put(R.id.img_search, 15);
        sViewsWithIds.put(R.id.img_dark_mode, 16);
        sViewsWithIds.put(R.id.img_menu, 17);
        sViewsWithIds.put(R.id.rll_search, 18);
        sViewsWithIds.put(R.id.img_back_search, 19);
        sViewsWithIds.put(R.id.searchText, 20);
        sViewsWithIds.put(R.id.cancelSearch, 21);
        sViewsWithIds.put(R.id.divider, 22);
        sViewsWithIds.put(R.id.img, 23);
        sViewsWithIds.put(R.id.bnt_swipe_mode, 24);
        sViewsWithIds.put(R.id.rdt_search, 25);
        sViewsWithIds.put(R.id.bnt_next, 26);
        sViewsWithIds.put(R.id.bnt_pre, 27);
        sViewsWithIds.put(R.id.rll_preview, 28);
        sViewsWithIds.put(R.id.divider2, 29);
        sViewsWithIds.put(R.id.lnl_tool, 30);
        sViewsWithIds.put(R.id.btnGoToPage, 31);
        sViewsWithIds.put(R.id.img_jump, 32);
        sViewsWithIds.put(R.id.tv_jump, 33);
        sViewsWithIds.put(R.id.btnModeOfText, 34);
        sViewsWithIds.put(R.id.img_text_mode, 35);
        sViewsWithIds.put(R.id.tv_text_mode, 36);
        sViewsWithIds.put(R.id.btnExportPDF, 37);
        sViewsWithIds.put(R.id.img_export_pdf, 38);
        sViewsWithIds.put(R.id.tv_auto_scroll, 39);
        sViewsWithIds.put(R.id.lnl_share, 40);
        sViewsWithIds.put(R.id.img_share, 41);
        sViewsWithIds.put(R.id.tv_share, 42);
        sViewsWithIds.put(R.id.banner_root, 43);
        sViewsWithIds.put(R.id.view_d, 44);
        sViewsWithIds.put(R.id.banner, 45);
        sViewsWithIds.put(R.id.main_appbar, 46);
        sViewsWithIds.put(R.id.text_mode_layout, 47);
        sViewsWithIds.put(R.id.scroll_handle_container, 48);
    }
    /**
     * The root LinearLayout from slot 0, used here only to clear its tag.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityApp2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 49 is the array size: 48 mapped ids plus the root at slot 0. It must grow if another
        // view id is added.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 49, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast pairs a slot with the table above. For example, R.id.banner is put at 45, so
     * bindings[45] becomes banner, and R.id.main_appbar is put at 46, so it becomes topBar.
     * Changing a slot number in the table requires the same change here.
     */
    private ActivityApp2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means nothing is observed, which is why onFieldChange can return
        // false.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[45]
            , (android.widget.LinearLayout) bindings[43]
            , (android.widget.Button) bindings[26]
            , (android.widget.Button) bindings[27]
            , (android.widget.Button) bindings[24]
            , (com.briteto.pdfreader.pdfviewer.widget.BoxedVertical) bindings[7]
            , (android.widget.LinearLayout) bindings[37]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.LinearLayout) bindings[34]
            , (android.widget.ImageButton) bindings[21]
            , (android.view.View) bindings[22]
            , (android.view.View) bindings[29]
            , (androidx.cardview.widget.CardView) bindings[6]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[38]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[41]
            , (android.widget.ImageView) bindings[35]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[40]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.EditText) bindings[25]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[28]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.ImageButton) bindings[4]
            , (android.widget.EditText) bindings[20]
            , (androidx.appcompat.widget.Toolbar) bindings[8]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[36]
            , (android.view.View) bindings[44]
            , (com.google.android.material.appbar.AppBarLayout) bindings[46]
            , (android.view.View) bindings[47]
            , (android.widget.FrameLayout) bindings[48]
            );
        // Slot 0 is the root itself, so the layout's root must be a LinearLayout.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Mapping is done, so the root's plain tag is reset to null. setRootTag below stores the
        // binding under its own tag key, so it can be retrieved from the root view later.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, because 0x1 is the only flag bit used. After this,
                // hasPendingBindings returns true.
                mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings instead of running it immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock as the writes in invalidateAll and executeBindings.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Stores nothing and returns true for any variableId.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole binding pass, since there are no expressions to
            // evaluate. After it, hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
