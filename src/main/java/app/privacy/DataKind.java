package app.privacy;

/**
 * Which part of an app event a field belongs to: the app's own data or the user's.
 */
public enum DataKind {
    APP_DATA,
    USER_DATA
}
