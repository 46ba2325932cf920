package database;

import java.util.concurrent.Executor;

/** Runs each task on the thread that hands it over. */
public final class DatabaseExecutor implements Executor {
    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
