/*
 * Content observer that tracks the music stream volume as a fraction from 0 to 1 and pushes
 * changes to the web views registered in a banner's session. The constructor sets mode to 0 for a
 * DalmeDor source and to 1 for a ThreadPoolHolder source; mode only selects the cast applied to
 * source, and both branches compute and notify in the same way. onChange reads the level again
 * through readVolume and calls notifyVolume only when the result differs from the cached volume
 * field.
 */
package media.volume;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.webkit.WebView;

import app.dalmedor.DalmeDor;

import ads.BannerAdEntry;

import omid.session.DocumentHolder;

import omid.webview.WebEntry;

import omid.OmidBridge;

import omid.OmidRegistry;

import threads.ThreadPoolHolder;

import java.util.Collections;
import java.util.Iterator;

public final class VolumeObserver extends ContentObserver {
    /**
     * Last volume pushed; it starts at 0.0f, so the first change to any audible level triggers a
     * notification.
     */
    public float volume;
    public final int mode;
    public final Context context;
    public final AudioManager audioManager;
    public final Object source;
    public final Object sink;

    public VolumeObserver(Handler handler, Context context, ThreadPoolHolder source, BannerAdEntry sink) {
        super(handler);
        mode = 1;
        this.context = context;
        // "audio" is the value of Context.AUDIO_SERVICE.
        audioManager = (AudioManager) context.getSystemService("audio");
        this.source = source;
        this.sink = sink;
    }

    public VolumeObserver(Handler handler, Context context, DalmeDor source, BannerAdEntry sink) {
        super(handler);
        mode = 0;
        this.context = context;
        audioManager = (AudioManager) context.getSystemService("audio");
        this.source = source;
        this.sink = sink;
    }

    /**
     * Stream 3 is AudioManager.STREAM_MUSIC; the level is divided by the maximum and capped at 1,
     * with 0 returned when either is not positive, so level 7 of 15 gives about 0.467.
     */
    public final float readVolume() {
        switch (mode) {
            case 0:
                AudioManager manager = audioManager;
                int level = manager.getStreamVolume(3);
                int maxLevel = manager.getStreamMaxVolume(3);
                ((DalmeDor) source).getClass();
                return (maxLevel <= 0 || level <= 0) ? 0.0f : Math.min(1.0f, (float) level / maxLevel);
            default:
                AudioManager manager2 = audioManager;
                int level2 = manager2.getStreamVolume(3);
                int maxLevel2 = manager2.getStreamMaxVolume(3);
                ((ThreadPoolHolder) source).getClass();
                return (maxLevel2 <= 0 || level2 <= 0) ? 0.0f : Math.min(1.0f, (float) level2 / maxLevel2);
        }
    }

    public final void notifyVolume() {
        switch (mode) {
            case 0:
                BannerAdEntry banner = (BannerAdEntry) sink;
                float v = volume;
                banner.volume = v;
                // A banner with no session falls back to OmidRegistry.DEFAULT, which is stored on
                // the banner for later calls.
                if (((OmidRegistry) banner.session) == null) {
                    banner.session = OmidRegistry.DEFAULT;
                }
                // Each registered holder's web view gets setDeviceVolume with the new volume and
                // the entry's name; the unmodifiable view keeps the iterator from removing
                // holders.
                Iterator it = Collections.unmodifiableCollection(((OmidRegistry) banner.session).holders).iterator();
                while (it.hasNext()) {
                    WebEntry entry = ((DocumentHolder) it.next()).entry;
                    OmidBridge.INSTANCE.callBridge(entry.getWebView(), "setDeviceVolume", Float.valueOf(v), entry.name);
                }
                return;
            default:
                BannerAdEntry banner2 = (BannerAdEntry) sink;
                float v2 = volume;
                banner2.volume = v2;
                if (((OmidRegistry) banner2.session) == null) {
                    banner2.session = OmidRegistry.DEFAULT;
                }
                Iterator it2 = Collections.unmodifiableCollection(((OmidRegistry) banner2.session).holders).iterator();
                while (it2.hasNext()) {
                    WebEntry slot = ((DocumentHolder) it2.next()).entry;
                    OmidBridge.INSTANCE.callBridge(slot.getWebView(), "setDeviceVolume", Float.valueOf(v2), slot.name);
                }
                return;
        }
    }

    @Override
    public final void onChange(boolean selfChange) {
        int snapshot = mode;
        super.onChange(selfChange);
        // The level is read again here because onChange only receives selfChange, not the new
        // volume.
        float v = readVolume();
        switch (snapshot) {
            case 0:
                // Comparing with the cached value suppresses notifications when the computed
                // fraction has not changed.
                if (v != volume) {
                    volume = v;
                    notifyVolume();
                }
                return;
            default:
                if (v != volume) {
                    volume = v;
                    notifyVolume();
                }
                return;
        }
    }
}
