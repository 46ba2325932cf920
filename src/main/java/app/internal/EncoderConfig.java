/*
 * Builds one shared data encoder when the class loads: the messaging extension encoder is
 * registered for EncoderConfig and EncodableEvent in a JSON registry, which is then wrapped in a
 * DelegateHolder.
 */
package app.internal;

import app.dispatch.MessagingClientEventExtensionEncoder;
import app.model.DelegateHolder;

public abstract class EncoderConfig {

    public static final DelegateHolder dataEncoder;

    static {
        json.JsonEncoderRegistry registry = new json.JsonEncoderRegistry();
        MessagingClientEventExtensionEncoder instance = MessagingClientEventExtensionEncoder.INSTANCE;
        registry.registerEncoder(EncoderConfig.class, instance);
        registry.registerEncoder(EncodableEvent.class, instance);
        dataEncoder = new DelegateHolder(registry);
    }
}
