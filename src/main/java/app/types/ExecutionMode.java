/*
 * Two modes, MANUAL and INFERENCE, with no data or behavior attached.
 */
package app.types;

public enum ExecutionMode {
    MANUAL,
    INFERENCE
}
