package app.task;

import com.google.android.datatransport.runtime.TransportRuntime;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;

import com.google.android.datatransport.runtime.backends.BackendRegistry;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;

/**
 * Holds what the transport runtime's scheduler needs: the work scheduler, the executor, the backend
 * registry, the event store and the synchronization guard. The logger is named after
 * TransportRuntime, not after this class.
 */
public final class TransportScheduler implements TaskScheduler {
    public static final Logger LOGGER = Logger.getLogger(TransportRuntime.class.getName());
    public final WorkScheduler config;
    public final Executor executor;
    public final BackendRegistry client;
    public final EventStore store;
    public final SynchronizationGuard request;

    public TransportScheduler(Executor executor, EventStore store, WorkScheduler config, BackendRegistry client, SynchronizationGuard request) {
        this.executor = executor;
        this.store = store;
        this.config = config;
        this.client = client;
        this.request = request;
    }
}
