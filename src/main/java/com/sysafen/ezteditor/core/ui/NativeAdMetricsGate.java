/*
 * Suppresses duplicate visibility and height reports. shouldNotify records a state and returns
 * true only on a change, treats hidden as height 0, and ignores visible reports with no height.
 */
package com.sysafen.ezteditor.core.ui;

public final class NativeAdMetricsGate {
    private int height;
    private boolean visible;

    public final boolean shouldNotify(boolean nextVisible, int nextHeight) {
        int normalizedHeight = nextVisible ? Math.max(0, nextHeight) : 0;
        if (nextVisible && normalizedHeight == 0) {
            return false;
        }
        if (visible == nextVisible && height == normalizedHeight) {
            return false;
        }
        visible = nextVisible;
        height = normalizedHeight;
        return true;
    }
}
