/*
 * Mutes and restores the music stream through the system AudioManager. savedVolume holds the level
 * from before the mute, and -1 means no level is saved. A mute stores the current nonzero volume
 * and sets the stream to 0. An unmute restores that stored level, or a fifteenth of the maximum
 * when none is usable, and then resets savedVolume to -1.
 */
package com.bytedance.sdk.openadsdk.audio;

import android.content.Context;
import android.media.AudioManager;

import com.bytedance.sdk.openadsdk.utils.DeviceUtils;

public class AudioVolumeController {
    private final AudioManager audioManager;
    /**
     * Holds -1 when no level is saved; each unmute that goes ahead sets it back to -1.
     */
    private int savedVolume = -1;
    private boolean muted = false;

    public AudioVolumeController(Context context) {
        audioManager = (AudioManager) context.getApplicationContext()
                .getSystemService(Context.AUDIO_SERVICE);
    }

    public int getSavedVolume() {
        return savedVolume;
    }

    public void setMute(boolean mute) {
        setMute(mute, false);
    }

    /**
     * With ignoreCodeError set, a mute still runs when the volume is already 0, and an unmute
     * still runs when no level is saved.
     */
    public void setMute(boolean mute, boolean ignoreCodeError) {
        if (audioManager == null) return;

        if (mute) {
            int currentVolume = DeviceUtils.getMusicVolume();
            // At volume 0, savedVolume keeps its earlier value, and unless ignoreCodeError is set
            // the call does nothing.
            if (currentVolume != 0) {
                savedVolume = currentVolume;
            } else if (!ignoreCodeError) {
                return;
            }
            applyVolume(AudioManager.STREAM_MUSIC, 0, 0);
            muted = true;
        } else {
            int restoreVolume;
            int flags;
            if (savedVolume == -1) {
                if (!ignoreCodeError) return;
                // Example: a maximum of 15 restores the volume to 1 and shows the system volume
                // UI. A maximum below 15 gives 0, because integer division rounds down.
                restoreVolume = DeviceUtils.getMaxMusicVolume() / 15;
                flags = AudioManager.FLAG_SHOW_UI;
            } else if (savedVolume == 0) {
                restoreVolume = DeviceUtils.getMaxMusicVolume() / 15;
                flags = AudioManager.FLAG_SHOW_UI;
            } else {
                restoreVolume = savedVolume;
                flags = 0;
            }
            savedVolume = -1;
            applyVolume(AudioManager.STREAM_MUSIC, restoreVolume, flags);
            muted = false;
        }
    }

    private void applyVolume(int stream, int volume, int flags) {
        // Any Throwable from setStreamVolume is swallowed, so callers cannot tell whether the
        // volume changed; muted is still updated afterwards.
        try {
            audioManager.setStreamVolume(stream, volume, flags);
        } catch (Throwable ignored) {
        }
    }

}
