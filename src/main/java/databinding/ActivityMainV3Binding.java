package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import app.databinding.MainActivityBinding;
import ui.binding.DialogApplyAllBinding;
import ui.binding.MultiLayoutBinding;

/**
 * Views of activity_main_v3 as the v3 home screen (v3.MainActivity) reads them: the main activity
 * binding plus the views only v3 reads. app.databinding.ActivityMainV3BindingImpl fills both.
 */
public abstract class ActivityMainV3Binding extends MainActivityBinding {
    public final TextView actionPrimary;
    public final TextView actionSecondary;
    public final ConstraintLayout contentLayout;
    public final FrameLayout frNativeCollapse;
    public final LinearLayout layoutNoPermission;
    public final LinearLayout layoutPermissionHint;
    public final LinearLayout layoutPermissionRequest;
    public final FrameLayout loadingView;
    public final TextView permissionAction;
    public final PermissionPanelBinding permissionPanel;
    public final RelativeLayout rootLayout;
    public final RecyclerView rvPdfFiles;
    public final ToolbarMainV3Binding toolbar;
    public final TextView tvVersion;

    public ActivityMainV3Binding(DataBindingComponent component, View view, FrameLayout flContainer,
                                 BottomNavigationView bottomNav, LinearLayout llHeader,
                                 FrameLayout flAdBanner, CardView cardBanner, DrawerLayout drawerLayout,
                                 CardView cardTool, LinearLayout llDrawer, FrameLayout flTop,
                                 FrameLayout flBottom, DialogApplyAllBinding toolbarBinding,
                                 LinearLayout llMenu, LinearLayout llSearch, RelativeLayout rlToolbar,
                                 LinearLayout llBottom, RelativeLayout rlContent, MultiLayoutBinding navDrawerBinding,
                                 RecyclerView rvTools, SwipeRefreshLayout swipeRefresh, TabLayout tabLayout,
                                 TextView tvTitle, View viewDivider,
                                 TextView actionPrimary, TextView actionSecondary, ConstraintLayout contentLayout,
                                 FrameLayout frNativeCollapse, LinearLayout layoutNoPermission,
                                 LinearLayout layoutPermissionHint, LinearLayout layoutPermissionRequest,
                                 FrameLayout loadingView, TextView permissionAction, PermissionPanelBinding permissionPanel,
                                 RelativeLayout rootLayout, RecyclerView rvPdfFiles, ToolbarMainV3Binding toolbar,
                                 TextView tvVersion) {
        super(component, view, flContainer, bottomNav, llHeader, flAdBanner, cardBanner, drawerLayout,
                cardTool, llDrawer, flTop, flBottom, toolbarBinding, llMenu, llSearch, rlToolbar, llBottom,
                rlContent, navDrawerBinding, rvTools, swipeRefresh, tabLayout, tvTitle, viewDivider);
        this.actionPrimary = actionPrimary;
        this.actionSecondary = actionSecondary;
        this.contentLayout = contentLayout;
        this.frNativeCollapse = frNativeCollapse;
        this.layoutNoPermission = layoutNoPermission;
        this.layoutPermissionHint = layoutPermissionHint;
        this.layoutPermissionRequest = layoutPermissionRequest;
        this.loadingView = loadingView;
        this.permissionAction = permissionAction;
        this.permissionPanel = permissionPanel;
        this.rootLayout = rootLayout;
        this.rvPdfFiles = rvPdfFiles;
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
