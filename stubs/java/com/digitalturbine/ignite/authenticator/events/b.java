// Stand-in for Digital Turbine Ignite's error reasons (not served).

package com.digitalturbine.ignite.authenticator.events;

public enum b {
    IGNITE_SERVICE_UNAVAILABLE;

    /** The reason's error code, as sent with an error event: its name. */
    public String a() {
        return name();
    }
}
