package com.sysafen.ezteditor.core.common;

/**
 * Supplies the native ad provider of its owner.
 */
public interface NativeAdProviderOwner {
    /**
     * Returns the owner's native provider. This interface declares no nullability.
     */
    NativeAdProvider getNativeAdProvider();
}
