/*
 * Abstract binding for the activity_main_v3 layout that exposes 22 of its parts as public fields.
 * Two of those fields are nested bindings from ui.binding rather than views. The constructor only
 * stores what it is given. The two inflate methods let the data binding library create the
 * concrete class for this layout and cast it here.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import ui.binding.DialogApplyAllBinding;
import ui.binding.MultiLayoutBinding;

public abstract class MainActivityBinding extends ViewDataBinding {
    public final FrameLayout flContainer;
    
    public final BottomNavigationView bottomNav;
    
    public final LinearLayout llHeader;
    
    public final FrameLayout flAdBanner;
    
    public final CardView cardBanner;
    
    public final DrawerLayout drawerLayout;
    
    public final CardView cardTool;
    
    public final LinearLayout llDrawer;
    
    public final FrameLayout flTop;
    
    public final FrameLayout flBottom;
    
    /**
     * A nested binding object rather than a view, so the views inside it are reached through it.
     */
    public final DialogApplyAllBinding toolbarBinding;
    
    public final LinearLayout llMenu;
    
    public final LinearLayout llSearch;
    
    public final RelativeLayout rlToolbar;
    
    public final LinearLayout llBottom;
    
    public final RelativeLayout rlContent;
    
    public final MultiLayoutBinding navDrawerBinding;
    
    public final RecyclerView rvTools;
    
    public final SwipeRefreshLayout swipeRefresh;
    
    public final TabLayout tabLayout;
    
    public final TextView tvTitle;
    
    public final View viewDivider;

    /**
     * Parameters are positional and many share a type: four FrameLayouts, five LinearLayouts, two
     * CardViews and two RelativeLayouts. If a subclass passes two same-typed views in swapped
     * order, the code still compiles but each field is bound to the other view. Subclasses must
     * pass views in exactly the order the assignments below use.
     */
    public MainActivityBinding(DataBindingComponent component, View view, FrameLayout flContainer,
                               BottomNavigationView bottomNav, LinearLayout llHeader, 
                               FrameLayout flAdBanner, CardView cardBanner, DrawerLayout drawerLayout, 
                               CardView cardTool, LinearLayout llDrawer, FrameLayout flTop, 
                               FrameLayout flBottom, DialogApplyAllBinding toolbarBinding, 
                               LinearLayout llMenu, LinearLayout llSearch, RelativeLayout rlToolbar, 
                               LinearLayout llBottom, RelativeLayout rlContent, MultiLayoutBinding navDrawerBinding, 
                               RecyclerView rvTools, SwipeRefreshLayout swipeRefresh, TabLayout tabLayout, 
                               TextView tvTitle, View viewDivider) {
        // 0 means no observable local fields are registered for change tracking.
        super(component, view, 0);
        this.flContainer = flContainer;
        this.bottomNav = bottomNav;
        this.llHeader = llHeader;
        this.flAdBanner = flAdBanner;
        this.cardBanner = cardBanner;
        this.drawerLayout = drawerLayout;
        this.cardTool = cardTool;
        this.llDrawer = llDrawer;
        this.flTop = flTop;
        this.flBottom = flBottom;
        this.toolbarBinding = toolbarBinding;
        this.llMenu = llMenu;
        this.llSearch = llSearch;
        this.rlToolbar = rlToolbar;
        this.llBottom = llBottom;
        this.rlContent = rlContent;
        this.navDrawerBinding = navDrawerBinding;
        this.rvTools = rvTools;
        this.swipeRefresh = swipeRefresh;
        this.tabLayout = tabLayout;
        this.tvTitle = tvTitle;
        this.viewDivider = viewDivider;
    }

    /**
     * attachToRoot decides whether the inflated tree is added to root, and root also supplies
     * layout params. The cast fails if the library maps the layout to another class.
     */
    public static MainActivityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (MainActivityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_main_v3, root, attachToRoot, null);
    }

    /**
     * Standalone inflation, with no parent and nothing attached.
     */
    public static MainActivityBinding inflate(LayoutInflater inflater) {
        return (MainActivityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_main_v3, null, false, null);
    }
}
