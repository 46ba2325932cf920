package databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.briteto.pdfreader.pdfviewer.R;

/**
 * Binding of activity_main_v3 for the v3 home screen. It holds no variables, so a binding pass
 * only resets the dirty flag.
 */
public final class ActivityMainV3BindingImpl extends ActivityMainV3Binding {

    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.actionPrimary, 1);
        sViewsWithIds.put(R.id.actionSecondary, 2);
        sViewsWithIds.put(R.id.bottomNav, 3);
        sViewsWithIds.put(R.id.contentLayout, 4);
        sViewsWithIds.put(R.id.drawerLayout, 5);
        sViewsWithIds.put(R.id.frNativeCollapse, 6);
        sViewsWithIds.put(R.id.layoutNoPermission, 7);
        sViewsWithIds.put(R.id.layoutPermissionHint, 8);
        sViewsWithIds.put(R.id.layoutPermissionRequest, 9);
        sViewsWithIds.put(R.id.loadingView, 10);
        sViewsWithIds.put(R.id.permissionAction, 11);
        sViewsWithIds.put(R.id.permissionPanel, 12);
        sViewsWithIds.put(R.id.rvPdfFiles, 13);
        sViewsWithIds.put(R.id.swipeRefresh, 14);
        sViewsWithIds.put(R.id.tabLayout, 15);
        sViewsWithIds.put(R.id.toolbar, 16);
        sViewsWithIds.put(R.id.tvVersion, 17);
    }

    public long mDirtyFlags = -1L;

    public ActivityMainV3BindingImpl(View root) {
        // 18 slots: the root (rootLayout) plus seventeen ids.
        this(root, androidx.databinding.ViewDataBinding.mapBindings(null, root, 18, null, sViewsWithIds));
    }

    private ActivityMainV3BindingImpl(View root, Object[] bindings) {
        super(null, root
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (com.google.android.material.bottomnavigation.BottomNavigationView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[5]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.FrameLayout) bindings[10]
            , (android.widget.TextView) bindings[11]
            , PermissionPanelBinding.bind((View) bindings[12])
            , (android.widget.FrameLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[14]
            , (com.google.android.material.tabs.TabLayout) bindings[15]
            , ToolbarMainV3Binding.bind((View) bindings[16])
            , (android.widget.TextView) bindings[17]);
        ((android.widget.FrameLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
