/*
 * Recomputes the soft keyboard's height on every global layout and passes it to DockPresenter only
 * when the visibility or height changed. On API 30 and later the height comes from the IME window
 * insets. On older versions it is the root view's height minus the bottom of the visible display
 * frame. When a change is found, the presenter's pinned and offset fields are set before refresh
 * is called.
 */
package app.callbacks;

import android.os.Build;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/** Tracks the soft keyboard's visibility and height and forwards changes to the dock presenter. */
public final class ViewportInsetsListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public boolean attached;
    public final DockPresenter callback;
    public final ViewGroup root;
    /**
     * One Rect is reused so that no new object is allocated on every layout pass.
     */
    public final android.graphics.Rect visibleRect = new android.graphics.Rect();
    public boolean lastKeyboardVisible;
    public int lastKeyboardHeight;

    public ViewportInsetsListener(ViewGroup root, DockPresenter callback) {
        this.root = root;
        this.callback = callback;
    }

    @Override
    public void onGlobalLayout() {
        ViewGroup root = this.root;
        if (root == null) {
            return;
        }

        boolean keyboardVisible;
        int keyboardHeight;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            android.view.WindowInsets insets = root.getRootWindowInsets();
            // Null insets count as a hidden keyboard with height 0.
            keyboardHeight = insets == null
                    ? 0
                    : insets.getInsets(android.view.WindowInsets.Type.ime()).bottom;
            keyboardVisible = keyboardHeight > 0;
        } else {
            android.graphics.Rect frame = this.visibleRect;
            root.getWindowVisibleDisplayFrame(frame);
            keyboardHeight = root.getRootView().getHeight() - frame.bottom;
            // A gap of up to 120dp counts as no keyboard and is reported as 0. For example, at
            // density 3 the threshold is 360px, so a 150px gap gives height 0, while a 900px gap
            // is reported as visible with height 900.
            keyboardVisible = keyboardHeight > root.getResources().getDisplayMetrics().density * 120f;
            if (!keyboardVisible) {
                keyboardHeight = 0;
            }
        }

        // The last values are remembered so that refresh runs only on a real change and not on
        // every layout.
        if (keyboardVisible != lastKeyboardVisible || keyboardHeight != lastKeyboardHeight) {
            lastKeyboardVisible = keyboardVisible;
            lastKeyboardHeight = keyboardHeight;
            DockPresenter callback = this.callback;
            if (callback != null) {
                callback.pinned = keyboardVisible;
                callback.offset = keyboardHeight;
                callback.refresh();
            }
        }
    }
}
