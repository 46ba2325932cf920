/*
 * Lifts a content view above the keyboard by comparing where the target view's bottom lands on
 * screen with the bottom of the window, then adding the overlap to the content's bottom margin and
 * padding. start records the layout's own margin and padding as a base and registers an insets
 * listener, the InsetsAnimationCallback and layout listeners. Each event passes through
 * updateInsets or onLayoutChange into recalculate, which writes results through applyBottomMargin
 * and applyBottomPadding. The callback reads and writes this object's public fields directly, so
 * they are shared state. stop removes the listeners and returns margin and padding to the base.
 */
package app.sheet;

import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

public final class KeyboardInsetHelper implements View.OnLayoutChangeListener {
    public final Activity activity;
    public final View targetView;
    public final View contentView;
    /**
     * When false, imeClearance is zero, so margin never exceeds compactMargin and no padding is
     * added.
     */
    public final boolean consumeImeTop;
    /**
     * When false, imeVisible is always false, so lastImeInset never counts toward the compact
     * margin.
     */
    public final boolean adjustForDisplay;
    public final int[] viewLocation = new int[2];
    public final int[] rootLocation = new int[2];
    public final Point displaySize = new Point();
    public final InsetsAnimationCallback animationCallback = new InsetsAnimationCallback(this);
    /**
     * Identity-based set of IME animations that a newer one replaced but that may still be
     * running.
     */
    public final Set<WindowInsetsAnimationCompat> animatingViews = Collections.newSetFromMap(new IdentityHashMap<>());

    /**
     * Margin set by the layout itself; the helper adds extraBottomMargin on top of it.
     */
    public int baseBottomMargin;
    public int extraBottomMargin;
    /**
     * Last margin written; recalculate and stop compare it with the live value to detect changes
     * made elsewhere.
     */
    public int appliedBottomMargin;
    public int basePadding;
    public int appliedPadding;
    /**
     * Extra margin in force at the target's last layout.
     */
    public int layoutShift;
    public int imeInset;
    public int navInset;
    public int rootInset;
    public int lastImeInset;
    public boolean lastImeVisible;
    /**
     * Staged by updateInsets and copied into the live fields by the callback's onEnd.
     */
    public int savedImeInset;
    public int savedNavInset;
    public int savedRootInset;
    public int savedBottomInset;
    public boolean savedImeVisible;
    public View rootView;
    public WindowInsetsAnimationCompat animation;
    public boolean pendingAnimationEnd;
    /**
     * Guards start against registering twice and makes the callbacks ignore events after stop.
     */
    public boolean attached;

    public KeyboardInsetHelper(Activity activity, View targetView, View contentView, boolean consumeImeTop, boolean adjustForDisplay) {
        this.activity = activity;
        this.targetView = targetView;
        this.contentView = contentView;
        this.consumeImeTop = consumeImeTop;
        this.adjustForDisplay = adjustForDisplay;
    }

    /** Register window-inset callbacks and view layout-change listeners. */
    public final void start() {
        // A second start while attached does nothing and keeps the existing base values.
        if (attached) return;
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        // Views without margin params get a base of 0, and applyBottomMargin then leaves them
        // untouched.
        baseBottomMargin = lp instanceof ViewGroup.MarginLayoutParams ? ((ViewGroup.MarginLayoutParams) lp).bottomMargin : 0;
        extraBottomMargin = 0;
        layoutShift = 0;
        appliedBottomMargin = baseBottomMargin;
        appliedPadding = contentView.getPaddingBottom();
        basePadding = appliedPadding;
        animation = null;
        animatingViews.clear();
        pendingAnimationEnd = false;
        attached = true;
        ViewCompat.setOnApplyWindowInsetsListener(targetView, new app.ui.DispatchListener(this, 6));
        ViewCompat.setWindowInsetsAnimationCallback(targetView, animationCallback);
        targetView.addOnLayoutChangeListener(this);
        updateRootView();
        // Asks for a fresh insets pass so the first values arrive without waiting for a system
        // change.
        ViewCompat.requestApplyInsets(targetView);
    }

