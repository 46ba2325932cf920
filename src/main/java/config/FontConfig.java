package config;

import app.listeners.ListenerContract;

import java.util.List;

/**
 * The office renderer's font configuration that FontConfigureBuilder builds: its font loaders in
 * the order they were added, the builder's custom loader first.
 */
public final class FontConfig {
    public final List<ListenerContract> fontLoaders;

    public FontConfig(List<ListenerContract> fontLoaders) {
        this.fontLoaders = fontLoaders;
    }
}
