package models;

import java.util.HashMap;

/** The ML models known to the app's ML component, by model name: remote, local and downloaded. */
public final class ModelInfo {
    public final HashMap<String, Object> remoteModels = new HashMap<>();
    public final HashMap<String, Object> localModels = new HashMap<>();
    public final HashMap<String, Object> downloadedModels = new HashMap<>();
}
