package transport;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.io.Reader;

/**
 * The body of a 200 answer to a transport upload: how long the backend asks the app to wait
 * before its next upload, read from {"nextRequestWaitMillis": ...} (a number or a numeric string).
 */
public final class BackendResponse {
    public final long nextRequestWaitMillis;

    public BackendResponse(long nextRequestWaitMillis) {
        this.nextRequestWaitMillis = nextRequestWaitMillis;
    }

    public static BackendResponse fromJson(Reader reader) throws IOException {
        try (JsonReader json = new JsonReader(reader)) {
            json.beginObject();
            while (json.hasNext()) {
                if (json.nextName().equals("nextRequestWaitMillis")) {
                    long wait = json.peek() == JsonToken.STRING ? Long.parseLong(json.nextString()) : json.nextLong();
                    return new BackendResponse(wait);
                }
                json.skipValue();
            }
        }
        throw new IOException("Response is missing nextRequestWaitMillis");
    }
}
