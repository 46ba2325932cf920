package handles;

import java.net.URL;

import transport.BatchedRequest;

/**
 * One POST of the transport backend (app.ui.DispatchListener.postRequest): where it goes, the
 * batch it carries and the API key sent as X-Goog-Api-Key (none when null).
 */
public final class DocumentPickHandle {
    public final URL url;
    public final BatchedRequest body;
    public final String apiKey;

    public DocumentPickHandle(URL url, BatchedRequest body, String apiKey) {
        this.url = url;
        this.body = body;
        this.apiKey = apiKey;
    }
}
