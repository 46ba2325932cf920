/*
 * Creates one of four ML component objects for a Firebase ComponentContainer, chosen by the kind
 * fixed at construction; the four shared constants cover kinds 0 to 3. Kind 0 yields a ModelInfo.
 * Kind 1 yields a ModelConfig after the container's FirebaseApp is passed to zzph.zzc. The session
 * and builder kinds get the container's Provider of ModelInfo rather than an instance.
 */
package app.ml.components;

import com.google.android.gms.internal.firebase_ml.zzph;

import com.google.firebase.FirebaseApp;

import java.util.HashMap;

import com.google.firebase.components.ComponentContainer;

import modelapi.ModelBuilder;
import modelapi.ModelSession;

import models.ModelInfo;


public final class ComponentFactory implements com.google.firebase.components.ComponentFactory {
    public static final ComponentFactory FACTORY_INFO = new ComponentFactory(0);
    public static final ComponentFactory FACTORY_CONFIG = new ComponentFactory(1);
    public static final ComponentFactory FACTORY_SESSION = new ComponentFactory(2);
    public static final ComponentFactory FACTORY_BUILDER = new ComponentFactory(3);
    public final int kind;

    public ComponentFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object create(ComponentContainer container) {
        int i = this.kind;
        if (i == 0) {
            FirebaseApp app = (container).get(FirebaseApp.class);
            ModelInfo modelInfo = new ModelInfo();
            new HashMap<>();
            new HashMap<>();
            new HashMap<>();
            return modelInfo;
        }
        if (i == 1) {
            FirebaseApp app = (container).get(FirebaseApp.class);
            ModelConfig modelConfig = new ModelConfig();
            zzph.zzc(app);
            return modelConfig;
        }
        // Every kind other than 0, 1 and 2 lands here, so both 3 and an unlisted value such as 7
        // produce a ModelBuilder.
        if (i != 2) {
            return new ModelBuilder(container.getProvider(ModelInfo.class));
        }
        return new ModelSession(container.getProvider(ModelInfo.class));
    }
}
