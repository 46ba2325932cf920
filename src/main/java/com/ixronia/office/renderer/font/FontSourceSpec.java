package com.ixronia.office.renderer.font;

import io.source.SourceKind;

/**
 * Each factory sets either path or resId and leaves the other null; strategy records which one
 * applies. The public constructor accepts any combination.
 */
public class FontSourceSpec {
    public final String name;
    public final String path;
    public final Integer resId;
    public final SourceKind strategy;

    public FontSourceSpec(String name, String path, Integer resId, SourceKind strategy) {
        this.name = name;
        this.path = path;
        this.resId = resId;
        this.strategy = strategy;
    }

    public static FontSourceSpec fromAssets(String name, String path) {
        return new FontSourceSpec(name, path, null, SourceKind.ASSETS);
    }

    public static FontSourceSpec fromFile(String name, String path) {
        return new FontSourceSpec(name, path, null, SourceKind.FILE);
    }

    public static FontSourceSpec fromResources(String name, Integer resId) {
        return new FontSourceSpec(name, null, resId, SourceKind.RESOURCES);
    }
}
