/*
 * Three telemetry targets; SuspendingContinuation holds one in its target field.
 */
package app.telemetry;

public enum TelemetryTarget {

    CRASHLYTICS,

    PERFORMANCE,

    MATT_SAYS_HI;

}
