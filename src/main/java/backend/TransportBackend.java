package backend;

import app.model.DelegateHolder;

import transport.BatchedRequest;

/**
 * The transport backend that app.ui.DispatchListener.postRequest sends through: the read timeout
 * of its connections and its JSON data encoder (a DelegateHolder over a json.JsonEncoderRegistry
 * that knows BatchedRequest).
 */
public final class TransportBackend {
    public final int readTimeout;
    public final DelegateHolder dataEncoder;

    public TransportBackend(int readTimeout) {
        this.readTimeout = readTimeout;
        json.JsonEncoderRegistry registry = new json.JsonEncoderRegistry();
        registry.registerEncoder(BatchedRequest.class, BatchedRequest.ENCODER);
        this.dataEncoder = new DelegateHolder(registry);
    }
}
