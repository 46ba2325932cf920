/*
 * Builds and launches the permission request screen. The constructor reads its defaults through
 * the provider's static context, and callers then assign listener and permissions. start checks
 * both, packs them into an intent, pushes the listener onto the activity's static deque and starts
 * the activity. After launch, each requested permission is marked in shared preferences as no
 * longer a first request. asObservable wraps the builder for reactive use.
 */
package permission;

import android.content.Context;
import android.content.Intent;

import app.callbacks.CallbackHost;

import com.gun0912.tedpermission.TedPermissionActivity;
import com.gun0912.tedpermission.provider.TedPermissionProvider;

import java.util.ArrayDeque;

import mu.bruno.lib.R;

import reactive.PermissionObservable;

public final class TedPermissionBuilder {

    public final Context context;
    public RequestToken listener;
    public final boolean showSettingButton;
    public final String deniedCloseText;
    public final String confirmText;
    public final int screenOrientation;
    public String[] permissions;

    public TedPermissionBuilder() {
        // TedPermissionProvider.context must already be assigned, or the getString calls below
        // throw NullPointerException.
        this.context = TedPermissionProvider.context;
        this.showSettingButton = true;
        this.deniedCloseText = this.context.getString(R.string.tedpermission_close);
        this.confirmText = this.context.getString(R.string.tedpermission_confirm);
        // Minus one is passed unchanged as the screen_orientation extra.
        this.screenOrientation = -1;
    }

    public final void start() {
        if (this.listener == null) {
            throw new IllegalArgumentException("You must setPermissionListener() on TedPermission");
        }
        // Throws when no permissions are set, so the intent is never built for such input.
        if (this.permissions == null || this.permissions.length == 0) {
            throw new IllegalArgumentException("You must setPermissions() on TedPermission");
        }
        Intent intent = new Intent(this.context, TedPermissionActivity.class);
        intent.putExtra("permissions", this.permissions);
        intent.putExtra("rationale_title", (CharSequence) null);
        intent.putExtra("rationale_message", (CharSequence) null);
        intent.putExtra("deny_title", (CharSequence) null);
        intent.putExtra("deny_message", (CharSequence) null);
        intent.putExtra("package_name", this.context.getPackageName());
        intent.putExtra("setting_button", this.showSettingButton);
        intent.putExtra("denied_dialog_close_text", (CharSequence) this.deniedCloseText);
        intent.putExtra("rationale_confirm_text", (CharSequence) this.confirmText);
        intent.putExtra("setting_button_text", (CharSequence) null);
        intent.putExtra("screen_orientation", this.screenOrientation);
        // startActivity needs FLAG_ACTIVITY_NEW_TASK when the context is not
        // an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Keeps the activity currently in front from getting its onUserLeaveHint callback when the
        // request screen comes up.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        RequestToken requestToken = this.listener;
        // The deque is created on first use and kept across requests, so repeated starts stack
        // their tokens on it.
        if (TedPermissionActivity.m == null) {
            TedPermissionActivity.m = new ArrayDeque();
        }
        // The token is pushed before startActivity, so it is already on the deque when the
        // activity is launched.
        TedPermissionActivity.m.push(requestToken);
        this.context.startActivity(intent);
        String[] permissions = this.permissions;
        for (String str : permissions) {
            // For example, "android.permission.CAMERA" stores false under
            // "IS_FIRST_REQUEST_android.permission.CAMERA" in the private PREFS_NAME_PERMISSION
            // file. apply writes the change asynchronously.
            TedPermissionProvider.context.getSharedPreferences("PREFS_NAME_PERMISSION", Context.MODE_PRIVATE).edit().putBoolean("IS_FIRST_REQUEST_" + str, false).apply();
        }
    }

    public PermissionObservable asObservable() {
        return new PermissionObservable(new CallbackHost(this), 0);
    }
}
