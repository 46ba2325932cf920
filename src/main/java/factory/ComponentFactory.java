package factory;

/** Builds one component from the parts its implementation holds (app.delegate.TypedDelegate). */
public interface ComponentFactory {
    Object create();
}
