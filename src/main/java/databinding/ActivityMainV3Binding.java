package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

/**
 * Views of activity_main_v3 as the v3 home screen (v3.MainActivity) reads them.
 */
public abstract class ActivityMainV3Binding extends ViewDataBinding {
    public final TextView actionPrimary;
    public final TextView actionSecondary;
    public final BottomNavigationView bottomNav;
    public final ConstraintLayout contentLayout;
    public final DrawerLayout drawerLayout;
    public final FrameLayout frNativeCollapse;
    public final LinearLayout layoutNoPermission;
    public final LinearLayout layoutPermissionHint;
    public final LinearLayout layoutPermissionRequest;
    public final FrameLayout loadingView;
    public final TextView permissionAction;
    public final PermissionPanelBinding permissionPanel;
    public final FrameLayout rootLayout;
    public final RecyclerView rvPdfFiles;
    public final SwipeRefreshLayout swipeRefresh;
    public final TabLayout tabLayout;
    public final ToolbarMainV3Binding toolbar;
    public final TextView tvVersion;

    public ActivityMainV3Binding(DataBindingComponent bindingComponent, View root, TextView actionPrimary, TextView actionSecondary, BottomNavigationView bottomNav, ConstraintLayout contentLayout, DrawerLayout drawerLayout, FrameLayout frNativeCollapse, LinearLayout layoutNoPermission, LinearLayout layoutPermissionHint, LinearLayout layoutPermissionRequest, FrameLayout loadingView, TextView permissionAction, PermissionPanelBinding permissionPanel, FrameLayout rootLayout, RecyclerView rvPdfFiles, SwipeRefreshLayout swipeRefresh, TabLayout tabLayout, ToolbarMainV3Binding toolbar, TextView tvVersion) {
        super(bindingComponent, root, 0);
        this.actionPrimary = actionPrimary;
        this.actionSecondary = actionSecondary;
        this.bottomNav = bottomNav;
        this.contentLayout = contentLayout;
        this.drawerLayout = drawerLayout;
        this.frNativeCollapse = frNativeCollapse;
        this.layoutNoPermission = layoutNoPermission;
        this.layoutPermissionHint = layoutPermissionHint;
        this.layoutPermissionRequest = layoutPermissionRequest;
        this.loadingView = loadingView;
        this.permissionAction = permissionAction;
        this.permissionPanel = permissionPanel;
        this.rootLayout = rootLayout;
        this.rvPdfFiles = rvPdfFiles;
        this.swipeRefresh = swipeRefresh;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.tvVersion = tvVersion;
    }

    public static ActivityMainV3Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (ActivityMainV3Binding) inflateInternal(inflater, R.layout.activity_main_v3, root, attachToRoot, null);
    }

    public static ActivityMainV3Binding inflate(LayoutInflater inflater) {
        return (ActivityMainV3Binding) inflateInternal(inflater, R.layout.activity_main_v3, null, false, null);
    }
}
