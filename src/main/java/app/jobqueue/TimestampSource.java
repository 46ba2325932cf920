/*
 * Supplies a long timestamp and takes a label; JobTable exposes one through getTimestampSource.
 */
package app.jobqueue;

public interface TimestampSource {
    long getTimestamp();
    void setLabel(String label);
}
