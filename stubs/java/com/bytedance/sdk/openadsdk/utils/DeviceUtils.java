// Stand-in for the Pangle ads SDK (com.pangle.global:pag-sdk, not served): internals that the app's own
// copies of Pangle classes call.

package com.bytedance.sdk.openadsdk.utils;

import android.content.Context;
import android.media.AudioManager;

import com.bytedance.sdk.openadsdk.api.init.PAGMSdk;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** The music stream volume, or 0 before the SDK is initialised. */
    public static int getMusicVolume() {
        AudioManager audio = audio();
        return audio == null ? 0 : audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /** The music stream's maximum volume, or 0 before the SDK is initialised. */
    public static int getMaxMusicVolume() {
        AudioManager audio = audio();
        return audio == null ? 0 : audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    private static AudioManager audio() {
        Context context = PAGMSdk.getContext();
        return context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }
}
