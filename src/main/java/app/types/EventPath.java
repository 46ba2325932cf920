package app.types;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One step of an event mapping's view path, as read from its JSON object: the view's class name
 * ("." for the view itself, ".." for its parent), its index among its visible siblings (-1 for
 * any) and the values that the bits of matchBitmask ({@link MatchFlags}) require it to have.
 */
public final class EventPath {
    public final String className;
    public final int index;
    public final int viewId;
    public final String text;
    public final String tag;
    public final String description;
    public final String hint;
    public final int matchBitmask;

    public EventPath(JSONObject json) throws JSONException {
        className = json.getString("class_name");
        index = json.optInt("index", -1);
        viewId = json.optInt("id");
        text = json.optString("text");
        tag = json.optString("tag");
        description = json.optString("description");
        hint = json.optString("hint");
        matchBitmask = json.optInt("match_bitmask");
    }
}
