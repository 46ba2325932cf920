// Stand-in for Digital Turbine Ignite's error-event fields (not served): the fields of an error event, the
// reason and the error's message.

package app.errors;

import com.digitalturbine.ignite.authenticator.events.b;

import java.util.HashMap;
import java.util.Map;

public final class IgniteErrors {
    private IgniteErrors() {
    }

    public static Map<String, String> buildErrorFields(Throwable error, b reason) {
        Map<String, String> fields = new HashMap<>();
        fields.put("reason", reason.name());
        fields.put("message", String.valueOf(error.getMessage()));
        return fields;
    }
}
