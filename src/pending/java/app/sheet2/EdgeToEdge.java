package app.sheet2;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.g2_2;
import androidx.core.view.h2_2;
import androidx.core.view.i2_2;

import com.sysafen.ezteditor.feature.smartactions.AppCallbackHub;
import app.delegate.MultiHandler;
import app.util4.CompatUtils;

/**
 * Lets a window draw behind the status bar, the navigation bar and the display cutout, with both
 * bars transparent.
 */
public abstract class EdgeToEdge {
    public static void applyEdgeToEdge(Window window) {
        if (window == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 28) {
            android.view.WindowManager.LayoutParams attributes = window.getAttributes();
            // API 30 and up use ALWAYS, and 28 to 29 use SHORT_EDGES. The attributes are written
            // back only when the mode changes.
            int mode = Build.VERSION.SDK_INT >= 30
                    ? WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
                    : WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            if (com.facebook.appevents.l_2.a(attributes) != mode) {
                AppCallbackHub.setLayoutInDisplayCutoutMode(attributes, mode);
                window.setAttributes(attributes);
            }
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
        if (Build.VERSION.SDK_INT >= 29) {
            // Without this the system may add a scrim behind the transparent bars.
            window.setStatusBarContrastEnforced(false);
            window.setNavigationBarContrastEnforced(false);
        }
        androidx.core.view.WindowCompat.setDecorFitsSystemWindows(window, false);
        View root = window.getDecorView();
        MultiHandler hardwareBufferUsageFlags = new MultiHandler(root);
        CompatUtils insetsController;
        // The implementation is picked by API level: 35 and up, 30 to 34, and earlier.
        if (Build.VERSION.SDK_INT >= 35) {
            insetsController = new i2_2(window, hardwareBufferUsageFlags);
        } else if (Build.VERSION.SDK_INT >= 30) {
            insetsController = new h2_2(window, hardwareBufferUsageFlags);
        } else {
            insetsController = new g2_2(window, hardwareBufferUsageFlags);
        }
        insetsController.setProgress(3);
        insetsController.finish();
    }
}
