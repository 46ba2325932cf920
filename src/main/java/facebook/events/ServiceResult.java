/*
 * Outcome codes of ServiceConnector.dispatchEvent: events delivered, no service found, or the bind
 * or remote call failed.
 */
package facebook.events;

public enum ServiceResult {
    OPERATION_SUCCESS,
    SERVICE_NOT_AVAILABLE,
    SERVICE_ERROR
}
