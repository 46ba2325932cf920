/*
 * Base for dialogs that fill the whole window with no title and draw behind the system bars. The
 * title feature is dropped in the constructor. Every onStart then reapplies the window setup: full
 * size, transparent background, no dimming and edge-to-edge drawing. It also switches system bar
 * icons to their light form and adds an insets listener on the content view.
 */
package app.sheet;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import converters.InsetsHandler;

/** Full-window dialog without a title, drawn edge to edge. */
public abstract class FullscreenDialog extends Dialog {

    public FullscreenDialog(Context context) {
        super(context);
        // requestWindowFeature only works before content is set, which is why it runs in the
        // constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public final int dpToPx(float dp) {
        return ChromeStyles.dpToPx(getContext(), dp);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // A transparent background removes the default dialog frame around the subclass content.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setGravity(Gravity.CENTER);
        EdgeToEdge.applyEdgeToEdge(window);
        View decor = window.getDecorView();
        // The controller picks its implementation by API level.
        WindowInsetsControllerCompat insets = WindowCompat.getInsetsController(window, decor);
        // false selects light bar icons, which read against dark content behind the bars.
        insets.setAppearanceLightNavigationBars(false);
        insets.setAppearanceLightStatusBars(false);
        View content = window.findViewById(android.R.id.content);
        if (content != null) {
            // The insets listener is attached only when the content view exists.
            ViewCompat.setOnApplyWindowInsetsListener(content, new InsetsHandler(19));
        }
    }
}
