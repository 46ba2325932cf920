/*
 * Lists the two kinds of app events that can be sent to the receiver service; each constant's
 * string form is its own name.
 */
package facebook.events;

public enum EventType {
    MOBILE_APP_INSTALL("MOBILE_APP_INSTALL"),
    CUSTOM_APP_EVENTS("CUSTOM_APP_EVENTS");

    private final String eventType;

    private EventType(String str) {
        this.eventType = str;
    }

    @Override
    public String toString() {
        return this.eventType;
    }
}
