package modelapi;

import com.google.firebase.inject.Provider;

import models.ModelInfo;

/** A session of the ML component; it looks the model info up through its provider when asked. */
public final class ModelSession {
    public final Provider<ModelInfo> infoProvider;

    public ModelSession(Provider<ModelInfo> infoProvider) {
        this.infoProvider = infoProvider;
    }

    public ModelInfo getModelInfo() {
        return infoProvider.get();
    }
}
