/*
 * Static setup fixes DEFAULT_VALUE at zero and requests this class's logger from LoggerFactory.
 */
package app.logging;

public abstract class LoggerBase {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        LoggerFactory.getLogger(LoggerBase.class);
    }
}
