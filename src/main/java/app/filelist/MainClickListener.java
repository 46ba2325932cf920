/*
 * Handles clicks on the main screen, choosing what to do from the action index given at
 * construction, so one class can serve several buttons. Every branch reads or changes state owned
 * by MainActivity: its exit dialog, its delay handler and runnable, its toolbar binding, and its
 * permission and document-picking methods. Index 2 asks for broad file access through a settings
 * screen on Android 11 and newer and through the activity's own check below that. The default
 * branch inflates a creation sheet, checks that each required child exists, and wires eight
 * options to HomeActionListener with indices 0 to 7.
 */
package app.filelist;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briteto.pdfreader.pdfviewer.App;
import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.v3.MainActivity;

import app.ads.AppLifecycleTracker;
import app.databinding.MainActivityBinding;
import app.listener.MultiTaskRunnable;
import app.util.ImageUtils;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class MainClickListener implements View.OnClickListener {

    /**
     * Stores the action index value
     */
    public final int action;

    /**
     * Callback reference to the activity object
     */
    public final MainActivity activity;

    /**
     * The action index is fixed for the listener's lifetime; indices 0 to 5 have their own branch,
     * and any other value, negatives included, opens the creation sheet.
     */
    public MainClickListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    /**
     * Click listener method to be implemented for click actions
     *
     * @param view The view used for a click event
     *
     */
    @Override
    public final void onClick(View view) {
        int action = this.action;
        MainActivity activity = this.activity;
        switch (action) {
            case 0:
                {
                    // Skipped while the activity is finishing, so a click that arrives during
                    // shutdown does nothing.
                    if (!activity.isFinishing()) {
                        Dialog dialog = activity.getExitDialog();
                        // The exit dialog may not exist; a null result turns the click into a
                        // no-op.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                    return;
                }
            case 1:
                {
                    if (!activity.isFinishing()) {
                        Dialog dialog = activity.getExitDialog();
                        if (dialog != null) {
                            dialog.dismiss();
                            // finish runs only when the dialog existed, so with no exit dialog
                            // this button leaves the activity open.
                            activity.finish();
                        }
                    }
                    return;
                }
            case 2:
                {
                    // The runnable is scheduled before the settings screen opens, so it fires
                    // after the delay even while the user is still on that screen.
                    MultiTaskRunnable checkRunnable = activity.getDismissRunnable();
                    Handler handler = activity.getDelayHandler();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        App.logEvent("check_per_android12_default");
                        try {
                            try {
                                // A static flag on AppLifecycleTracker, set before leaving for
                                // another screen.
                                AppLifecycleTracker.skipNextStart = true;
                                try {
                                    // Removing first leaves at most one pending copy of the
                                    // runnable, so repeated clicks restart the delay instead of
                                    // stacking runs.
                                    handler.removeCallbacks(checkRunnable);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The delay, in milliseconds, is whatever getMaxRecentItems
                                // returns.
                                handler.postDelayed(checkRunnable, activity.getMaxRecentItems());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The package: URI points the settings screen at the single app it
                            // names, not at the list of all apps.
                            Uri uri = Uri.parse("package:com.briteto.pdfreader.pdfviewer");
                            // Request code 2453 comes back with the result to the activity's
                            // onActivityResult, which lets it tell this request apart from others.
                            activity.startActivityForResult(new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION",
                                    uri), 2453);
                            // Returning here skips the fallback once the per-app screen has
                            // started.
                            return;
                        } catch (Exception e) {
                            // Fall back to the general all-files access settings screen
                        }
                        // Reached only if building or starting the per-app intent threw, for
                        // example when no activity handles that action.
                        try {
                            Intent intent = new Intent();
                            intent.setAction("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION");
                            // If this general screen also fails, the exception is swallowed and
                            // the click has no visible effect.
                            activity.startActivityForResult(intent, 2453);
                        } catch (Exception e) {}
                    } else {
                        App.logEvent("check_per_android10_default");
                        // Below Android 11 no settings screen is used; the activity's own storage
                        // permission check runs instead.
                        activity.checkStoragePermission();
                    }
                    return;
                }
            case 3:
                {
                    ((MainActivityBinding) activity.binding).rlToolbar.setVisibility(View.VISIBLE);
                    return;
                }
            case 4:
                {
                    ((MainActivityBinding) activity.binding).rlToolbar.setVisibility(View.GONE);
                    // The activity is told about it after the toolbar is hidden.
                    activity.onToolbarHidden();
                    return;
                }
            case 5:
                {
                    App.logEvent("pick_file_home");
                    // The event is logged before the picker opens, so it counts taps even when
                    // picking is cancelled.
                    activity.pickDocument();
                    return;
                }
            default:
                {
                    // Inflated with no parent and without attaching, so the dialog becomes its
                    // only container once it is set as content.
                    View sheetView = activity.getLayoutInflater().inflate(R.layout.layout_new_pdf_v2, null, false);
                    // missingId is updated before each lookup, so when a view is absent it holds
                    // the ID of the first missing one, which the exception below names.
                    int missingId = R.id.img_file;
                    // img_file, rll_detail and tv_file_name are only checked for presence; the
                    // other eight lookups are kept for wiring listeners.
                    if ((ImageView) ImageUtils.findChildViewById(R.id.img_file, sheetView) != null) {
                        missingId = R.id.lnl_create_docx;
                        View createDocxView = (LinearLayout) ImageUtils.findChildViewById(R.id.lnl_create_docx, sheetView);
                        if (createDocxView != null) {
                            missingId = R.id.lnl_create_pptx;
                            View createPptxView = (LinearLayout) ImageUtils.findChildViewById(R.id.lnl_create_pptx, sheetView);
                            if (createPptxView != null) {
                                missingId = R.id.lnl_create_xlsx;
                                View createXlsxView = (LinearLayout) ImageUtils.findChildViewById(R.id.lnl_create_xlsx, sheetView);
                                if (createXlsxView != null) {
                                    missingId = R.id.lnl_docx_to_pdf;
                                    View docxToPdfView = (LinearLayout) ImageUtils.findChildViewById(R.id.lnl_docx_to_pdf, sheetView);
                                    if (docxToPdfView != null) {
                                        missingId = R.id.lnl_excel_to_pdf;
                                        View excelToPdfView = (LinearLayout) ImageUtils.findChildViewById(R.id.lnl_excel_to_pdf, sheetView);
                                        if (excelToPdfView != null) {
                                            missingId = R.id.lnl_img_to_pdf;
                                            View imgToPdfView = (LinearLayout) ImageUtils.findChildViewById(R.id.lnl_img_to_pdf, sheetView);
                                            if (imgToPdfView != null) {
                                                missingId = R.id.lnl_ppt_to_pdf;
                                                View pptToPdfView = (LinearLayout) ImageUtils.findChildViewById(R.id.lnl_ppt_to_pdf, sheetView);
                                                if (pptToPdfView != null) {
                                                    missingId = R.id.lnl_scan;
                                                    View scanView = (LinearLayout) ImageUtils.findChildViewById(R.id.lnl_scan, sheetView);
                                                    if (scanView != null) {
                                                        missingId = R.id.rll_detail;
                                                        if ((RelativeLayout) ImageUtils.findChildViewById(R.id.rll_detail, sheetView) != null) {
                                                            missingId = R.id.tv_file_name;
                                                            if ((TextView) ImageUtils.findChildViewById(R.id.tv_file_name, sheetView) != null) {
                                                                // The root of the inflated layout must be a
                                                                // LinearLayout, or this cast throws
                                                                // ClassCastException.
                                                                LinearLayout layout = (LinearLayout) sheetView;
                                                                BottomSheetDialog dialog = new BottomSheetDialog(activity,
                                                                        mu.bruno.lib.R.style.Widget_AppTheme_BottomSheet);
                                                                dialog.setContentView(layout);
                                                                // Each option gets its own HomeActionListener
                                                                // holding the dialog, with indices 0 to 7 choosing
                                                                // the action; options 3 and 4 use the constructor
                                                                // form that takes the dialog first, and the indices
                                                                // do not follow the order of the lookups.
                                                                createDocxView.setOnClickListener(new HomeActionListener(activity, dialog, 0));
                                                                createXlsxView.setOnClickListener(new HomeActionListener(activity, dialog, 1));
                                                                createPptxView.setOnClickListener(new HomeActionListener(activity, dialog, 2));
                                                                imgToPdfView.setOnClickListener(new HomeActionListener(dialog, activity, 3));
                                                                scanView.setOnClickListener(new HomeActionListener(dialog, activity, 4));
                                                                docxToPdfView.setOnClickListener(new HomeActionListener(activity, dialog, 5));
                                                                pptToPdfView.setOnClickListener(new HomeActionListener(activity, dialog, 6));
                                                                excelToPdfView.setOnClickListener(new HomeActionListener(activity, dialog, 7));
                                                                // getWindow can return null, so gravity and dimming
                                                                // are applied only when a window exists.
                                                                Window window = dialog.getWindow();
                                                                if (window != null) {
                                                                    WindowManager.LayoutParams attributes = window.getAttributes();
                                                                    if (attributes != null) {
                                                                        // Pins the sheet to the
                                                                        // bottom edge.
                                                                        attributes.gravity = Gravity.BOTTOM;
                                                                    }
                                                                    // Dims the screen behind the sheet by 30 percent; 0
                                                                    // would leave it undimmed and 1 would black it out.
                                                                    window.setDimAmount(0.3F);
                                                                }
                                                                dialog.show();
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
                    // Reached only when a lookup returned null; for example, if lnl_scan is
                    // absent, missingId is lnl_scan and its full resource name ends the message.
                    String resourceName = sheetView.getResources().getResourceName(missingId);
                    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                }
        }
    }
}
