package com.ixronia.office.renderer.font;

import io.source.SourceKind;

/**
 * Each factory sets either path or resId and leaves the other null; strategy records which one
 * applies. The public constructor accepts any combination.
 */
public class FontConfigure$FontSpec {
    public final String name;
    public final String path;
    public final Integer resId;
    public final SourceKind strategy;

    public FontConfigure$FontSpec(String name, String path, Integer resId, SourceKind strategy) {
        this.name = name;
        this.path = path;
        this.resId = resId;
        this.strategy = strategy;
    }

    public static FontConfigure$FontSpec fromAssets(String name, String path) {
        return new FontConfigure$FontSpec(name, path, null, SourceKind.ASSETS);
    }

    public static FontConfigure$FontSpec fromFile(String name, String path) {
        return new FontConfigure$FontSpec(name, path, null, SourceKind.FILE);
    }

    public static FontConfigure$FontSpec fromResources(String name, Integer resId) {
        return new FontConfigure$FontSpec(name, null, resId, SourceKind.RESOURCES);
    }
}
