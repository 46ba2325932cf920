/*
 * Binds the main screen layout to typed view fields. The static table gives each view id a slot in
 * the array that ViewDataBinding.mapBindings fills from the root view, and the private constructor
 * casts those slots into the superclass fields. The included drawer header and permission panel
 * are wrapped in nested bindings by helpers that throw a NullPointerException naming the first
 * missing child. The binding has no variables or expressions, so dirtyFlags only records whether
 * executeBindings has run since the last invalidateAll; construction clears binding tags, tags the
 * root and then requests a rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import app.util.ImageUtils;
import databinding.ActivityMainV3Binding;
import databinding.PermissionPanelBinding;
import databinding.ToolbarMainV3Binding;
import ui.binding.DialogApplyAllBinding;
import ui.binding.MultiLayoutBinding;

public final class ActivityMainV3BindingImpl extends ActivityMainV3Binding  {

    /**
     * Gives each view id its slot in the array mapBindings fills while walking the layout; slots 4
     * to 35 are each used once here, and a view found under one of these ids must have the type
     * the private constructor casts its slot to, or construction throws ClassCastException.
     */
    public static final SparseIntArray viewIndices = new SparseIntArray();
    /**
     * Starts at -1 so hasPendingBindings is true before the first executeBindings; invalidateAll
     * sets it to 1 and executeBindings sets it to 0, and only zero versus nonzero is ever tested.
     */
    public long dirtyFlags = -1L;

    static {
        viewIndices.put(R.id.homeToolbar, 4);
        viewIndices.put(R.id.permission2, 5);
        viewIndices.put(R.id.banner_ad, 6);
        // Ids from mu.bruno.lib.R sit beside the app's own; the lookup uses only the integer id a
        // view carries, so either R class works as long as the layout uses that id.
        viewIndices.put(mu.bruno.lib.R.id.drawerLayout, 7);
        viewIndices.put(R.id.nav_view, 8);
        viewIndices.put(R.id.nav_version_container, 9);
        viewIndices.put(R.id.tvVersion, 10);
        viewIndices.put(R.id.frameTab, 11);
        viewIndices.put(R.id.tabLayout, 12);
        viewIndices.put(R.id.viewFavorite, 13);
        viewIndices.put(R.id.swiperefresh, 14);
        viewIndices.put(R.id.layoutScanLoading, 15);
        viewIndices.put(R.id.layoutPickFile, 16);
        viewIndices.put(R.id.cv_pick_file, 17);
        viewIndices.put(R.id.viewPager, 18);
        viewIndices.put(R.id.lnl_permission_main, 19);
        viewIndices.put(R.id.rcv_file_no_permisison, 20);
        viewIndices.put(R.id.cardAddPdf, 21);
        viewIndices.put(R.id.fab, 22);
        viewIndices.put(mu.bruno.lib.R.id.container, 23);
        viewIndices.put(R.id.flBottomNav, 24);
        viewIndices.put(R.id.bottomNav, 25);
        viewIndices.put(mu.bruno.lib.R.id.title, 26);
        viewIndices.put(R.id.fr_native_collapse, 27);
        viewIndices.put(R.id.actionPrimary, 28);
        viewIndices.put(R.id.actionSecondary, 29);
        viewIndices.put(R.id.layoutNoPermission, 30);
        viewIndices.put(R.id.layoutPermissionHint, 31);
        viewIndices.put(R.id.layoutPermissionRequest, 32);
        viewIndices.put(R.id.loadingView, 33);
        viewIndices.put(R.id.permissionAction, 34);
        viewIndices.put(R.id.rvPdfFiles, 35);
    }

    public ActivityMainV3BindingImpl(View rootView) {
        // 36 slots because the highest index used is 35. Slots 0 to 3 have no id in viewIndices,
        // so mapBindings can fill them only from tagged views.
        this(rootView, ViewDataBinding.mapBindings(null, rootView, 36, null, viewIndices));
    }
    /**
     * A slot whose view is absent stays null and passes through its cast as a null field; only a
     * view of the wrong type fails here.
     */
    private ActivityMainV3BindingImpl(View rootView, Object[] bindings)  {
        // Slots 0, 4, 5, 10 and 27 are passed twice, so a main-binding field and a v3 field refer
        // to the same view; slots 4 and 5 are each wrapped by two different binding types over the
        // same included view.
        super(null, rootView,
                (FrameLayout) bindings[3], (BottomNavigationView) bindings[25], (LinearLayout) bindings[21],
                (FrameLayout) bindings[23], (CardView) bindings[17], (DrawerLayout) bindings[7],
                (CardView) bindings[22], (LinearLayout) bindings[24], (FrameLayout) bindings[27],
                (FrameLayout) bindings[11], bindDrawerHeader(bindings[4]), (LinearLayout) bindings[16],
                (LinearLayout) bindings[15], (RelativeLayout) bindings[2], (LinearLayout) bindings[19],
                (RelativeLayout) bindings[0], bindPermission(bindings[5]), (RecyclerView) bindings[20],
                (SwipeRefreshLayout) bindings[14], (TabLayout) bindings[12], (TextView) bindings[10],
                (View) bindings[13],
                // v3's own fields, on the same views where the main binding maps one
                (TextView) bindings[28], (TextView) bindings[29], (ConstraintLayout) bindings[1],
                (FrameLayout) bindings[27], (LinearLayout) bindings[30], (LinearLayout) bindings[31],
                (LinearLayout) bindings[32], (FrameLayout) bindings[33], (TextView) bindings[34],
                bindings[5] != null ? PermissionPanelBinding.bind((View) bindings[5]) : null,
                (RelativeLayout) bindings[0], (RecyclerView) bindings[35],
                bindings[4] != null ? ToolbarMainV3Binding.bind((View) bindings[4]) : null,
                (TextView) bindings[10]);
        // The banner layout has no field; binding it only checks its required children
        Object bannerAd = bindings[6];
        // An absent banner view is skipped rather than treated as an error.
        if (bannerAd != null) {
            MultiLayoutBinding.bindLoading((View) bannerAd);
        }
        // Views without a field of their own; the casts check their types
        LinearLayout navVersionContainer = (LinearLayout) bindings[9];
        NavigationView navView = (NavigationView) bindings[8];
        LinearLayout titleLayout = (LinearLayout) bindings[26];
        ViewPager viewPager = (ViewPager) bindings[18];
        // Clears the binding tags once the views are mapped; bindings[1] has no field in the main
        // binding (v3 keeps it as contentLayout), so its tag
        // is cleared through the array.
        this.flContainer.setTag(null);
        this.rlToolbar.setTag(null);
        this.rlContent.setTag(null);
        ((ConstraintLayout) bindings[1]).setTag(null);
        // Tagging the root comes after the clears, so it is not undone if the root is one of the
        // views just cleared.
        this.setRootTag(rootView);
        invalidateAll();
    }

    /**
     * Returns null when the header slot is empty; otherwise the root must be a ConstraintLayout
     * and six children are looked up in a fixed order. The first one missing throws a
     * NullPointerException carrying its resource name: a header lacking ivPremium fails after
     * ivDrawerMenu and ivLanguage were found. lnlSearch is required but is not passed to the
     * binding.
     */
    private static DialogApplyAllBinding bindDrawerHeader(Object param) {
        DialogApplyAllBinding binding = null;
        if (param != null) {
            final ConstraintLayout root = (ConstraintLayout) param;
            ImageView ivDrawerMenu = (ImageView)ImageUtils.findChildViewById(R.id.ivDrawerMenu, root);
            if (ivDrawerMenu != null) {
                ImageView ivLanguage = (ImageView)ImageUtils.findChildViewById(R.id.ivLanguage, root);
                if (ivLanguage != null) {
                    ImageView ivPremium = (ImageView)ImageUtils.findChildViewById(R.id.ivPremium, root);
                    if (ivPremium != null) {
                        ImageView ivSearch = (ImageView)ImageUtils.findChildViewById(R.id.ivSearch, root);
                        if (ivSearch != null) {
                            LinearLayout lnlSearch = (LinearLayout)ImageUtils.findChildViewById(R.id.lnlSearch, root);
                            if (lnlSearch != null) {
                                TextView tvPdfReader = (TextView)ImageUtils.findChildViewById(R.id.tvPdfReader, root);
                                if (tvPdfReader != null) {
                                    binding = new DialogApplyAllBinding(root, ivDrawerMenu, ivLanguage, ivPremium, ivSearch, tvPdfReader, 2);
                                } else {
                                    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.tvPdfReader)));
                                }
                            } else {
                                throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.lnlSearch)));
                            }
                        } else {
                            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.ivSearch)));
                        }
                    } else {
                        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.ivPremium)));
                    }
                } else {
                    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.ivLanguage)));
                }
            } else {
                throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.ivDrawerMenu)));
            }
        }
        return binding;
    }

    /**
     * Same pattern for the permission panel: btnContinue, then btnLater, must exist, a null slot
     * yields null, and the root must be a FrameLayout or the cast at construction throws.
     */
    private static MultiLayoutBinding bindPermission(Object param) {
        MultiLayoutBinding binding = null;
        if (param != null) {
            final View root = (View) param;
            Button btnContinue = (Button)ImageUtils.findChildViewById(R.id.btnContinue, root);
            if (btnContinue != null) {
                AppCompatButton btnLater = (AppCompatButton)ImageUtils.findChildViewById(R.id.btnLater, root);
                if (btnLater != null) {
                    binding = new MultiLayoutBinding((FrameLayout) root, btnContinue, btnLater, 5);
                } else {
                    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.btnLater)));
                }
            } else {
                throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.btnContinue)));
            }
        }
        return binding;
    }

    @Override
    public final boolean hasPendingBindings() {
        // Reads under the same lock that invalidateAll and executeBindings write under.
        synchronized(this) {
            if (dirtyFlags != 0L) return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        // requestRebind runs outside the lock, after the flag is already set to dirty.
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return true;
    }


    @Override
    public final boolean onFieldChange(int oIndex, Object oLocalFieldObject, int fieldId) {
        // No observable fields are registered, so a field change never marks this binding dirty.
        return false;
    }

    @Override
    public final void executeBindings() {
        // There are no binding expressions, so running the pending binding only clears the flag,
        // making hasPendingBindings false until the next invalidateAll.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