    /** Undo [start]: remove listeners, reset all accumulated state and margins. */
    public final void stop() {
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        int currentMargin = lp instanceof ViewGroup.MarginLayoutParams ? ((ViewGroup.MarginLayoutParams) lp).bottomMargin : 0;
        // A margin that differs from the last written one was set elsewhere, so it becomes the new
        // base.
        if (currentMargin != appliedBottomMargin) {
            baseBottomMargin = currentMargin;
            extraBottomMargin = 0;
            layoutShift = 0;
            appliedBottomMargin = currentMargin;
        }
        int currentPadding = contentView.getPaddingBottom();
        if (currentPadding != appliedPadding) {
            basePadding = currentPadding;
            appliedPadding = currentPadding;
        }
        // Listeners are removed only if start registered them; the state below is reset either
        // way.
        if (attached) {
            ViewCompat.setOnApplyWindowInsetsListener(targetView, null);
            ViewCompat.setWindowInsetsAnimationCallback(targetView, null);
            targetView.removeOnLayoutChangeListener(this);
            if (rootView != null && rootView != targetView) rootView.removeOnLayoutChangeListener(this);
        }
        attached = false;
        animation = null;
        animatingViews.clear();
        pendingAnimationEnd = false;
        rootView = null;
        imeInset = 0;
        navInset = 0;
        rootInset = 0;
        lastImeInset = 0;
        lastImeVisible = false;
        // With zero, the margin returns to the base and the padding to the base alone, since
        // max(0, 0 - existing) is 0.
        applyBottomMargin(0);
        applyBottomPadding(0);
        layoutShift = 0;
    }

    /** Recompute content bottom margin and padding from the current IME, nav, and root insets. */
    public final void recalculate() {
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        int currentMargin = lp instanceof ViewGroup.MarginLayoutParams ? ((ViewGroup.MarginLayoutParams) lp).bottomMargin : 0;
        // Example: a base of 16 plus an extra 24 gives an applied margin of 40; if other code then
        // sets 20, the base becomes 20 and the extra 0.
        if (currentMargin != appliedBottomMargin) {
            baseBottomMargin = currentMargin;
            extraBottomMargin = 0;
            layoutShift = 0;
            appliedBottomMargin = currentMargin;
        }
        int currentPadding = contentView.getPaddingBottom();
        if (currentPadding != appliedPadding) {
            basePadding = currentPadding;
            appliedPadding = currentPadding;
        }
        View root = targetView.getRootView();
        // Before the views are measured there is nothing to compare, so only the base margin and
        // padding remain.
        if (root == null || targetView.getHeight() <= 0 || root.getHeight() <= 0) {
            applyBottomMargin(0);
            applyBottomPadding(0);
            return;
        }
        targetView.getLocationOnScreen(viewLocation);
        root.getLocationOnScreen(rootLocation);
        int bottom = viewLocation[1] + targetView.getHeight();
        // When the target is also the content view, the extra margin recorded at its last layout
        // is added back to its measured bottom.
        if (targetView == contentView) bottom += layoutShift;
        int usableHeight = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                ? activity.getWindowManager().getCurrentWindowMetrics().getBounds().height() : 0;
        int limit = usableHeight > 0
                ? rootLocation[1] + usableHeight
                : rootLocation[1] + root.getHeight();
        if (usableHeight <= 0) {
            activity.getWindowManager().getDefaultDisplay().getSize(displaySize);
            // The display-based limit, widened by navInset and rootInset, can only raise the
            // limit, never lower it.
            if (displaySize.y > 0) limit = Math.max(limit, rootLocation[1] + displaySize.y + navInset + rootInset);
        }
        int imeClearance = consumeImeTop ? Math.max(0, imeInset) : 0;
        // Example: a target top of 1000 and height of 800 give a bottom of 1800, with a limit of
        // 2000. An imeInset of 900 gives margin 700. A visible lastImeInset of 600 gives
        // compactMargin 400, so the padding becomes 300 and the margin 400.
        int margin = Math.max(0, bottom - (limit - imeClearance));
        int compactImeClearance = lastImeVisible && lastImeInset > 0 ? lastImeInset : 0;
        int compactMargin = Math.max(0, bottom - (limit - compactImeClearance));
        applyBottomPadding(Math.max(0, margin - compactMargin));
        applyBottomMargin(compactMargin);
    }

