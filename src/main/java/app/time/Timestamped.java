/*
 * Anything that exposes a single long timestamp.
 */
package app.time;

public interface Timestamped {

    long getTimestamp();
}
