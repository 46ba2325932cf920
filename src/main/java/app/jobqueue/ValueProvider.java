/*
 * Supplies a value on demand; JobRecord.getData calls it lazily while the payload is null.
 */
package app.jobqueue;

public interface ValueProvider {
    Object provide();
}
