/*
 * Concrete binding for activity_cloud_manager, a layout with no variables or expressions, only
 * views with ids. A static table maps each view id to a slot from 1 to 11, and mapBindings fills a
 * 12-slot array with slot 0 holding the root. The private constructor casts each slot to its view
 * type and passes them to the superclass in its parameter order. The root CoordinatorLayout is
 * kept privately. A single long dirty mask drives invalidateAll, hasPendingBindings and
 * executeBindings, and executeBindings only clears it because there is nothing to compute.
 */
package com.briteto.pdfreader.pdfviewer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ActivityCloudManagerBindingImpl extends ActivityCloudManagerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The slot numbers here must agree with the indexes read in the private constructor; slot
        // 0 is left for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.btnLogout, 3);
        sViewsWithIds.put(R.id.swiperefresh, 4);
        sViewsWithIds.put(R.id.header, 5);
        sViewsWithIds.put(R.id.tvCount, 6);
        sViewsWithIds.put(R.id.iv_sort, 7);
        sViewsWithIds.put(R.id.rcvItems, 8);
        sViewsWithIds.put(R.id.progressBar, 9);
        sViewsWithIds.put(R.id.progressLoadMore, 10);
        sViewsWithIds.put(R.id.fabAdd, 11);
    }
    @NonNull
    private final CoordinatorLayout mboundView0;

    public ActivityCloudManagerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots: index 0 for the root plus the eleven ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityCloudManagerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast reads the slot that its id was mapped to. For example R.id.fabAdd is mapped to
        // 11, so bindings[11] is cast to FloatingActionButton and becomes the third superclass
        // argument.
        super(bindingComponent, root, 0
            , (AppBarLayout) bindings[1]
            , (MaterialButton) bindings[3]
            , (FloatingActionButton) bindings[11]
            , (LinearLayoutCompat) bindings[5]
            , (AppCompatImageView) bindings[7]
            , (ProgressBar) bindings[9]
            , (ProgressBar) bindings[10]
            , (RecyclerView) bindings[8]
            , (SwipeRefreshLayout) bindings[4]
            , (MaterialToolbar) bindings[2]
            , (AppCompatTextView) bindings[6]
            );
        // The root is stored here rather than in the superclass, which has no field for it.
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        // Clears the root's layout tag after mapping.
        this.mboundView0.setTag(null);
        // Records this binding on the root so it can be looked up from the view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Only bit 0 is used, since there is one kind of pending work.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The layout has no variables, so every id is reported as set and nothing is kept.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so no change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions to evaluate, a rebind only clears the pending flag.
            mDirtyFlags = 0;
        }
    }

    /**
     * Starts with all bits set, so a rebind counts as pending until executeBindings first runs.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
