package com.google.android.material.bottomsheet;

/**
 * The app's reach into BottomSheetDialog (not part of Material), for the touch-outside click that
 * ActionClickListener's default kind handles: whether the sheet may be cancelled at all, and whether
 * the window's theme lets a touch outside close it.
 */
public final class SheetOutsideTouch {
    private SheetOutsideTouch() {
    }

    public static boolean isCancelable(BottomSheetDialog dialog) {
        return dialog.cancelable;
    }

    public static boolean closesOnTouchOutside(BottomSheetDialog dialog) {
        return dialog.shouldWindowCloseOnTouchOutside();
    }
}
