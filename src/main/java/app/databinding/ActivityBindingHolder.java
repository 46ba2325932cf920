package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.widget.BoxedVertical;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Data-binding base for activity_app_handle; MainReaderBinding fills every field from the views
 * mapped by id, in this constructor's order. One local field: the included splash layout.
 */
public abstract class ActivityBindingHolder extends ViewDataBinding {
    public final FrameLayout banner;
    public final BoxedVertical boxedVertical;
    public final LinearLayout btnExportPDF;
    public final LinearLayout btnGoToPage;
    public final LinearLayout btnModeOfText;
    public final ImageButton cancelSearch;
    public final View divider;
    public final View divider2;
    public final ImageView imgBackSearch;
    public final ImageView imgDarkMode;
    public final ImageView imgIconBack;
    public final ImageView imgMenu;
    public final ImageView imgPrint;
    public final ImageView imgRotate;
    public final ImageView imgSearch;
    public final ImageView imgTextMode;
    public final LinearLayout lnlShare;
    public final LinearLayout lnlToolbar;
    public final AppBarLayout mainAppbar;
    public final RelativeLayout rllBrightness;
    public final RelativeLayout rllMain;
    public final RelativeLayout rllPreview;
    public final RelativeLayout rllSearch;
    public final RelativeLayout rllSearchResult;
    public final ImageView searchBack;
    public final ImageView searchForward;
    public final EditText searchText;
    public final SplashScreenBinding viewSplash;
    public final TextView tvTextMode;
    /** Looked up from the root: the favourite, details and search buttons, the set-default layer. */
    public final View btnFavorite;
    public final View btnInfo;
    public final View btnSearchFind;
    public final LayoutSetDefaultBinding layoutSetDefault;
    /** Holds the drag handle that scrolls a word document (AppHandleCallback). */
    public final FrameLayout scrollContainer;

    public ActivityBindingHolder(DataBindingComponent component, View root, FrameLayout banner,
            BoxedVertical boxedVertical, LinearLayout btnExportPDF, LinearLayout btnGoToPage,
            LinearLayout btnModeOfText, ImageButton cancelSearch, View divider, View divider2,
            ImageView imgBackSearch, ImageView imgDarkMode, ImageView imgIconBack, ImageView imgMenu,
            ImageView imgPrint, ImageView imgRotate, ImageView imgSearch, ImageView imgTextMode,
            LinearLayout lnlShare, LinearLayout lnlToolbar, AppBarLayout mainAppbar,
            RelativeLayout rllBrightness, RelativeLayout rllMain, RelativeLayout rllPreview,
            RelativeLayout rllSearch, RelativeLayout rllSearchResult, ImageView searchBack,
            ImageView searchForward, EditText searchText, SplashScreenBinding viewSplash,
            TextView tvTextMode) {
        super(component, root, 1);
        this.banner = banner;
        this.boxedVertical = boxedVertical;
        this.btnExportPDF = btnExportPDF;
        this.btnGoToPage = btnGoToPage;
        this.btnModeOfText = btnModeOfText;
        this.cancelSearch = cancelSearch;
        this.divider = divider;
        this.divider2 = divider2;
        this.imgBackSearch = imgBackSearch;
        this.imgDarkMode = imgDarkMode;
        this.imgIconBack = imgIconBack;
        this.imgMenu = imgMenu;
        this.imgPrint = imgPrint;
        this.imgRotate = imgRotate;
        this.imgSearch = imgSearch;
        this.imgTextMode = imgTextMode;
        this.lnlShare = lnlShare;
        this.lnlToolbar = lnlToolbar;
        this.mainAppbar = mainAppbar;
        this.rllBrightness = rllBrightness;
        this.rllMain = rllMain;
        this.rllPreview = rllPreview;
        this.rllSearch = rllSearch;
        this.rllSearchResult = rllSearchResult;
        this.searchBack = searchBack;
        this.searchForward = searchForward;
        this.searchText = searchText;
        this.viewSplash = viewSplash;
        this.tvTextMode = tvTextMode;
        this.btnFavorite = root.findViewById(R.id.btnFavorite);
        this.btnInfo = root.findViewById(R.id.btnInfo);
        this.btnSearchFind = root.findViewById(R.id.btnSearchFind);
        this.layoutSetDefault = LayoutSetDefaultBinding.bind(root.findViewById(R.id.layout_set_default));
        this.scrollContainer = root.findViewById(R.id.scroll_container);
    }
}
