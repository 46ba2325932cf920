/*
 * Handles clicks on the cloud intro screen using an action code fixed at construction. Code 0 goes
 * back, and 1 logs an event and opens the purchase flow. Code 2 and every other value log an
 * event, open the cloud auth screen and close the intro. The auth screen gets a boolean extra that
 * is false for code 2 (login) and true for any unmatched code (sign-up). Each button needs its own
 * instance, because the code cannot change after construction.
 */
package app.cloud.ui;

import android.content.Intent;
import android.view.View;

import com.briteto.pdfreader.pdfviewer.App;
import com.briteto.pdfreader.pdfviewer.cloud.activities.CloudAuthActivity;
import com.briteto.pdfreader.pdfviewer.cloud.activities.CloudIntroActivity;

import app.util.FieldMath;

public final class CloudIntroClickListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick; any value other than 0, 1 or 2 falls through to the sign-up
     * branch.
     */
    public final int action;
    public final CloudIntroActivity activity;

    public CloudIntroClickListener(CloudIntroActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        CloudIntroActivity activity = this.activity;
        switch (action) {
            case 0:
                {
                    activity.onBackPressed();
                    return;
                }
            case 1:
                {
                    App.logEvent("click_enable_cloud");
                    FieldMath.openPurchase(activity);
                    return;
                }
            case 2:
                {
                    App.logEvent("click_login_cloud");
                    Intent intent = new Intent(activity, CloudAuthActivity.class);
                    intent.putExtra("args_show_sign_up", false);
                    activity.startActivity(intent);
                    // Finishing after starting the auth screen drops the intro from the back
                    // stack, so pressing back on the auth screen does not return here.
                    activity.finish();
                    return;
                }
            default:
                {
                    App.logEvent("click_sign_up_cloud");
                    Intent intent = new Intent(activity, CloudAuthActivity.class);
                    intent.putExtra("args_show_sign_up", true);
                    activity.startActivity(intent);
                    activity.finish();
                    return;
                }
        }
    }
}
