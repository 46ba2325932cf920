package databinding;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Views of activity_all_tools, the "All tools" grid: the drawer button and one tile per tool.
 * AllToolsActivity looks the views up itself and hands them in, in this order.
 */
public final class ActivityAllToolsBinding implements ViewBinding {
    public final RelativeLayout rootView;
    public final ImageView ivDrawerMenu;
    public final RoundedImageView layoutAddPageNumber;
    public final RoundedImageView layoutAddWatermark;
    public final RoundedImageView layoutAssistantPdf;
    public final RoundedImageView layoutCloud;
    public final RoundedImageView layoutCompress;
    public final RoundedImageView layoutDocxToPdf;
    public final RoundedImageView layoutExtractPage;
    public final RoundedImageView layoutImageToPdf;
    public final RoundedImageView layoutLockPdf;
    public final RoundedImageView layoutManagePage;
    public final RoundedImageView layoutMergePdf;
    public final RoundedImageView layoutPptToPdf;
    public final RoundedImageView layoutPrintPdf;
    public final RoundedImageView layoutScanToPdf;
    public final RoundedImageView layoutSignPdf;
    public final RoundedImageView layoutSplitPdf;
    public final RoundedImageView layoutSummarizePdf;
    public final RoundedImageView layoutTranslatePdf;
    public final RoundedImageView layoutUnlockPdf;
    public final RoundedImageView layoutXlsxToPdf;

    public ActivityAllToolsBinding(RelativeLayout rootView, ImageView ivDrawerMenu,
            RoundedImageView layoutAddPageNumber, RoundedImageView layoutAddWatermark, RoundedImageView layoutAssistantPdf,
            RoundedImageView layoutCloud, RoundedImageView layoutCompress, RoundedImageView layoutDocxToPdf,
            RoundedImageView layoutExtractPage, RoundedImageView layoutImageToPdf, RoundedImageView layoutLockPdf,
            RoundedImageView layoutManagePage, RoundedImageView layoutMergePdf, RoundedImageView layoutPptToPdf,
            RoundedImageView layoutPrintPdf, RoundedImageView layoutScanToPdf, RoundedImageView layoutSignPdf,
            RoundedImageView layoutSplitPdf, RoundedImageView layoutSummarizePdf, RoundedImageView layoutTranslatePdf,
            RoundedImageView layoutUnlockPdf, RoundedImageView layoutXlsxToPdf) {
        this.rootView = rootView;
        this.ivDrawerMenu = ivDrawerMenu;
        this.layoutAddPageNumber = layoutAddPageNumber;
        this.layoutAddWatermark = layoutAddWatermark;
        this.layoutAssistantPdf = layoutAssistantPdf;
        this.layoutCloud = layoutCloud;
        this.layoutCompress = layoutCompress;
        this.layoutDocxToPdf = layoutDocxToPdf;
        this.layoutExtractPage = layoutExtractPage;
        this.layoutImageToPdf = layoutImageToPdf;
        this.layoutLockPdf = layoutLockPdf;
        this.layoutManagePage = layoutManagePage;
        this.layoutMergePdf = layoutMergePdf;
        this.layoutPptToPdf = layoutPptToPdf;
        this.layoutPrintPdf = layoutPrintPdf;
        this.layoutScanToPdf = layoutScanToPdf;
        this.layoutSignPdf = layoutSignPdf;
        this.layoutSplitPdf = layoutSplitPdf;
        this.layoutSummarizePdf = layoutSummarizePdf;
        this.layoutTranslatePdf = layoutTranslatePdf;
        this.layoutUnlockPdf = layoutUnlockPdf;
        this.layoutXlsxToPdf = layoutXlsxToPdf;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
