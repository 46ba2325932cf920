package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Views of content_main_v2, the body that activity_main_v2 includes as R.id.content: the four file
 * tabs over the pager, the tool buttons, the permission banner and the ad slots.
 */
public final class ContentMainV2Binding implements ViewBinding {
    public final RelativeLayout rootView;
    public final FrameLayout bottomAdLayout;
    public final BottomNavigationView bottomNavigation;
    public final Button btnAllowAccess;
    public final LinearLayout btnConvert;
    public final LinearLayout btnImageToPdf;
    public final LinearLayout btnMergePdf;
    public final LinearLayout btnScan;
    public final LinearLayout convertLayout;
    public final FrameLayout loadingView;
    public final FrameLayout nativeAdContainer;
    public final PagerLayoutBinding pagerLayout;
    public final LinearLayout permissionBanner;
    public final SwipeRefreshLayout swipeRefresh;
    public final TextView tabExcel;
    public final TextView tabPdf;
    public final TextView tabPpt;
    public final TextView tabWord;

    private ContentMainV2Binding(View rootView) {
        this.rootView = (RelativeLayout) rootView;
        bottomAdLayout = rootView.findViewById(R.id.bottom_ad_layout);
        bottomNavigation = rootView.findViewById(R.id.bottom_navigation);
        btnAllowAccess = rootView.findViewById(R.id.btn_allow_access);
        btnConvert = rootView.findViewById(R.id.btn_convert);
        btnImageToPdf = rootView.findViewById(R.id.btn_image_to_pdf);
        btnMergePdf = rootView.findViewById(R.id.btn_merge_pdf);
        btnScan = rootView.findViewById(R.id.btn_scan);
        convertLayout = rootView.findViewById(R.id.convert_layout);
        loadingView = rootView.findViewById(R.id.loading_view);
        nativeAdContainer = rootView.findViewById(R.id.native_ad_container);
        pagerLayout = PagerLayoutBinding.bind(rootView.findViewById(R.id.pager_layout));
        permissionBanner = rootView.findViewById(R.id.permission_banner);
        swipeRefresh = rootView.findViewById(R.id.swipe_refresh);
        tabExcel = rootView.findViewById(R.id.tab_excel);
        tabPdf = rootView.findViewById(R.id.tab_pdf);
        tabPpt = rootView.findViewById(R.id.tab_ppt);
        tabWord = rootView.findViewById(R.id.tab_word);
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static ContentMainV2Binding bind(View rootView) {
        return new ContentMainV2Binding(rootView);
    }
}
