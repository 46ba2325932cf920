package auth;

/**
 * Where an app installation stands with the installation service: no id made yet, an id made but
 * not registered, registered, or a registration that failed.
 */
public enum RegistrationStatus {
    NOT_GENERATED,
    UNREGISTERED,
    REGISTERED,
    REGISTER_ERROR
}
