// Stand-in for the Google logging backend's batch (com.google.android.datatransport:
// transport-backend-cct): a list of log requests and the encoder that writes it as JSON.

package com.google.android.datatransport.cct.internal;

import com.google.firebase.encoders.DataEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BatchedLogRequest {
    private final List<Map<String, Object>> logRequests;

    public BatchedLogRequest(List<Map<String, Object>> logRequests) {
        this.logRequests = new ArrayList<>(logRequests);
    }

    public List<Map<String, Object>> getLogRequests() {
        return logRequests;
    }

    /** Writes a batch as {"logRequest":[{...},...]}. */
    public static DataEncoder createDataEncoder() {
        return new DataEncoder() {
            @Override
            public void encode(Object obj, Writer writer) throws IOException {
                writer.write(encode(obj));
            }

            @Override
            public String encode(Object obj) {
                BatchedLogRequest batch = (BatchedLogRequest) obj;
                JSONArray requests = new JSONArray();
                for (Map<String, Object> request : batch.getLogRequests()) {
                    requests.put(new JSONObject(request));
                }
                try {
                    return new JSONObject().put("logRequest", requests).toString();
                } catch (JSONException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        };
    }
}
