package app.types;

import org.json.JSONObject;

/**
 * One parameter of an event mapping, as read from its JSON object.
 */
public final class EventParameter {
    public final JSONObject json;

    public EventParameter(JSONObject json) {
        this.json = json;
    }
}
