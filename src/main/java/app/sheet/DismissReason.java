/*
 * The two outcomes a sheet dismissal reports: cancelled or committed.
 */
package app.sheet;

public enum DismissReason {
    CANCEL,
    COMMIT;
}
