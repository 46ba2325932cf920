package app.heartbeat;

import org.json.JSONException;
import org.json.JSONObject;

/** A view's on-screen bounds as JSON, as HeartBeatStore.getViewBounds reports them. */
public final class ViewBounds {
    private ViewBounds() {}

    public static JSONObject toJson(int x, int y, int width, int height) {
        JSONObject bounds = new JSONObject();
        try {
            bounds.put("x", x);
            bounds.put("y", y);
            bounds.put("width", width);
            bounds.put("height", height);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return bounds;
    }
}
