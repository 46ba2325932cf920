/*
 * Three ways to treat the settings cache: use it, skip lookup, ignore expiry.
 */
package app.settings;

public enum CachePolicy {
    USE_CACHE,
    SKIP_CACHE_LOOKUP,
    IGNORE_CACHE_EXPIRATION
}
