package app.util.bytes;

public abstract class LoggerConstants {

    public static final int DEFAULT_VALUE;

    // loading this class looks up its logger
    static {
        DEFAULT_VALUE = 0;
        // The returned logger is not kept. Loading this class only triggers the lookup in
        // LoggerFactory.
        LoggerFactory.getLogger(LoggerConstants.class);
    }
}
