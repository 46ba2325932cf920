/*
 * Acts on an AdBase ad slot passed as the consumed value, picking the action by mode. Mode 0 loads
 * the slot only when it is ready and AdSdkManager.canLoad allows it. Every other mode first resets
 * the slot and then loads under the same canLoad check.
 */
package app.ads;

import ad.AdSdkManager;

import adlisteners.AdDisposable;
import adlisteners.AdBase;

import android.app.Application;

import java.util.function.Consumer;

public final class ConsentAction implements Consumer {
    public final Application application;
    public final int mode;

    public ConsentAction(Application application, int mode) {
        this.mode = mode;
        this.application = application;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        AdBase adSlotState = (AdBase) obj;
        // Only 0 is a distinct case; any other mode value takes the reset-and-reload path.
        switch (this.mode) {
            case 0:
                if (adSlotState.isReady()) {
                    AdSdkManager.getInstance().getClass();
                    if (AdSdkManager.canLoad(adSlotState)) {
                        // Both null arguments leave loadAd with just the application to work from.
                        adSlotState.loadAd(this.application, null, null);
                        return;
                    }
                    return;
                }
                return;
            default:
                // Reset the slot state and reload
                AdDisposable adDisposable = adSlotState.disposable;
                if (adDisposable != null) {
                    adDisposable.dispose();
                    adSlotState.disposable = null;
                }
                adSlotState.view = null;
                adSlotState.timestamp = 0L;
                adSlotState.loading = false;
                // blocked is the flag ActivityTracker.onActivityStarted checks before storing a
                // started activity.
                adSlotState.blocked = false;
                AdSdkManager.getInstance().getClass();
                if (AdSdkManager.canLoad(adSlotState)) {
                    adSlotState.loadAd(this.application, null, null);
                    return;
                }
                return;
        }
    }
}
