package app.sheet2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.g2_2;
import androidx.core.view.h2_2;
import androidx.core.view.i2_2;
import androidx.core.view.p0_2;

import app.delegate.MultiHandler;
import controller.InsetsCompat;
import insets.InsetsHandler;

/** Full-window dialog without a title, drawn edge to edge. */
public abstract class FullscreenDialog extends Dialog {

    public FullscreenDialog(Context context) {
        super(context);
        // requestWindowFeature must run before any content is set, hence the constructor.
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
        // Window attributes are reapplied on every start.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // A transparent background and no dim leave only the dialog's own content drawn.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setGravity(Gravity.CENTER);
        EdgeToEdge.applyEdgeToEdge(window);
        View decor = window.getDecorView();
        MultiHandler handler = new MultiHandler(decor);
        int sdk = Build.VERSION.SDK_INT;
        InsetsCompat insets;
        // Implementations are chosen by API level: 35 and up, 30 to 34, and below 30.
        if (sdk >= 35) {
            insets = new i2_2(window, handler);
        } else if (sdk >= 30) {
            insets = new h2_2(window, handler);
        } else {
            insets = new g2_2(window, handler);
        }
        insets.setFlagB(false);
        insets.setFlagA(false);
        View content = window.findViewById(android.R.id.content);
        // The listener is attached only when the content view exists.
        if (content != null) {
            p0_2.l(content, new InsetsHandler(19));
        }
    }
}
