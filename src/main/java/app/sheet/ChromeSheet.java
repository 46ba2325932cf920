/*
 * Shows a modal bottom sheet inside an activity's decor view: a full-screen scrim with the sheet
 * panel pinned to the bottom, with at most one sheet registered per activity. show() registers the
 * new sheet in a weak per-activity map, finishes any sheet it displaces, attaches the new one,
 * hides every other view from accessibility and starts keyboard-inset handling. Dismissal comes
 * through setOption, handleBack, detachment or displacement and ends in finish(). finish() calls
 * hide() to undo the accessibility hiding, focus change and soft-input mode, then notifies the
 * DismissListener once. Accessibility hiding is reference-counted in static maps shared by all
 * sheets, so each view's original importance comes back only when the last sheet hiding it lets
 * go.
 */
package app.sheet;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import ads.fallback.AdTaskRunner;
import androidx.core.view.ViewCompat;
import com.briteto.pdfreader.pdfviewer.R;
import androidx.core.content.ContextCompat;
import app.listener.ClickDispatcher;
import app.ui.DispatchListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.WeakHashMap;

public final class ChromeSheet
extends FrameLayout
implements SheetController {

    /**
     * Guards activeSheets; show, isTopSheet and unregisterFromActivity all read or write the map
     * only while holding this lock.
     */
    public static final Object ACTIVITY_LOCK = new Object();
    /**
     * Maps each Activity to a WeakReference to its current top sheet; weak keys let a destroyed
     * activity drop out, and the weak values let a discarded sheet be collected.
     */
    public static final WeakHashMap activeSheets = new WeakHashMap();
    /**
     * Guards both hiddenViewCounts and savedImportance, which must always change together.
     */
    public static final Object COUNT_LOCK = new Object();
    /**
     * Maps each View to the number of sheets currently hiding it; an entry exists only while that
     * count is at least 1.
     */
    public static final WeakHashMap hiddenViewCounts = new WeakHashMap();
    /**
     * Maps each View to the accessibility importance it had before the first sheet hid it; that
     * value is put back when the view's count drops to zero.
     */
    public static final WeakHashMap savedImportance = new WeakHashMap();

    public DismissListener dismissListener;
    /**
     * Only ever set to COMMIT, by setOption; onDetachedFromWindow reads it to decide whether a
     * detached sheet with cancel disabled finishes as COMMIT or only hides.
     */
    public DismissReason pendingResult;
    public BottomSheetView frame;
    public final SheetLayout panel;
    /**
     * The activity this sheet is registered under; unregisterFromActivity clears it, after which
     * isTopSheet returns false.
     */
    public WeakReference activityRef;
    public KeyboardInsetHelper controller;
    /**
     * True between hideBackground and hide; it makes hideBackground run only once and tells hide
     * there is hiding to undo.
     */
    public boolean viewsHidden;
    /**
     * Weak references to each sibling that hideBackground hid, so hide decrements exactly those
     * counts.
     */
    public final ArrayList hiddenViews = new ArrayList();
    /**
     * The view that had focus before the sheet was shown; hide refocuses it when this sheet is
     * still top.
     */
    public WeakReference restoreFocusRef;
    public boolean forceFocusRestore;
    /**
     * Set by finish and never cleared, so finish runs at most once and show skips attaching a
     * sheet that is already finished.
     */
    public boolean dismissing;
    /**
     * True when the sheet was detached without finishing because cancel was disabled and no commit
     * was pending; it keeps the activity registration alive until setOption or
     * setCancelEnabled(true) finishes the sheet.
     */
    public boolean hidden;
    public boolean cancelEnabled = true;
    public Window window;
    /**
     * The window's soft-input mode captured by applySoftInputMode; hide writes it back.
     */
    public int savedSoftInputMode;
    public boolean softInputModeChanged;

    /**
     * The scrim fills the sheet and is clickable, so it consumes taps behind the panel. The sheet
     * itself is clickable and focusable in touch mode so that show() can move focus into it.
     */
    public ChromeSheet(Context context) {
        super(context, null);
        this.setClickable(true);
        this.setFocusableInTouchMode(true);
        this.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        this.setElevation(this.getResources().getDimension(R.dimen.chrome_overlay_elevation));
        View scrim = new View(context);
        scrim.setId(R.id.chromeSheetScrim);
        scrim.setBackgroundColor(ContextCompat.getColor(context, R.color.chrome_scrim));
        scrim.setClickable(true);
        scrim.setFocusable(false);
        scrim.setContentDescription(context.getString(R.string.chrome_sheet_close));
        scrim.setOnClickListener(new ClickDispatcher(this, 26));
        this.addView(scrim, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.panel = new SheetLayout(context);
        this.panel.setBackgroundResource(R.drawable.chrome_bg_sheet);
        this.panel.setInternalDismissListener(new DispatchListener(this, 5));
        // The panel is added after the scrim, so it draws above the scrim and receives touches
        // first.
        this.addView(this.panel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /**
     * Throws IllegalStateException unless the decor view is a ViewGroup. adjustResize switches the
     * window to adjust-resize while the sheet is up and is passed on to the inset helper.
     * hideKeyboard closes the soft keyboard on the sheet's window token.
     */
    public static ChromeSheet show(Activity activity, BottomSheetView frame, boolean adjustResize, boolean hideKeyboard, DismissListener dismissListener) {
        Window window = activity.getWindow();
        View decor = window != null ? window.getDecorView() : null;
        if (!(decor instanceof ViewGroup)) {
            throw new IllegalStateException();
        }
        ChromeSheet sheet = new ChromeSheet(activity);
        sheet.setFrame(frame);
        sheet.setOnDismissListener(dismissListener);
        sheet.activityRef = new WeakReference<Activity>(activity);
        ChromeSheet displaced;
        // The registry entry is swapped under the lock, but the displaced sheet is finished only
        // after the lock is released, so its dismiss listener runs without holding ACTIVITY_LOCK.
        synchronized (ACTIVITY_LOCK) {
            WeakReference previousRef = (WeakReference) activeSheets.get(activity);
            ChromeSheet previous = previousRef != null ? (ChromeSheet) previousRef.get() : null;
            activeSheets.put(activity, new WeakReference<ChromeSheet>(sheet));
            displaced = previous == sheet ? null : previous;
        }
        if (displaced != null) {
            // The new sheet takes over the focus the replaced sheet would have restored.
            WeakReference displacedFocusRef = displaced.restoreFocusRef;
            View priorFocus = displacedFocusRef != null ? (View) displacedFocusRef.get() : null;
            sheet.restoreFocusRef = priorFocus != null ? new WeakReference<View>(priorFocus) : null;
            // removeFromWindow is true, so the old sheet leaves the decor; its hide() finds it is
            // no longer top and leaves focus for the new sheet.
            displaced.finish(DismissReason.CANCEL, true);
        }
        // The displaced sheet's listener runs synchronously inside finish and may have shown or
        // dismissed another sheet, so this sheet is attached only if it is unfinished and still
        // registered as top.
        if (!sheet.dismissing && sheet.isTopSheet()) {
            sheet.applySoftInputMode(window, adjustResize);
            ViewGroup root = (ViewGroup) decor;
            root.addView(sheet, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // This must follow addView, because hideBackground walks getParent(); it must also
            // precede requestFocus, so that it captures the previously focused view before focus
            // moves into the sheet.
            sheet.hideBackground(root);
            sheet.requestFocus();
            // 32 is AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, which announces the sheet as a
            // new pane.
            sheet.sendAccessibilityEvent(32);
            if (sheet.controller == null) {
                sheet.controller = new KeyboardInsetHelper(activity, sheet, sheet.panel, true, adjustResize);
            }
            sheet.controller.start();
            if (hideKeyboard) {
                InputMethodManager imm = (InputMethodManager) sheet.getContext().getSystemService("input_method");
                if (imm != null) {
                    imm.hideSoftInputFromWindow(sheet.getWindowToken(), 0);
                }
            }
        }
        return sheet;
    }

    /**
     * A null result throws IllegalArgumentException, and CANCEL is ignored while cancel is
     * disabled. COMMIT is remembered so that a later detach finishes with COMMIT. A hidden
     * (detached) sheet finishes at once; otherwise the panel carries out the dismissal.
     */
    @Override
    public final void setOption(DismissReason result) {
        if (result == null) {
            throw new IllegalArgumentException();
        }
        if (result == DismissReason.CANCEL && !this.cancelEnabled) {
            return;
        }
        if (result == DismissReason.COMMIT) {
            this.pendingResult = result;
        }
        if (this.hidden) {
            this.finish(result, false);
            return;
        }
        this.panel.dismiss(result);
    }

    // Hides every view outside this sheet's branch from accessibility, counting
    // how many sheets hide each view so the original importance comes back last.
    public final void hideBackground(ViewGroup root) {
        View child;
        if (this.viewsHidden) return;
        this.viewsHidden = true;
        // A focus target handed over from a displaced sheet by show() is kept rather than
        // overwritten.
        if (this.restoreFocusRef == null) {
            View focused = root.findFocus();
            this.restoreFocusRef = focused != null ? new WeakReference<View>(focused) : null;
        }
        ViewParent parent = this.getParent();
        child = this;
        // At each ancestor level this hides the siblings of the branch that holds the sheet; for a
        // sheet added directly to the decor, every other decor child is hidden and the loop stops
        // because the decor is root. If root is never reached, the walk ends where the parent
        // chain stops being a ViewGroup.
        while (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            for (int i = 0; i < group.getChildCount(); ++i) {
                View sibling = group.getChildAt(i);
                if (sibling == child) continue;
                this.hiddenViews.add(new WeakReference<View>(sibling));
                synchronized (COUNT_LOCK) {
                    Integer count = (Integer) hiddenViewCounts.get(sibling);
                    // The first sheet to hide a view saves its original importance. Example: two
                    // sheets hide a view whose importance is AUTO, so the count goes 1 then 2; the
                    // first hide() drops it to 1 and the view stays hidden, and the second removes
                    // the entry and restores AUTO.
                    if (count == null) {
                        savedImportance.put(sibling, sibling.getImportantForAccessibility());
                        count = 0;
                    }
                    hiddenViewCounts.put(sibling, count + 1);
                    sibling.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                }
            }
            if (group == root) return;
            child = group;
            parent = group.getParent();
        }
    }

    /**
     * Undoes show(): the sheet becomes GONE, the keyboard closes, the inset helper stops, this
     * sheet's accessibility hiding is released, and focus and the soft-input mode are restored. A
     * repeated call finds nothing left to undo apart from the visibility and keyboard calls.
     */
    public final void hide() {
        this.setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService("input_method");
        if (imm != null) {
            imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
        }
        if (this.controller != null) {
            this.controller.stop();
            this.controller = null;
        }
        if (this.viewsHidden) {
            this.viewsHidden = false;
            for (int i = 0; i < this.hiddenViews.size(); ++i) {
                View view = (View) ((WeakReference) this.hiddenViews.get(i)).get();
                if (view == null) continue;
                synchronized (COUNT_LOCK) {
                    Integer count = (Integer) hiddenViewCounts.get(view);
                    if (count != null) {
                        if (count > 1) {
                            hiddenViewCounts.put(view, count - 1);
                        } else {
                            hiddenViewCounts.remove(view);
                            Integer saved = (Integer) savedImportance.remove(view);
                            if (saved != null) {
                                view.setImportantForAccessibility(saved);
                            }
                        }
                    }
                }
            }
            this.hiddenViews.clear();
            WeakReference focusRef = this.restoreFocusRef;
            this.restoreFocusRef = null;
            View focusView = focusRef != null ? (View) focusRef.get() : null;
            // Focus is returned only while this sheet is still top. hide runs before
            // unregisterFromActivity, so a sheet displaced by show() is no longer top and leaves
            // focus to its replacement.
            boolean restoreFocus = this.forceFocusRestore || this.isTopSheet();
            this.forceFocusRestore = false;
            if (restoreFocus && focusView != null && focusView.isAttachedToWindow()) {
                focusView.requestFocus();
            }
        }
        // A hidden sheet keeps its registration, so it still counts as the activity's sheet until
        // it is finished.
        if (!this.hidden) {
            this.unregisterFromActivity();
        }
        if (this.softInputModeChanged && this.window != null) {
            this.window.setSoftInputMode(this.savedSoftInputMode);
        }
        this.window = null;
        this.softInputModeChanged = false;
    }

    /**
     * The current mode is captured even when adjustResize is false, so hide always writes back the
     * captured value. The mask clears the adjust bits (0xF0) and sets SOFT_INPUT_ADJUST_RESIZE
     * (0x10) while keeping the state bits: 0x23 becomes 0x13.
     */
    public final void applySoftInputMode(Window window, boolean adjustResize) {
        if (window == null) return;
        this.window = window;
        this.savedSoftInputMode = window.getAttributes().softInputMode;
        this.softInputModeChanged = true;
        if (!adjustResize) return;
        window.setSoftInputMode(this.savedSoftInputMode & 0xFFFFFF0F | 0x10);
    }

    /**
     * Tears the sheet down once. hidden is cleared first so hide() unregisters the sheet, and the
     * frame is reset and dropped. The view is removed from its parent only when asked, not during
     * detach, which is already removing it. The listener is cleared before being called, so it
     * fires at most once.
     */
    public final void finish(DismissReason result, boolean removeFromWindow) {
        if (this.dismissing) {
            return;
        }
        this.dismissing = true;
        this.hidden = false;
        this.hide();
        if (this.frame != null) {
            this.frame.reset();
        }
        this.frame = null;
        ViewParent parent = this.getParent();
        if (removeFromWindow && parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
        DismissListener listener = this.dismissListener;
        this.dismissListener = null;
        if (listener != null) {
            listener.onDismissed(result);
        }
    }

    /**
     * Returns false when there is no frame or the sheet is GONE, leaving back handling to the
     * caller. Otherwise the frame's backAction runs, or, if there is none, the panel dismisses
     * with CANCEL.
     */
    public final boolean handleBack() {
        if (this.frame == null) return false;
        if (this.getVisibility() == View.GONE) return false;
        Runnable backAction = this.frame.backAction;
        if (backAction == null) {
            this.panel.dismiss(DismissReason.CANCEL);
            return true;
        }
        backAction.run();
        return true;
    }

    /**
     * True only if this sheet's activity is still alive and the activity's registry entry points
     * to this exact instance; it is false once the sheet is unregistered.
     */
    public final boolean isTopSheet() {
        WeakReference registeredRef = this.activityRef;
        Activity activity = registeredRef != null ? (Activity) registeredRef.get() : null;
        ChromeSheet top = null;
        if (activity != null) {
            synchronized (ACTIVITY_LOCK) {
                WeakReference current = (WeakReference) activeSheets.get(activity);
                if (current != null) {
                    top = (ChromeSheet) current.get();
                }
            }
        }
        return top == this;
    }

    /**
     * activityRef is cleared first, so later calls do nothing. The map entry is removed only if it
     * is this sheet or a collected reference, so a newer sheet that displaced this one keeps its
     * registration.
     */
    public final void unregisterFromActivity() {
        WeakReference registeredRef = this.activityRef;
        this.activityRef = null;
        Activity activity = registeredRef != null ? (Activity) registeredRef.get() : null;
        if (activity == null) {
            return;
        }
        synchronized (ACTIVITY_LOCK) {
            WeakReference currentRef = (WeakReference) activeSheets.get(activity);
            ChromeSheet current = currentRef != null ? (ChromeSheet) currentRef.get() : null;
            if (current == this || current == null) {
                activeSheets.remove(activity);
            }
        }
    }

    /**
     * Handles a detach that happens without finish. With cancel disabled and no commit pending,
     * the sheet only hides and stays registered with hidden set. Otherwise it finishes as CANCEL
     * if cancelable, else as COMMIT, and does not remove itself because detachment is already
     * under way.
     */
    @Override
    public final void onDetachedFromWindow() {
        if (!this.dismissing && !this.cancelEnabled && this.pendingResult != DismissReason.COMMIT) {
            this.hidden = true;
            this.hide();
        } else if (!this.dismissing) {
            DismissReason result = this.cancelEnabled ? DismissReason.CANCEL : DismissReason.COMMIT;
            this.finish(result, false);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Re-enabling cancel on a sheet that detachment left hidden finishes it at once as CANCEL.
     */
    @Override
    public void setCancelEnabled(boolean enabled) {
        this.cancelEnabled = enabled;
        this.panel.setCancelEnabled(enabled);
        if (!enabled) return;
        if (!this.hidden) return;
        this.finish(DismissReason.CANCEL, false);
    }

    /**
     * A null frame throws IllegalArgumentException, and a different previous frame is reset before
     * it is replaced. The title text becomes both the content description and the accessibility
     * pane title; if the sheet is already attached, it takes focus and announces the change.
     */
    public void setFrame(BottomSheetView frame) {
        if (frame == null) {
            throw new IllegalArgumentException();
        }
        if (this.frame != null && this.frame != frame) {
            this.frame.reset();
        }
        this.frame = frame;
        frame.setOnCloseListener(new AdTaskRunner(this, 17));
        this.panel.setPanelFrame(frame);
        this.panel.setPanelHandle(frame.handleArea);
        CharSequence desc = frame.titleView.getText();
        this.setContentDescription(desc);
        ViewCompat.setAccessibilityPaneTitle(this, desc);
        if (!this.isAttachedToWindow()) return;
        this.requestFocus();
        this.sendAccessibilityEvent(32);
    }

    public void setOnDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }
}
