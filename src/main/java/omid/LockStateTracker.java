/*
 * Singleton that keeps the device and keyguard lock flags and tells registered web views when the
 * combined lock state changes. updateLockState compares the OR of the old flags with the OR of the
 * new ones and stores the new flags. Only on a change does it walk every holder in
 * OmidRegistry.DEFAULT.allHolders and send setDeviceLockState with "locked" or "unlocked" through
 * OmidBridge.
 */
package omid;

import android.webkit.WebView;

import omid.session.DocumentHolder;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Iterator;

import omid.webview.WebEntry;

public final class LockStateTracker {
    public static final LockStateTracker INSTANCE;
    public boolean deviceLocked;
    public boolean keyguardLocked;

    public WeakReference ref;

    static {
        LockStateTracker tracker = new LockStateTracker();
        tracker.deviceLocked = false;
        tracker.keyguardLocked = false;
        INSTANCE = tracker;
    }

    public final void updateLockState(boolean deviceLocked, boolean keyguardLocked) {
        // Only the combined value matters: going from (true, false) to (false, true) keeps it
        // true, so nothing is sent.
        boolean newState = keyguardLocked || deviceLocked;
        boolean oldState = this.keyguardLocked || this.deviceLocked;
        this.deviceLocked = deviceLocked;
        this.keyguardLocked = keyguardLocked;
        if (newState != oldState) {
            Iterator iterator = Collections.unmodifiableCollection(
                    OmidRegistry.DEFAULT.allHolders).iterator();

            while (iterator.hasNext()) {
                DocumentHolder holder = (DocumentHolder) iterator.next();
                WebEntry session = holder.entry;
                boolean locked = keyguardLocked || deviceLocked;
                // Entries whose web view has been garbage-collected are skipped.
                if (session.webViewRef.get() != null) {
                    String state;
                    if (locked) {
                        state = "locked";
                    } else {
                        state = "unlocked";
                    }

                    String[] args = new String[]{state};
                    WebView webView = session.getWebView();
                    OmidBridge.INSTANCE.callBridge(webView, "setDeviceLockState", (Object[]) args);
                }
            }

        }
    }
}
