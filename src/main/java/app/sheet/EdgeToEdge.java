/*
 * Makes a window draw behind its status and navigation bars and into display cutouts, with both
 * bars transparent but still shown.
 */
package app.sheet;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public abstract class EdgeToEdge {
    public static void applyEdgeToEdge(Window window) {
        // A null window is ignored.
        if (window == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            android.view.WindowManager.LayoutParams attributes = window.getAttributes();
            // On API 30 and up the window always extends into cutouts; on API 28 and 29 it extends
            // only into short-edge cutouts.
            int mode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                    ? WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
                    : WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            // Attributes are written back only when the mode changes, which avoids a needless
            // window update.
            if (attributes.layoutInDisplayCutoutMode != mode) {
                attributes.layoutInDisplayCutoutMode = mode;
                window.setAttributes(attributes);
            }
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
        // On API 29 and up the system contrast scrim is turned off, so the transparent bar colors
        // show as set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.setStatusBarContrastEnforced(false);
            window.setNavigationBarContrastEnforced(false);
        }
        // Content is laid out under the bars, so views have to apply the insets themselves.
        androidx.core.view.WindowCompat.setDecorFitsSystemWindows(window, false);
        View root = window.getDecorView();
        // The controller picks its implementation by API level. Both bars stay shown over the
        // content.
        WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(window, root);
        insetsController.show(WindowInsetsCompat.Type.systemBars());
    }
}
