package app.logging;

import app.util.bytes.Logger;

import java.util.HashMap;

public abstract class LoggerFactory {
    public static final HashMap loggersByName;
    public static final Logger nullLogger;
    public static String loggerClassName;

    static {
        loggersByName = new HashMap();
        nullLogger = new Logger();
        loggerClassName = null;
    }

    /**
     * Resolves the logger class name once. When it is the base Logger, every caller gets the shared
     * nullLogger and nothing is cached; otherwise one instance is cached per class name.
     */
    public static Logger getLogger(Class cls) {
        Logger nullLogger;
        String name = cls.getName();
        if (loggerClassName == null) {
            try {
                // If reading the property fails, the name stays null and the fallback below
                // applies.
                loggerClassName = System.getProperty("org.apache.poi.util.POILogger");
            } catch (Exception e) {
            }
            if (loggerClassName == null) {
                loggerClassName = LoggerFactory.nullLogger.getClass().getName();
            }
        }
        if (loggerClassName.equals(LoggerFactory.nullLogger.getClass().getName())) {
            return LoggerFactory.nullLogger;
        }
        if (loggersByName.containsKey(name)) {
            return (Logger) loggersByName.get(name);
        }
        try {
            nullLogger = (Logger) Class.forName(loggerClassName).newInstance();
            nullLogger.getClass();
        } catch (Exception e2) {
            // Any load or cast failure falls back to the shared nullLogger, which is still cached
            // under this name.
            nullLogger = LoggerFactory.nullLogger;
        }
        loggersByName.put(name, nullLogger);
        return nullLogger;
    }
}
