/*
 * Collects the font loaders that make up a FontConfig. A ListenerRegistry owned by the builder is
 * always the first loader, and extra loaders follow in the order they are added. Single font specs
 * and family specs are stored inside that first registry. Every adder returns the builder for
 * chaining, and build passes the accumulated list to FontConfig.
 */
package com.ixronia.office.renderer.font;

import app.listeners.ListenerRegistry;

import config.FontConfig;

import app.listeners.ListenerContract;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FontConfigureBuilder {
    private final List<ListenerContract> mFontLoaders = new ArrayList<>();
    private final ListenerRegistry mCustomFontLoader = new ListenerRegistry();

    public FontConfigureBuilder() {
        // The custom loader is always first in the list, so specs added later through addFontSpecs
        // or addFontFamilySpecs reach a loader that is already registered.
        mFontLoaders.add(mCustomFontLoader);
    }

    public FontConfigureBuilder addFontLoader(ListenerContract... loaders) {
        for (ListenerContract loader : loaders) {
            // Null loaders and loaders already present by equals are skipped, so each loader
            // appears once.
            if (loader != null && !mFontLoaders.contains(loader)) {
                mFontLoaders.add(loader);
            }
        }
        return this;
    }

    public FontConfigureBuilder addFontSpecs(FontSourceSpec... specs) {
        mCustomFontLoader.items.addAll(Arrays.asList(specs));
        return this;
    }

    public FontConfigureBuilder addFontFamilySpecs(FontFamilySpec... specs) {
        mCustomFontLoader.observers.addAll(Arrays.asList(specs));
        return this;
    }

    public FontConfig build() {
        return new FontConfig(mFontLoaders);
    }
}
