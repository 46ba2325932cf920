package com.briteto.ebook;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Positive button of the app's alert dialogs. Kind 2 (invalid file) closes the screen; kinds 3
 * and 5 (a permission denied for good) open this app's page in the system settings.
 */
public final class EditorEngineHost implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final int kind;

    public EditorEngineHost(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (kind == 2) {
            activity.finish();
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
