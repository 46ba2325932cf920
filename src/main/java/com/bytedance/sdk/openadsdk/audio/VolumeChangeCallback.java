/*
 * A callback that receives one integer volume value.
 */
package com.bytedance.sdk.openadsdk.audio;

public interface VolumeChangeCallback {

    void onVolumeChanged(int volume);

}
