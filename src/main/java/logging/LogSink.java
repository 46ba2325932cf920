package logging;

import java.util.logging.Level;

/** Takes the log lines of a component, with their level, and the errors that go with them. */
public interface LogSink {
    void log(Level level, String message);

    void logError(Level level, String message, Throwable error);
}
