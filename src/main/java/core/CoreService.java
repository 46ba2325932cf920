package core;

import com.google.firebase.inject.Provider;

import database.DatabaseClient;
import database.DatabaseExecutor;

/** The service that FacadeDispatcher.create builds from the container's components. */
public final class CoreService {
    public final Provider<CoreSettings> settings;
    public final CoreProperties properties;
    public final CoreRegistry registry;
    public final CoreReporter reporter;
    public final DatabaseClient client;
    public final ActivityHolder holder;
    public final DatabaseExecutor executor;

    public CoreService(Provider<CoreSettings> settings, CoreProperties properties, CoreRegistry registry,
            CoreReporter reporter, DatabaseClient client, ActivityHolder holder, DatabaseExecutor executor) {
        this.settings = settings;
        this.properties = properties;
        this.registry = registry;
        this.reporter = reporter;
        this.client = client;
        this.holder = holder;
        this.executor = executor;
    }
}
