/*
 * Exposes an integer maximum and minimum volume; implementations decide what the numbers mean.
 */
package com.bytedance.sdk.openadsdk.audio;

public interface VolumeBounds {

    int getMaxVolume();

    int getMinVolume();
}
