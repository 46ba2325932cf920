/*
 * Fills ActivityMainV3Binding's fields from an inflated activity_main_v3 tree and tracks whether a
 * rebind is pending. A static table maps view ids to slots in a 29-entry array. mapBindings walks
 * the tree once to fill that array, then the private constructor casts each slot into the parent's
 * fields, clears the binding tags and marks the binding dirty. No variables are stored and no
 * fields are observed, so executeBindings only resets the dirty flags.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.briteto.pdfreader.pdfviewer.R;

public class ActivityMainV3BindingImpl extends ActivityMainV3Binding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.homeToolbar, 3);
        sViewsWithIds.put(R.id.banner_ad, 4);
        sViewsWithIds.put(R.id.nav_view, 5);
        sViewsWithIds.put(R.id.tvVersion, 6);
        sViewsWithIds.put(R.id.view, 7);
        sViewsWithIds.put(R.id.frameTab, 8);
        sViewsWithIds.put(R.id.tabLayout, 9);
        sViewsWithIds.put(R.id.viewFavorite, 10);
        sViewsWithIds.put(R.id.swiperefresh, 11);
        sViewsWithIds.put(R.id.layoutScanLoading, 12);
        sViewsWithIds.put(R.id.layoutPickFile, 13);
        sViewsWithIds.put(R.id.cv_pick_file, 14);
        sViewsWithIds.put(R.id.viewPager, 15);
        sViewsWithIds.put(R.id.lnl_permission_main, 16);
        sViewsWithIds.put(R.id.img_per_main, 17);
        sViewsWithIds.put(R.id.btn_grant_main, 18);
        sViewsWithIds.put(R.id.fab, 19);
        sViewsWithIds.put(R.id.container, 20);
        sViewsWithIds.put(R.id.flBottomNav, 21);
        sViewsWithIds.put(R.id.bottomNav, 22);
        sViewsWithIds.put(R.id.lnl_permission, 23);
        sViewsWithIds.put(R.id.img_per, 24);
        sViewsWithIds.put(R.id.tv_des_per, 25);
        sViewsWithIds.put(R.id.btn_grant, 26);
        sViewsWithIds.put(R.id.tv_later, 27);
        sViewsWithIds.put(R.id.img_close_permission, 28);
    }
    /**
     * The slot-1 ConstraintLayout is kept privately because no public field exists for it; it is
     * held so its tag can be cleared.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

    public ActivityMainV3BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 29 is the slot count, one more than the highest index (28) in sViewsWithIds. A view
        // given a higher slot needs this count raised to match, or the array is too short for it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private ActivityMainV3BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to its field's type. Slots 3 and 4 are included layouts, wrapped with
        // HomeToolbarBinding.bind and BannerAdsBinding.bind only when present and passed as null
        // otherwise. The 0 tells the base class that no local fields are observed.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[2]
            , (bindings[4] != null) ? BannerAdsBinding.bind((android.view.View) bindings[4]) : null
            , (com.google.android.material.bottomnavigation.BottomNavigationView) bindings[22]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[18]
            , (android.widget.FrameLayout) bindings[20]
            , (androidx.cardview.widget.CardView) bindings[14]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (androidx.cardview.widget.CardView) bindings[19]
            , (android.widget.FrameLayout) bindings[21]
            , (android.widget.FrameLayout) bindings[8]
            , (bindings[3] != null) ? HomeToolbarBinding.bind((android.view.View) bindings[3]) : null
            , (android.widget.ImageView) bindings[28]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[16]
            , (com.google.android.material.navigation.NavigationView) bindings[5]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[11]
            , (com.google.android.material.tabs.TabLayout) bindings[9]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[6]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[10]
            , (androidx.viewpager.widget.ViewPager) bindings[15]
            );
        // Clears the tags that marked these views for mapBindings, so they keep no binding tag
        // values; mboundView1 gets the same treatment once it is assigned.
        this.banner.setTag(null);
        this.drawerLayout.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Records this binding on the root so a later bind call on the same view can find it;
        // invalidateAll then schedules the first pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags with bit 0, the only bit this binding uses, rather than
                // OR-ing into them.
                mDirtyFlags = 0x1L;
        }
        // Asks the base class to schedule executeBindings. The flag set above makes
        // hasPendingBindings report true until that runs.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, including the all-ones value the field starts
            // with.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Stores nothing and returns true for every id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed here, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only clears the flags, since there are no expressions to evaluate.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
