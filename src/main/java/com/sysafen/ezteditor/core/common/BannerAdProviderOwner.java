package com.sysafen.ezteditor.core.common;

/**
 * Supplies the banner ad provider of its owner.
 */
public interface BannerAdProviderOwner {
    /**
     * Returns the owner's banner provider. This interface declares no nullability.
     */
    BannerAdProvider getBannerAdProvider();
}
