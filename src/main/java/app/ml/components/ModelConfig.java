package app.ml.components;

import java.util.HashMap;

/** The settings of the ML component, by setting name. */
public final class ModelConfig {
    public final HashMap<String, Object> settings = new HashMap<>();
}
