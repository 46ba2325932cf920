package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base of ViewerBinding, the binding of the viewer layout: the views that ViewerBinding looks up,
 * each named after its id, in the order ViewerBinding passes them.
 */
public abstract class ViewerBaseBinding extends ViewDataBinding {
    public final android.widget.FrameLayout banner;
    public final com.briteto.pdfreader.pdfviewer.widget.BoxedVertical boxedVertical;
    public final android.widget.LinearLayout btnExportPDF;
    public final android.widget.LinearLayout btnGoToPage;
    public final android.widget.LinearLayout btnModeOfText;
    public final android.widget.ImageButton cancelSearch;
    public final android.view.View divider;
    public final android.view.View divider2;
    public final android.widget.ImageView imgBackSearch;
    public final android.widget.ImageView imgDarkMode;
    public final android.widget.ImageView imgExportPdf;
    public final android.widget.ImageView imgIconBack;
    public final android.widget.ImageView imgMenu;
    public final android.widget.ImageView imgPrint;
    public final android.widget.ImageView imgRotate;
    public final android.widget.ImageView imgSearch;
    public final android.widget.ImageView imgTextMode;
    public final android.widget.LinearLayout lnlShare;
    public final android.widget.LinearLayout lnlToolbar;
    public final com.google.android.material.appbar.AppBarLayout mainAppbar;
    public final androidx.recyclerview.widget.RecyclerView rcvPreview;
    public final android.widget.RelativeLayout rllBrightness;
    public final android.widget.RelativeLayout rllMain;
    public final android.widget.RelativeLayout rllPreview;
    public final android.widget.RelativeLayout rllSearch;
    public final android.widget.RelativeLayout rllSearchResult;
    public final android.widget.ImageView searchBack;
    public final android.widget.ImageView searchForward;
    public final android.widget.EditText searchText;
    public final android.widget.TextView tvTextMode;

    protected ViewerBaseBinding(Object bindingComponent, View root,
            android.widget.FrameLayout banner,
            com.briteto.pdfreader.pdfviewer.widget.BoxedVertical boxedVertical,
            android.widget.LinearLayout btnExportPDF,
            android.widget.LinearLayout btnGoToPage,
            android.widget.LinearLayout btnModeOfText,
            android.widget.ImageButton cancelSearch,
            android.view.View divider,
            android.view.View divider2,
            android.widget.ImageView imgBackSearch,
            android.widget.ImageView imgDarkMode,
            android.widget.ImageView imgExportPdf,
            android.widget.ImageView imgIconBack,
            android.widget.ImageView imgMenu,
            android.widget.ImageView imgPrint,
            android.widget.ImageView imgRotate,
            android.widget.ImageView imgSearch,
            android.widget.ImageView imgTextMode,
            android.widget.LinearLayout lnlShare,
            android.widget.LinearLayout lnlToolbar,
            com.google.android.material.appbar.AppBarLayout mainAppbar,
            androidx.recyclerview.widget.RecyclerView rcvPreview,
            android.widget.RelativeLayout rllBrightness,
            android.widget.RelativeLayout rllMain,
            android.widget.RelativeLayout rllPreview,
            android.widget.RelativeLayout rllSearch,
            android.widget.RelativeLayout rllSearchResult,
            android.widget.ImageView searchBack,
            android.widget.ImageView searchForward,
            android.widget.EditText searchText,
            android.widget.TextView tvTextMode) {
        super(bindingComponent, root, 0);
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
        this.imgExportPdf = imgExportPdf;
        this.imgIconBack = imgIconBack;
        this.imgMenu = imgMenu;
        this.imgPrint = imgPrint;
        this.imgRotate = imgRotate;
        this.imgSearch = imgSearch;
        this.imgTextMode = imgTextMode;
        this.lnlShare = lnlShare;
        this.lnlToolbar = lnlToolbar;
        this.mainAppbar = mainAppbar;
        this.rcvPreview = rcvPreview;
        this.rllBrightness = rllBrightness;
        this.rllMain = rllMain;
        this.rllPreview = rllPreview;
        this.rllSearch = rllSearch;
        this.rllSearchResult = rllSearchResult;
        this.searchBack = searchBack;
        this.searchForward = searchForward;
        this.searchText = searchText;
        this.tvTextMode = tvTextMode;
    }
}
