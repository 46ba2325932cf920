package app.ads;

import ad.AdSdkManager;

import adlisteners.AdDisposable;
import adlisteners.AdSlotState;

import android.app.Application;

import java.util.function.Consumer;

/**
 * Mode 0 reloads only a slot that is already loaded and allowed to load. Any other mode resets the
 * slot first and then reloads it.
 */
public final class ConsentAction implements Consumer {
    public final Application application;
    public final int mode;

    public ConsentAction(Application application, int i) {
        this.mode = i;
        this.application = application;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        int i = this.mode;
        AdSlotState adSlotState = (AdSlotState) obj;
        switch (i) {
            case 0:
                if (adSlotState.isLoaded()) {
                    AdSdkManager.getInstance().getClass();
                    if (AdSdkManager.canLoad(adSlotState)) {
                        adSlotState.load(this.application, null, null);
                        return;
                    }
                    return;
                }
                return;
            default:
                // Reset the slot state and reload
                AdDisposable adDisposable = adSlotState.disposable;
                // Dispose before dropping the reference so the old work is not left running with
                // nothing holding it.
                if (adDisposable != null) {
                    adDisposable.dispose();
                    adSlotState.disposable = null;
                }
                // Every field is cleared before canLoad runs, so it judges a fresh slot.
                adSlotState.result = null;
                adSlotState.timestamp = 0L;
                adSlotState.requested = false;
                adSlotState.blocked = false;
                AdSdkManager.getInstance().getClass();
                if (AdSdkManager.canLoad(adSlotState)) {
                    adSlotState.load(this.application, null, null);
                    return;
                }
                return;
        }
    }
}
