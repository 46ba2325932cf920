package app.internal;

import android.util.Log;

import app.annotation.AnnotationHistory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * Writes a session's key map as one JSON object to the session's "keys" file, or to
 * "internal-keys" for the internal map.
 */
public final class MetadataStore {
    private final AnnotationHistory fileStore;

    public MetadataStore(AnnotationHistory fileStore) {
        this.fileStore = fileStore;
    }

    public void writeValues(String sessionId, Map<?, ?> values, boolean internal) {
        String json = new JSONObject(values).toString();
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(fileStore.getStorageFile(sessionId, internal ? "internal-keys" : "keys")), StandardCharsets.UTF_8)) {
            writer.write(json);
        } catch (IOException e) {
            Log.w("MetadataStore", "Error serializing key/value metadata.", e);
        }
    }

    /** Writes the session's rollout assignments to its "rollouts-state" file as {"rolloutsState": [...]}. */
    public void writeRolloutState(String sessionId, List<?> rollouts) {
        JSONArray array = new JSONArray();
        for (Object rollout : rollouts) {
            array.put(JSONObject.wrap(rollout));
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(fileStore.getStorageFile(sessionId, "rollouts-state")), StandardCharsets.UTF_8)) {
            writer.write(new JSONObject().put("rolloutsState", array).toString());
        } catch (IOException | JSONException e) {
            Log.w("MetadataStore", "Error serializing rollouts state.", e);
        }
    }
}