    /** Set the content bottom margin. value is the IME offset above the base margin.
      * Writes through to MarginLayoutParams without triggering a re-layout unless changed. */
    public final void applyBottomMargin(int value) {
        // Negative values clamp to 0, so the margin never drops below the base.
        int clamped = Math.max(0, value);
        extraBottomMargin = clamped;
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        // extraBottomMargin is still recorded even when there is no margin to write.
        if (!(lp instanceof ViewGroup.MarginLayoutParams)) return;
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
        int next = baseBottomMargin + clamped;
        // Skipping unchanged writes avoids setLayoutParams, which requests a layout that would
        // fire onLayoutChange and run recalculate again.
        if (mlp.bottomMargin == next) {
            appliedBottomMargin = next;
            return;
        }
        mlp.bottomMargin = next;
        appliedBottomMargin = next;
        contentView.setLayoutParams(mlp);
    }

    /** Set the content bottom padding.  Subtracts the padding already present on the first child
      * to avoid double-padding. */
    public final void applyBottomPadding(int value) {
        int base = basePadding;
        int clamped = Math.max(0, value);
        int existing = 0;
        if (contentView instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) contentView;
            // Padding that the first child already has counts toward value.
            if (vg.getChildCount() > 0) existing = vg.getChildAt(0).getPaddingBottom();
        }
        // Example: base 16, value 300 and first-child padding 40 give 16 + 260 = 276; any value up
        // to 40 leaves just the base.
        int bottom = base + Math.max(0, clamped - existing);
        if (contentView.getPaddingBottom() == bottom) {
            appliedPadding = bottom;
            return;
        }
        contentView.setPadding(
                contentView.getPaddingLeft(),
                contentView.getPaddingTop(),
                contentView.getPaddingRight(),
                bottom
        );
        appliedPadding = bottom;
    }

    /** Recalculate IME/nav/root insets from [windowInsets], allowing the caller to choose whether
      * this update may immediately recalculate layout ([allowLiveUpdate]), whether the tracked IME
      * animation is running ([fromAnimationCallback]), and whether the values should be staged for
      * the animation end ([fromAnimationCallback2]). */
    public final void updateInsets(WindowInsetsCompat windowInsets, boolean allowLiveUpdate, boolean fromAnimationCallback, boolean fromAnimationCallback2) {
        Insets bars = windowInsets.getInsets(130);
        Insets stable = windowInsets.getInsets(162);
        Insets ime = windowInsets.getInsets(8);
        // These live fields update whatever the flags are, so the margin in recalculate follows
        // the newest insets.
        imeInset = stable.bottom;
        navInset = bars.top;
        rootInset = bars.bottom;
        // During the tracked animation, a non-zero IME bottom counts as visible even before
        // isVisible reports it.
        boolean imeVisible = adjustForDisplay && (windowInsets.isVisible(8) || fromAnimationCallback && ime.bottom > 0);
        // Staging sets pendingAnimationEnd, so the callback's onEnd later restores these values
        // and recalculates.
        if (fromAnimationCallback2) {
            pendingAnimationEnd = true;
            savedImeInset = stable.bottom;
            savedNavInset = bars.top;
            savedRootInset = bars.bottom;
            savedBottomInset = ime.bottom;
            savedImeVisible = imeVisible;
        }
        // Only live updates move lastImeInset and lastImeVisible, which drive the compact margin.
        if (allowLiveUpdate) {
            lastImeInset = ime.bottom;
            lastImeVisible = imeVisible;
        }
        recalculate();
    }

    /** Detach layout-change listeners from the old root view and attach new ones to a freshly
      * resolved root view. */
    public final void updateRootView() {
        View root = targetView.getRootView();
        if (rootView != root) {
            // The target is never registered twice, because start already adds the listener to it
            // directly.
            if (rootView != null && rootView != targetView) rootView.removeOnLayoutChangeListener(this);
            rootView = root;
            if (rootView != null && rootView != targetView) rootView.addOnLayoutChangeListener(this);
        }
    }

    /** Records the extra bottom margin when the target view lays out, then recalculates. */
    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (!attached) return;
        // Records the extra margin in force when the target lays out, so recalculate can add it
        // back.
        if (view == targetView) layoutShift = extraBottomMargin;
        // The root is resolved again on each layout, so the listener follows the view's current
        // root.
        updateRootView();
        recalculate();
    }

}
