package metadata;

import versioning.VersionInfo;

/**
 * The version element of an HWPX document, as docmeta.AppVersionHandler reads it.
 */
public final class BannerAdEntry {
    public final VersionInfo version = new VersionInfo();
}
