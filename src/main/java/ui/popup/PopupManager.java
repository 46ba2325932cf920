/*
 * Coordinates two kinds of bottom sheets: overlays, added to the host view, and popups, added to
 * the container. Each kind has an active, a pending and a cancelled slot. showPopup and
 * showOverlay drop queued sheets, park the new sheet as pending, cancel the active sheet, then
 * call showPending. showPending attaches a pending sheet only when no sheet is active or cancelled
 * and cancelAll is not running, and it prefers a waiting overlay over a waiting popup. The dismiss
 * callbacks built for each sheet are given this manager.
 */
package ui.popup;

import app.listener.ViewAttachListener;
import app.sheet.BottomSheetView;
import app.sheet.ChromeSheet;
import app.sheet.ChromeStyles;
import app.sheet.DismissListener;
import app.sheet.DismissReason;
import app.sheet.KeyboardInsetHelper;
import app.sheet.SheetDialogLayout;
import app.ui.DispatchListener;
import dismiss.SheetDismissCallback;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.HashSet;
import java.util.WeakHashMap;

public final class PopupManager {

	// Creates an instance whose slots hold empty collections instead of views.
	public PopupManager(int xVariant) {
		// Both branches fill every slot the same way, so the variant number does not change the
		// result.
		switch (xVariant) {
			case 1:
				hostView = new HashMap();
				container = new HashMap();
				windowContext = new HashMap();
				cancelledPopup = new HashSet();
				pendingPopup = new HashSet();
				activeOverlay = new HashSet();
				activePopup = new HashMap();
				cancelledOverlay = new HashSet();
				pendingOverlay = new WeakHashMap();
				return;
			default:
				hostView = new HashMap();
				container = new HashMap();
				windowContext = new HashMap();
				cancelledPopup = new HashSet();
				pendingPopup = new HashSet();
				activeOverlay = new HashSet();
				activePopup = new HashMap();
				cancelledOverlay = new HashSet();
				pendingOverlay = new WeakHashMap();
				return;
		}
	}

	public PopupManager(ViewGroup xHost, ViewGroup xContainer) {
		// A null container is rejected here; a null host fails at getContext with
		// NullPointerException.
		if (xContainer == null) {
			throw new IllegalArgumentException();
		}
		hostView = xHost;
		container = xContainer;
		// showPending casts this to Activity and skips all keyboard setup when it is null.
		windowContext = ChromeStyles.findActivity(xHost.getContext());
		xHost.addOnAttachStateChangeListener(
				new ViewAttachListener(this, 3));
	}

	public final Object hostView;

	public final Object container;

	public final Object windowContext;

	public Object activePopup;

	/**
	 * Holds a popup that has been cancelled. No method here clears it, and while it holds a sheet,
	 * showPending shows nothing.
	 */
	public Object cancelledPopup;

	public Object pendingPopup;

	public Object activeOverlay;

	public Object cancelledOverlay;

	public Object pendingOverlay;

	/**
	 * True only inside cancelAll, so any showPending call made while sheets are being cancelled
	 * returns at once.
	 */
	public boolean dismissing;

	public SheetDialogLayout showPopup(BottomSheetView xSheet,
			final DismissListener xListener) {
		final SheetDialogLayout dialog = new SheetDialogLayout(((ViewGroup) container).getContext());
		dialog.cancelEnabled2 = true;
		dialog.setInternalDismissListener(new DispatchListener(dialog, 4));
		dialog.setFrame(xSheet);
		dialog.setOnDismissListener(new SheetDismissCallback(7, this, dialog, xListener));
		// A sheet still waiting in either pending slot is dropped for the new one; each slot is
		// emptied before its sheet is told to cancel.
		ChromeSheet overlayPending = (ChromeSheet) pendingOverlay;
		if (overlayPending != null) {
			pendingOverlay = null;
			overlayPending.setOption(DismissReason.CANCEL);
		}
		SheetDialogLayout popupPending = (SheetDialogLayout) pendingPopup;
		if (popupPending != null) {
			pendingPopup = null;
			popupPending.setOption(DismissReason.CANCEL);
		}
		pendingPopup = dialog;
		// An active overlay is cancelled if there is one, and only when there is none does an
		// active popup get cancelled. Either way the cancelled sheet moves to its cancelled slot,
		// which blocks showPending until that slot is cleared.
		ChromeSheet overlay = (ChromeSheet) activeOverlay;
		if (overlay != null) {
			final DismissReason reason = DismissReason.CANCEL;
			if (overlay != null) {
				activeOverlay = null;
				cancelledOverlay = overlay;
				overlay.setOption(reason);
			} else {
				ChromeSheet queuedOverlay = (ChromeSheet) pendingOverlay;
				if (queuedOverlay != null) {
					pendingOverlay = null;
					queuedOverlay.setOption(reason);
				}
			}
		} else {
			SheetDialogLayout popup = (SheetDialogLayout) activePopup;
			if (popup != null) {
				final DismissReason reason = DismissReason.CANCEL;
				if (popup != null) {
					activePopup = null;
					cancelledPopup = popup;
					popup.setOption(reason);
				} else {
					pendingPopup = null;
					dialog.setOption(reason);
				}
			}
		}
		// Attaches the new popup at once only when nothing was active or cancelled; otherwise it
		// stays pending.
		showPending();
		return dialog;
	}

