// Stand-in for Digital Turbine Ignite's log (not served): errors go to the logger that the SDK hands in; none is
// handed in here, so they are dropped.

package app.logging;

public final class IgniteLog {
    public static final IgniteLog instance = new IgniteLog();
    public Logger logger;

    public interface Logger {
        void e(String message, Throwable error);
    }
}
