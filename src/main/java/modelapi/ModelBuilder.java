package modelapi;

import com.google.firebase.inject.Provider;

import models.ModelInfo;

/** Builds the ML component's models; it looks the model info up through its provider when asked. */
public final class ModelBuilder {
    public final Provider<ModelInfo> infoProvider;

    public ModelBuilder(Provider<ModelInfo> infoProvider) {
        this.infoProvider = infoProvider;
    }

    public ModelInfo getModelInfo() {
        return infoProvider.get();
    }
}
