/*
 * Handles three clicks in an office document viewer, choosing the branch by the action code given
 * with the activity. Action 0 toggles the document between page mode and text mode, adjusting
 * zoom, night mode and the toggle's label and icon. Action 1 opens the go-to-page dialog. Any
 * other action checks that filePath is a regular file, then builds a bottom sheet of file details
 * (type icon, last-modified date, name, human-readable size and an orientation label), styles it
 * from the doctheme_pref preference and shows it.
 */
package app.office;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briteto.pdfreader.pdfviewer.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.evtavo.office.Constant;
import com.evtavo.office.macro.Application;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.databinding.ItemNativeBannerBinding;

import app.home.ClickHandler;

import app.util.ImageUtils;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class OfficeViewerClickListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick: 0, 1, or any other value for the file-details sheet.
     */
    public final int action;
    /**
     * The activity whose views, preferences and office application state every branch reads;
     * action 0 also writes isPageMode and the toggle views.
     */
    public final com.briteto.lib.officeviewer.OfficeViewerActivity activity;

    public OfficeViewerClickListener(com.briteto.lib.officeviewer.OfficeViewerActivity officeViewerActivity, int action) {
        this.action = action;
        this.activity = officeViewerActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int layoutVisible = this.action;
        com.briteto.lib.officeviewer.OfficeViewerActivity officeViewerActivity = this.activity;
        switch (layoutVisible) {
            case 0:
                // Read before the null check because it decides both the night mode restored in
                // text mode and the icon tint below, which is applied even when officeApplication
                // is null.
                boolean z = officeViewerActivity.getSharedPreferences("pref_app", Context.MODE_PRIVATE).getBoolean("doctheme_pref", false);
                Application application = officeViewerActivity.officeApplication;
                // Without an office application nothing is toggled, but the tint after this block
                // is still set.
                if (application != null) {
                    // isPageMode records the current mode, so each click flips it; starting from
                    // false, the first click enters page mode and sets it true, and the next
                    // returns to text mode.
                    if (!officeViewerActivity.isPageMode) {
                        application.switchViewMode(1);
                        officeViewerActivity.isPageMode = true;
                        // Runs after switchViewMode(1), so the zoom applies to the page layout
                        // just chosen, using the container's width at click time.
                        officeViewerActivity.officeApplication.setZoom(20000, officeViewerActivity.documentContainer.getWidth(), 0);
                        officeViewerActivity.binding.tvViewMode.setText(officeViewerActivity.getResources().getString(R.string.office_page_mode));
                        officeViewerActivity.binding.imgViewMode.setImageDrawable(officeViewerActivity.getResources().getDrawable(R.drawable.office_page_mode));
                        // Page mode always turns night mode off, whatever the theme preference
                        // says, and changeModeView is then told the same false.
                        Constant.nightMode = false;
                        officeViewerActivity.officeApplication.getMainControl().changeModeView(false);
                    } else {
                        officeViewerActivity.binding.imgViewMode.setImageDrawable(officeViewerActivity.getResources().getDrawable(R.drawable.office_text_mode));
                        // Text mode is view mode 4; isPageMode is cleared right after so the next
                        // click takes the page-mode path.
                        officeViewerActivity.officeApplication.switchViewMode(4);
                        officeViewerActivity.isPageMode = false;
                        officeViewerActivity.binding.tvViewMode.setText(officeViewerActivity.getResources().getString(R.string.office_text_mode));
                        // Text mode restores night mode from the preference, and changeModeView
                        // gets that same value.
                        Constant.nightMode = z;
                        officeViewerActivity.officeApplication.getMainControl().changeModeView(Constant.nightMode);
                    }
                }
                if (z) {
                    officeViewerActivity.binding.imgViewMode.setImageTintList(ColorStateList.valueOf(Color.parseColor("")));
                    return;
                } else {
                    officeViewerActivity.binding.imgViewMode.setImageTintList(ColorStateList.valueOf(Color.parseColor("")));
                    return;
                }
            case 1:
                // The activity is passed as its own context for the dialog.
                officeViewerActivity.showGoToPageDialog(officeViewerActivity);
                return;
            default:
                // A null path, or a path that is missing or names a directory, ends the click with
                // nothing shown.
                if (officeViewerActivity.filePath != null) {
                    File file = new File(officeViewerActivity.filePath);
                    if (file.isFile()) {
                        // Inflated with no parent because the root becomes the sheet's content
                        // view further down.
                        View viewInflate = officeViewerActivity.getLayoutInflater().inflate(R.layout.office_pdf_view_dialog, null, false);
                        LinearLayout linearLayout3 = (LinearLayout) viewInflate;
                        // i3 always holds the id currently being looked up, so if any lookup in
                        // this chain returns null, the exception after the chain names that id.
                        int i3 = R.id.img_horizontal;
                        ImageView imageView = (ImageView) ImageUtils.findChildViewById(i3, viewInflate);
                        if (imageView != null) {
                            i3 = R.id.img_jump;
                            ImageView imageViewJump = (ImageView) ImageUtils.findChildViewById(i3, viewInflate);
                            if (imageViewJump != null) {
                                i3 = R.id.img_logo;
                                ImageView imageView2 = (ImageView) ImageUtils.findChildViewById(i3, viewInflate);
                                if (imageView2 != null) {
                                    i3 = R.id.line;
                                    View viewFindChildViewById = ImageUtils.findChildViewById(i3, viewInflate);
                                    if (viewFindChildViewById != null) {
                                        i3 = R.id.lnl_goto_page;
                                        LinearLayout linearLayout = (LinearLayout) ImageUtils.findChildViewById(i3, viewInflate);
                                        if (linearLayout != null) {
                                            i3 = R.id.lnl_horizontal_view;
                                            LinearLayout linearLayout2 = (LinearLayout) ImageUtils.findChildViewById(i3, viewInflate);
                                            if (linearLayout2 != null) {
                                                i3 = R.id.rll_detail;
                                                // This layout is only checked for presence and is
                                                // not passed into the binding.
                                                if ((RelativeLayout) ImageUtils.findChildViewById(i3, viewInflate) != null) {
                                                    i3 = R.id.textView2;
                                                    TextView textView = (TextView) ImageUtils.findChildViewById(i3, viewInflate);
                                                    if (textView != null) {
                                                        i3 = R.id.tv_date;
                                                        TextView textView2 = (TextView) ImageUtils.findChildViewById(i3, viewInflate);
                                                        if (textView2 != null) {
                                                            i3 = R.id.tv_file_name;
                                                            TextView textView3 = (TextView) ImageUtils.findChildViewById(i3, viewInflate);
                                                            if (textView3 != null) {
                                                                i3 = R.id.tv_file_size;
                                                                TextView textView4 = (TextView) ImageUtils.findChildViewById(i3, viewInflate);
                                                                if (textView4 != null) {
                                                                    i3 = R.id.tv_horizontal;
                                                                    TextView textView5 = (TextView) ImageUtils.findChildViewById(i3, viewInflate);
                                                                    if (textView5 != null) {
                                                                        i3 = R.id.view1;
                                                                        View viewFindChildViewById2 = ImageUtils.findChildViewById(i3, viewInflate);
                                                                        if (viewFindChildViewById2 != null) {
                                                                            // The root is passed twice, as root and as
                                                                            // container, followed by each view found above, and
                                                                            // the binding is handed to the horizontal-view row's
                                                                            // handler.
                                                                            ItemNativeBannerBinding itemNativeBannerBinding = new ItemNativeBannerBinding(linearLayout3, linearLayout3, imageView, imageViewJump, imageView2, viewFindChildViewById, linearLayout, linearLayout2, textView, textView2, textView3, textView4, textView5, viewFindChildViewById2);
                                                                            BottomSheetDialog sheetDialog = new BottomSheetDialog(officeViewerActivity);
                                                                            sheetDialog.setContentView(linearLayout3);
                                                                            // Clearing the sheet container's background lets the
                                                                            // rounded drawable set on the root later show
                                                                            // through.
                                                                            sheetDialog.getWindow().findViewById(mu.bruno.lib.R.id.design_bottom_sheet).setBackgroundColor(Color.TRANSPARENT);
                                                                            // State 3 is STATE_EXPANDED, so the sheet opens
                                                                            // fully instead of at its peek height.
                                                                            BottomSheetBehavior.from((FrameLayout) sheetDialog.findViewById(mu.bruno.lib.R.id.design_bottom_sheet)).setState(3);
                                                                            // Holds the file extension taken from the file URI,
                                                                            // which drives the icon switch below; for example
                                                                            // report.docx gives docx, while REPORT.DOCX gives
                                                                            // DOCX, matches no case and keeps the layout's icon.
                                                                            String mimeTypeFromExtension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
                                                                            // An orientation of 0 shows the office_vertica_view
                                                                            // string; anything else, including the default 1
                                                                            // when the key is unset, shows
                                                                            // office_horizontal_view.
                                                                            if (officeViewerActivity.getSharedPreferences("pref_app", Context.MODE_PRIVATE).getInt("orientation", 1) == 0) {
                                                                                textView5.setText(officeViewerActivity.getResources().getString(R.string.office_vertica_view));
                                                                            } else {
                                                                                textView5.setText(officeViewerActivity.getResources().getString(R.string.office_horizontal_view));
                                                                            }
                                                                            // Extensions not listed here leave the image from
                                                                            // the layout unchanged.
                                                                            switch (mimeTypeFromExtension) {
                                                                                case "doc":
                                                                                case "docx":
                                                                                    imageView2.setImageResource(R.drawable.office_file_docx);
                                                                                    break;
                                                                                case "pdf":
                                                                                    imageView2.setImageResource(R.drawable.office_file_pdf);
                                                                                    break;
                                                                                case "ppt":
                                                                                case "pptx":
                                                                                    imageView2.setImageResource(R.drawable.office_file_ppt);
                                                                                    break;
                                                                                case "xls":
                                                                                case "xlsx":
                                                                                    imageView2.setImageResource(R.drawable.office_file_xlsx);
                                                                                    break;
                                                                            }
                                                                            // Day, short month name and four-digit year,
                                                                            // formatted in the default locale and appended after
                                                                            // a space to the office_last_modified string.
                                                                            String str = new SimpleDateFormat("dd MMM yyyy").format(new Date(file.lastModified()));
                                                                            textView2.setText(officeViewerActivity.getResources().getString(R.string.office_last_modified) + (" " + str));
                                                                            // Only the last path segment is shown as the name.
                                                                            textView3.setText(file.getName());
                                                                            long length = file.length();
                                                                            // Sizes are bucketed in binary units: at least
                                                                            // 1073741824 bytes divides by 1024³, at least
                                                                            // 1048576 by 1024², at least 1024 by 1024, and
                                                                            // smaller sizes stay raw; for example 3145728 bytes
                                                                            // lands in the second bucket as 3.0.
                                                                            if (length >= 1073741824) {
                                                                                str = String.format("", Float.valueOf(length / 1.0737418E9f));
                                                                            } else if (length >= 1048576) {
                                                                                // In this bucket and the next, a value above 100
                                                                                // selects the other pattern; for example 204800
                                                                                // bytes gives 200.0 in the 1024 bucket and takes
                                                                                // that second pattern.
                                                                                float f = length / 1048576.0f;
                                                                                str = String.format(f > 100.0f ? "" : "", Float.valueOf(f));
                                                                            } else if (length >= 1024) {
                                                                                float f2 = length / 1024.0f;
                                                                                str = String.format(f2 > 100.0f ? "" : "", Float.valueOf(f2));
                                                                            } else {
                                                                                str = String.format("", Long.valueOf(length));
                                                                            }
                                                                            textView4.setText(str);
                                                                            // The go-to-page row gets a ClickHandler holding
                                                                            // this listener and the dialog, so the handler is
                                                                            // given the open sheet.
                                                                            linearLayout.setOnClickListener(new ClickHandler(this, sheetDialog, 6));
                                                                            // The horizontal-view row is hidden, yet it still
                                                                            // gets a handler holding the dialog and the binding.
                                                                            linearLayout2.setVisibility(View.GONE);
                                                                            linearLayout2.setOnClickListener(new com.bririzo.tools.ai.adapter.ActionClickListener(21, this, sheetDialog, itemNativeBannerBinding));
                                                                            // The dark-theme flag is read again here to choose
                                                                            // the sheet's background drawable and the tint or
                                                                            // text color of each view.
                                                                            if (officeViewerActivity.getSharedPreferences("pref_app", Context.MODE_PRIVATE).getBoolean("doctheme_pref", false)) {
                                                                                linearLayout3.setBackground(officeViewerActivity.getResources().getDrawable(R.drawable.office_bg_round_top_adjust));
                                                                                imageViewJump.setImageTintList(ColorStateList.valueOf(Color.parseColor("")));
                                                                                imageView.setImageTintList(ColorStateList.valueOf(Color.parseColor("")));
                                                                                textView3.setTextColor(Color.parseColor(""));
                                                                                textView2.setTextColor(Color.parseColor(""));
                                                                                textView4.setTextColor(Color.parseColor(""));
                                                                                textView.setTextColor(Color.parseColor(""));
                                                                                textView5.setTextColor(Color.parseColor(""));
                                                                                viewFindChildViewById2.setBackgroundColor(Color.parseColor(""));
                                                                            } else {
                                                                                linearLayout3.setBackground(officeViewerActivity.getResources().getDrawable(R.drawable.office_bg_round_top_white));
                                                                                imageViewJump.setImageTintList(ColorStateList.valueOf(Color.parseColor("")));
                                                                                imageView.setImageTintList(ColorStateList.valueOf(Color.parseColor("")));
                                                                                textView3.setTextColor(Color.parseColor(""));
                                                                                textView2.setTextColor(Color.parseColor(""));
                                                                                textView4.setTextColor(Color.parseColor(""));
                                                                                textView.setTextColor(Color.parseColor(""));
                                                                                textView5.setTextColor(Color.parseColor(""));
                                                                                viewFindChildViewById2.setBackgroundColor(Color.parseColor(""));
                                                                            }
                                                                            // Shown only after every view has been filled and
                                                                            // styled.
                                                                            sheetDialog.show();
                                                                            return;
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Reached only when a lookup fails; the message carries the resource name
                        // of the id left in i3.
                        throw new NullPointerException("Missing required view with ID: ".concat(viewInflate.getResources().getResourceName(i3)));
                    }
                    return;
                }
                return;
        }
    }
}
