// Stand-in for Digital Turbine Ignite's event reporter (not served): there is no Ignite server here, so error
// events are reported nowhere.

package com.digitalturbine.ignite.authenticator.events;

import java.util.Map;

public final class a_2 {
    private a_2() {
    }

    /** Reports an error event with the error that caused it: nothing is sent. */
    public static void a(c_2 event, Throwable error) {
    }

    /** Reports an error event with its fields: nothing is sent. */
    public static void b(c_2 event, Map<String, String> fields) {
    }
}
