package app.internal;

public abstract class EncoderConfig {

    public static final a70.i_2 dataEncoder;

    static {
        // One shared encoder object serves both classes, and both must be registered before the
        // data encoder is built from the registry.
        ng.d_2 registry = new ng.d_2();
        TemplateStore instance = TemplateStore.INSTANCE;
        registry.registerEncoder(EncoderConfig.class, instance);
        registry.registerEncoder(EncodableEvent.class, instance);
        dataEncoder = new a70.i_2(registry);
    }
}