	public ChromeSheet showOverlay(BottomSheetView xSheet,
			final DismissListener xListener) {
		final ChromeSheet dialog = new ChromeSheet(((ViewGroup) hostView).getContext());
		dialog.setFrame(xSheet);
		dialog.setOnDismissListener(new SheetDismissCallback(6, this, dialog, xListener));
		// Same order as showPopup: drop both pending sheets, queue this overlay, then cancel the
		// active sheet, checking overlays first.
		ChromeSheet overlayPending = (ChromeSheet) pendingOverlay;
		if (overlayPending != null) {
			pendingOverlay = null;
			overlayPending.setOption(DismissReason.CANCEL);
		}
		SheetDialogLayout popupPending = (SheetDialogLayout) pendingPopup;
		if (popupPending != null) {
			pendingPopup = null;
			popupPending.setOption(DismissReason.CANCEL);
		}
		pendingOverlay = dialog;
		ChromeSheet overlay = (ChromeSheet) activeOverlay;
		if (overlay != null) {
			final DismissReason reason = DismissReason.CANCEL;
			if (overlay != null) {
				activeOverlay = null;
				cancelledOverlay = overlay;
				overlay.setOption(reason);
			} else {
				pendingOverlay = null;
				dialog.setOption(reason);
			}
		} else {
			SheetDialogLayout popup = (SheetDialogLayout) activePopup;
			if (popup != null) {
				final DismissReason reason = DismissReason.CANCEL;
				if (popup != null) {
					activePopup = null;
					cancelledPopup = popup;
					popup.setOption(reason);
				} else {
					SheetDialogLayout queuedPopup = (SheetDialogLayout) pendingPopup;
					if (queuedPopup != null) {
						pendingPopup = null;
						queuedPopup.setOption(reason);
					}
				}
			}
		}
		showPending();
		return dialog;
	}

	public void cancelAll() {
		// Snapshots all four slots and empties them before any cancel, so while the cancels run,
		// the slots hold nothing and the flag keeps showPending from attaching anything.
		dismissing = true;
		SheetDialogLayout popup = (SheetDialogLayout) activePopup;
		SheetDialogLayout popupPending = (SheetDialogLayout) pendingPopup;
		ChromeSheet overlay = (ChromeSheet) activeOverlay;
		ChromeSheet overlayPending = (ChromeSheet) pendingOverlay;
		activePopup = null;
		pendingPopup = null;
		activeOverlay = null;
		pendingOverlay = null;
		// Only the active sheets are recorded as cancelled; pending ones were never added by
		// showPending and are only told to cancel.
		if (overlay != null) {
			cancelledOverlay = overlay;
			overlay.setOption(DismissReason.CANCEL);
		}
		if (overlayPending != null) {
			overlayPending.setOption(DismissReason.CANCEL);
		}
		if (popup != null) {
			cancelledPopup = popup;
			popup.setOption(DismissReason.CANCEL);
		}
		if (popupPending != null) {
			popupPending.setOption(DismissReason.CANCEL);
		}
		dismissing = false;
	}

	public void showPending() {
		final Activity anchor = (Activity) windowContext;
		if (dismissing || activeOverlay != null || cancelledOverlay != null
				|| activePopup != null || cancelledPopup != null) {
			return;
		}
		if (pendingOverlay != null) {
			ChromeSheet pending = (ChromeSheet) pendingOverlay;
			pendingOverlay = null;
			activeOverlay = pending;
			((ViewGroup) hostView).addView(pending, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			pending.forceFocusRestore = true;
			final View root = pending.getRootView();
			if (root instanceof ViewGroup) {
				pending.hideBackground((ViewGroup) root);
			}
			pending.requestFocus();
			pending.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
			if (anchor != null) {
				pending.applySoftInputMode(anchor.getWindow(), true);
				// The keyboard helper is made once per overlay and reused if the same overlay is
				// shown again; it is started on every show.
				if (pending.controller == null) {
					pending.controller = new KeyboardInsetHelper(anchor, pending, pending.panel, true, true);
				}
				pending.controller.start();
			}
		} else if (pendingPopup != null) {
			SheetDialogLayout pending = (SheetDialogLayout) pendingPopup;
			pendingPopup = null;
			activePopup = pending;
			ViewGroup.LayoutParams params = pending.getLayoutParams();
			FrameLayout.LayoutParams frameParams;
			if (params instanceof FrameLayout.LayoutParams) {
				frameParams = (FrameLayout.LayoutParams) params;
				// An unspecified (negative) gravity counts as none, so the sheet gets pinned to the bottom.
				int gravity = frameParams.gravity;
				if (gravity < 0) {
					gravity = 0;
				}
				// Only a missing vertical gravity is replaced: CENTER_HORIZONTAL (1) becomes 1 |
				// BOTTOM (80) = 81, while a TOP gravity is kept as it is.
				if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
					frameParams.gravity = gravity | Gravity.BOTTOM;
				}
			} else {
				// Params of any other type are replaced with full width, wrapped height and bottom
				// gravity.
				frameParams = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.WRAP_CONTENT,
						Gravity.BOTTOM);
			}
			((ViewGroup) container).addView(pending, frameParams);
			// Without an activity a popup gets no keyboard helper; otherwise one is made and
			// started only the first time this popup is shown.
			if (anchor != null && pending.pendingTask == null) {
				pending.pendingTask = new KeyboardInsetHelper(
						anchor, pending, pending, false, true);
				pending.pendingTask.start();
			}
		}
	}

}
