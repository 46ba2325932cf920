/*
 * Handles clicks on the office viewer's toolbar and search buttons. The action code picks the
 * behaviour: search open and close, find next and previous, theme and view-mode toggles, sharing,
 * orientation and back navigation. State that must persist between clicks lives on the activity
 * (isPortrait, viewModeToggled) or in shared preferences (the theme).
 */
package app.office;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.Toast;

import com.briteto.lib.officeviewer.OfficeViewerActivity;
import com.briteto.pdfreader.pdfviewer.R;
import com.evtavo.office.Constant;
import com.evtavo.office.macro.Application;

public final class ToolbarClickListener implements View.OnClickListener {

    public final int action; // 0 - open search | 1 - find next | 2 - orientation

    public final OfficeViewerActivity activity;

    public ToolbarClickListener(final OfficeViewerActivity activity, final int action) {

        this.action = action;

        this.activity = activity;

    }

    @Override
    public void onClick(View view) {

        final OfficeViewerActivity activity1 = this.activity;

        switch (this.action) {

            // Case 11: in landscape this returns to portrait instead of leaving; only in portrait
            // does it act as back.
            case 11:

                if (!activity1.isPortrait) {

                    activity1.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                    activity1.isPortrait = true;

                } else {

                    activity1.onBackPressed();

                }

                break;

            // Case 10 restores the normal toolbar and closes search unconditionally.
            case 10:

                activity1.binding.toolbarLayout.setVisibility(View.VISIBLE);

                activity1.binding.searchLayout.setVisibility(View.GONE);

                activity1.onSearchClosed();

                break;

            // Case 9 closes search only when the field is already empty; otherwise the first press
            // just clears the text. A second press on the now-empty field closes search.
            case 9:

                String text = activity1.binding.searchInput.getText().toString();

                if (text.isEmpty()) {

                    activity1.binding.toolbarLayout.setVisibility(View.VISIBLE);

                    activity1.binding.searchLayout.setVisibility(View.GONE);

                    activity1.onSearchClosed();

                }

                activity1.binding.searchInput.setText("");

                activity1.binding.clearSearchButton.setVisibility(View.GONE);

                break;

            case 8:

                // The stored flag, false by default, is read and flipped. The preference, the
                // button icon, the static Constant.nightMode and the document view are all updated
                // together so they stay in agreement.
                if (!activity1.getSharedPreferences("pref_app", Context.MODE_PRIVATE).getBoolean("doctheme_pref", false)) {

                    activity1.getSharedPreferences("pref_app", Context.MODE_PRIVATE).edit().putBoolean("doctheme_pref", true).apply();

                    activity1.binding.themeButton.setImageDrawable(activity1.getResources().getDrawable(R.drawable.office_brightness2));

                    activity1.setNightModeThemeIcons(true);

                    Constant.nightMode = true;

                    activity1.officeApplication.getMainControl().changeModeView(true);

                } else {

                    activity1.getSharedPreferences("pref_app", Context.MODE_PRIVATE).edit().putBoolean("doctheme_pref", false).apply();

                    activity1.binding.themeButton.setImageDrawable(activity1.getResources().getDrawable(R.drawable.office_ic_round_dark_mode_24));

                    activity1.setNightModeThemeIcons(false);

                    Constant.nightMode = false;

                    activity1.officeApplication.getMainControl().changeModeView(false);

                }

                break;

            case 7:

                // Case 7 only shows a toast.
                Toast.makeText(activity1, "Print File", Toast.LENGTH_SHORT).show();

                break;

            case 6:

                // Cases 6 and 5 call the application directly, while cases 1 and the default check
                // it for null first.
                activity1.officeApplication.findBackward();

                break;

            case 5:

                activity1.officeApplication.findForward();

                break;

            case 4:

                // The preview image is refreshed before the mode switch on every press.
                activity1.previewImage.setImageBitmap(activity1.officeApplication.getDocThumbnail(3000));

                // viewModeToggled alternates the view between mode 1, which also sets a zoom
                // fitted to the container width, and mode 4.
                if (!activity1.viewModeToggled) {

                    activity1.officeApplication.switchViewMode(1);

                    activity1.viewModeToggled = true;

                    activity1.officeApplication.setZoom(20000, activity1.documentContainer.getWidth(), 0);

                } else {

                    activity1.officeApplication.switchViewMode(4);

                    activity1.viewModeToggled = false;

                }

                break;

            case 3:

                // Sharing is skipped when no document URI is known, and a failure to start the
                // chooser is only logged.
                if (null != activity1.documentUri) {

                    try {

                        final Intent intent = new Intent();

                        // Flag 1 grants the receiving app read access to the shared URI.
                        intent.addFlags(1);

                        intent.setAction("android.intent.action.SEND");

                        intent.setType("application/octet-stream");

                        intent.putExtra("android.intent.extra.STREAM", activity1.documentUri);

                        activity1.startActivity(Intent.createChooser(intent, "Share Document"));

                    } catch (Exception e) {

                        e.printStackTrace();

                    }

                }

                break;

            case 2:

                // isPortrait is kept in step with each request so that the next press flips the
                // orientation back.
                if (activity1.isPortrait) {

                    activity1.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                    activity1.isPortrait = false;

                } else {

                    activity1.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                    activity1.isPortrait = true;

                }

                break;

            case 1:

                Application application4 = activity1.officeApplication;

                if (application4 != null) {

                    application4.findForward();

                }

                break;

            case 0:

                activity1.binding.toolbarLayout.setVisibility(View.GONE);

                activity1.binding.searchLayout.setVisibility(View.VISIBLE);

                // Showing the keyboard is delayed 200 ms by DelayedAction action 0, after the
                // search layout has been made visible.
                activity1.binding.searchInput.postDelayed(new DelayedAction(activity1, 0), 200);

                break;

            default:

                // Any code not listed above, for example 12 or -1, searches backward if an
                // application is present.
                Application application3 = activity1.officeApplication;

                if (application3 != null) {

                    application3.findBackward();

                }

                break;

        }

    }

}
