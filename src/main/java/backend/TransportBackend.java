package backend;

import app.model.DelegateHolder;

import transport.BatchedRequest;

/**
 * The transport backend that app.ui2.DispatchListener.postRequest sends through: the read timeout
 * of its connections and its JSON data encoder (a DelegateHolder over an ng.d_2 registry that
 * knows BatchedRequest).
 */
public final class TransportBackend {
    public final int readTimeout;
    public final DelegateHolder dataEncoder;

    public TransportBackend(int readTimeout) {
        this.readTimeout = readTimeout;
        ng.d_2 registry = new ng.d_2();
        registry.registerEncoder(BatchedRequest.class, BatchedRequest.ENCODER);
        this.dataEncoder = new DelegateHolder(registry);
    }
}
