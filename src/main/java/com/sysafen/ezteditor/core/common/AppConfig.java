/*
 * Holds app-wide behaviour flags as mutable static fields that every caller shares.
 */
package com.sysafen.ezteditor.core.common;

/**
 * App-wide behavior flags.
 */
public final class AppConfig {

    /**
     * Starts false until some caller sets it.
     */
    public static boolean hideBannerWithNative;

    public static final AppConfig INSTANCE;

    static {
        AppConfig appConfig = new AppConfig();
        INSTANCE = appConfig;
    }

    private AppConfig() {
    }
}
