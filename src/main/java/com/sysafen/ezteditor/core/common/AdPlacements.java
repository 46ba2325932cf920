/*
 * Holds the string keys that name each ad placement, grouped by format: app open, banner, native,
 * interstitial and rewarded. The class has a single INSTANCE and a private constructor, so the
 * keys are only read as constants.
 */
package com.sysafen.ezteditor.core.common;

public final class AdPlacements {

    public static final String APP_OPEN_SPLASH = "app_open_splash";
    public static final String APP_OPEN_FOREGROUND = "app_open_foreground";
    public static final String BANNER_ROOT_TABS = "banner_root_tabs";
    public static final String BANNER_READER_WORD = "banner_reader_word";
    public static final String BANNER_READER_SHEETS = "banner_reader_sheets";
    public static final String BANNER_READER_SLIDES = "banner_reader_slides";
    public static final String BANNER_READER_PDF = "banner_reader_pdf";
    public static final String NATIVE_HOME_RECENT = "native_home_recent";
    public static final String NATIVE_TOOLS = "native_tools_catalog";
    /**
     * These three keys have no native_ prefix. They are the same strings as NativeAdPlacements'
     * end-content names, so both sets of constants name the same placements.
     */
    public static final String NATIVE_READER_WORD = "word_document_end";
    public static final String NATIVE_READER_SLIDES = "slides_document_end";
    public static final String NATIVE_READER_PDF = "pdf_document_end";
    public static final String INTER_READER_EXIT = "inter_reader_exit";
    /**
     * Each rewarded key is "rewarded_" followed by the matching RewardedFeatures value, for
     * example "rewarded_" plus "smart_output".
     */
    public static final String REWARDED_SMART_OUTPUT = "rewarded_smart_output";
    public static final String REWARDED_SAVE_CONVERSION = "rewarded_save_conversion";
    public static final String REWARDED_BATCH_CONVERSION = "rewarded_batch_conversion";
    public static final String REWARDED_DOCUMENT_SECURITY = "rewarded_document_security";
    public static final String REWARDED_SIGNED_EXPORT = "rewarded_signed_export";
    public static final String REWARDED_AI_ACTION = "rewarded_ai_action";

    public static final AdPlacements INSTANCE;

    static {
        AdPlacements adPlacements = new AdPlacements();
        INSTANCE = adPlacements;
    }

    private AdPlacements() {
    }
}
