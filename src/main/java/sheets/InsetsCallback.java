package sheets;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;

import androidx.core.graphics.ColorUtils;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Keeps a bottom sheet's content clear of the status bar in an edge-to-edge window: while the
 * sheet's top lies under the bar, the sheet is padded by the part of the bar it covers and the
 * bar's icons follow the sheet's colour; below it, the sheet's own padding and the window's icon
 * colour come back. CallbackHost creates one per insets pass and registers it with the sheet's
 * behavior.
 */
public final class InsetsCallback extends BottomSheetBehavior.BottomSheetCallback {
    private final WindowInsetsCompat insets;
    private final int initialPaddingTop;
    private final Boolean lightSheet;
    private Window window;
    private boolean lightStatusBarBefore;

    public InsetsCallback(View sheet, WindowInsetsCompat insets) {
        this.insets = insets;
        this.initialPaddingTop = sheet.getPaddingTop();
        Drawable background = sheet.getBackground();
        // Only a plain colour tells the sheet's brightness; otherwise the window's icons stay.
        this.lightSheet = background instanceof ColorDrawable
                ? ColorUtils.calculateLuminance(((ColorDrawable) background).getColor()) > 0.5 : null;
    }

    /** Binds the window whose status bar icons change; the icons' current look is kept to restore. */
    public void attach(Window window) {
        if (this.window == window) {
            return;
        }
        this.window = window;
        if (window != null) {
            lightStatusBarBefore = controller().isAppearanceLightStatusBars();
        }
    }

    @Override
    public void onStateChanged(View sheet, int newState) {
        update(sheet);
    }

    @Override
    public void onSlide(View sheet, float slideOffset) {
        update(sheet);
    }

    private void update(View sheet) {
        int barHeight = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
        int top = sheet.getTop();
        boolean underBar = top < barHeight;
        int paddingTop = underBar ? initialPaddingTop + barHeight - top : initialPaddingTop;
        if (sheet.getPaddingTop() != paddingTop) {
            sheet.setPadding(sheet.getPaddingLeft(), paddingTop, sheet.getPaddingRight(), sheet.getPaddingBottom());
        }
        if (window != null) {
            controller().setAppearanceLightStatusBars(underBar && lightSheet != null ? lightSheet : lightStatusBarBefore);
        }
    }

    private WindowInsetsControllerCompat controller() {
        return WindowCompat.getInsetsController(window, window.getDecorView());
    }
}
