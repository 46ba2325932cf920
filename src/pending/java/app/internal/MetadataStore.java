package app.internal;

import android.util.Log;

import app.annotation3.AnnotationHistory;

import org.json.JSONObject;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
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
}
