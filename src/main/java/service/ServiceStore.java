package service;

/** A store a ServiceComponent writes to (primary, secondary). */
public interface ServiceStore {
}
