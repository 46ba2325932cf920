package ad;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import adlisteners.AdBannerBase;
import adlisteners.AdBase;
import app.device.DeviceStateMonitor;
import app.lifecycle.LifecycleHolder;

import java.util.LinkedHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The app's ad manager: one instance holds the ads registered under their aliases, the premium,
 * auto-load and test-mode flags, and the watchers that the start-up setup registers. Ads load
 * through the Google Mobile Ads classes, which serve nothing here, so every slot stays empty.
 */
public final class AdSdkManager {
    private static AdSdkManager instance;

    public final AtomicBoolean initStarted = new AtomicBoolean(false);
    public final AtomicBoolean premium = new AtomicBoolean(false);
    public final AtomicBoolean autoLoad = new AtomicBoolean(false);
    public final AtomicBoolean testMode = new AtomicBoolean(false);
    public final AtomicReference<Object> listenerRef = new AtomicReference<>();
    /** Ads by alias, in the order they were put. */
    public final LinkedHashMap<String, Object> adListeners = new LinkedHashMap<>();
    public final LifecycleHolder lifecycleHolder = new LifecycleHolder();
    public final DeviceStateMonitor deviceMonitor = new DeviceStateMonitor();
    public Application application;

    public static synchronized AdSdkManager getInstance() {
        if (instance == null) {
            instance = new AdSdkManager();
        }
        return instance;
    }

    /** A slot may load unless the user is premium or the slot is blocked. */
    public static boolean canLoad(AdBase slot) {
        return !getInstance().premium.get() && !slot.blocked;
    }

    /** The ad under alias when it is of that type; with no alias, the first one of that type. */
    public <T> T getService(Class<T> type, String alias) {
        if (alias != null) {
            Object ad = adListeners.get(alias);
            return type.isInstance(ad) ? type.cast(ad) : null;
        }
        for (Object ad : adListeners.values()) {
            if (type.isInstance(ad)) {
                return type.cast(ad);
            }
        }
        return null;
    }

    public void init(Context context) {
        if (application == null) {
            application = (Application) context.getApplicationContext();
        }
    }

    /** Shows the tool banner in container; premium users, or no banner registered, hide it. */
    public void showBanner(ViewGroup container) {
        Object banner = adListeners.get("BANNER_TOOL");
        if (premium.get() || !(banner instanceof AdBannerBase)) {
            container.setVisibility(View.GONE);
            return;
        }
        ((AdBannerBase) banner).showBanner(container);
    }
}
