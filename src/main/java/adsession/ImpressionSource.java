package adsession;

/** Who records an ad session's impressions: the native layer, JavaScript, or none. */
public enum ImpressionSource {
    NATIVE,
    JAVASCRIPT,
    NONE
}
