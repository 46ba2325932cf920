package transport;

import com.google.firebase.encoders.ObjectEncoder;

import java.util.ArrayList;
import java.util.List;

/**
 * One upload of the transport backend: the batch of log requests that app.ui.DispatchListener's
 * postRequest writes as gzipped JSON, {"logRequest": [...]}.
 */
public final class BatchedRequest {
    public static final ObjectEncoder<BatchedRequest> ENCODER =
            (request, context) -> context.add("logRequest", request.logRequests);

    public final List<Object> logRequests;

    public BatchedRequest(List<Object> logRequests) {
        this.logRequests = new ArrayList<>(logRequests);
    }
}
