package runnable;

import android.content.Intent;
import android.os.Build;

import com.briteto.pdfreader.pdfviewer.MainActivityV2;

/**
 * Kind 14: MainActivityV2's retry while the all-files access settings page is open. Once access is
 * granted the home screen is brought back to the front; until then the check repeats every 500 ms.
 */
public final class ActivityRunnable implements Runnable {
    public final MainActivityV2 activity;
    public final int kind;

    public ActivityRunnable(MainActivityV2 activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (activity.hasStoragePermission() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Intent intent = new Intent(activity, MainActivityV2.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
        } else {
            activity.mainHandler.postDelayed(this, 500);
        }
    }
}
