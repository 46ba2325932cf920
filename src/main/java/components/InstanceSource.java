package components;

/** Marks a holder of an object instance (ClassInstanceLoader and the app's multi-purpose callbacks). */
public interface InstanceSource {
    /** The held instance. */
    Object get();
}
