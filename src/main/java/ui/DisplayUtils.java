/*
 * Static display and permission helpers: a main-thread Handler, a media-read permission check
 * chosen by API level, a dp-to-pixel conversion, and a screen width that is measured once and
 * cached.
 */
package ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

public abstract class DisplayUtils {
    /**
     * Bound to the main looper, so runnables posted to it run on the UI thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static Point cachedSize;

    public static boolean hasMediaReadPermission(Context context) {
        String str;
        int i = Build.VERSION.SDK_INT;
        // On API 30 and above, all-files access on its own is enough.
        if (i >= 30 && Environment.isExternalStorageManager()) {
            return true;
        }
        // From API 33, image reads need READ_MEDIA_IMAGES rather than READ_EXTERNAL_STORAGE.
        if (i >= 33) {
            str = "android.permission.READ_MEDIA_IMAGES";
        } else {
            str = "android.permission.READ_EXTERNAL_STORAGE";
        }
        if (ContextCompat.checkSelfPermission(context, str) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    public static int dpToPixels(float f) {
        // Adding 0.5 before truncating rounds to the nearest pixel for non-negative input: 10 dp
        // at density 2.75 gives 27.5 + 0.5 = 28 pixels.
        return (int) ((f * Resources.getSystem().getDisplayMetrics().density) + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        // The size is measured on the first call only. Later calls return the cached x whatever
        // context they pass.
        if (cachedSize == null) {
            Display defaultDisplay = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
            Point point = new Point();
            cachedSize = point;
            defaultDisplay.getSize(point);
        }
        Point point2 = cachedSize;
        return point2.x;
    }
}
