package app.util.bytes;

import java.util.HashMap;

public abstract class LoggerFactory {
    /** Map of loggers by class name */
    public static final HashMap loggers = new HashMap();

    /** Default logger */
    public static final Logger NULL_LOGGER = new Logger();

    /** Class name of logger instances */
    public static String loggerClassName = null;

    /**
     * Get a logger
     *
     * @param theclass the class to get a logger for
     *
     * @return the logger. The default logger is returned if the class named by
     * the org.apache.poi.util.POILogger property can't be instantiated
     */
    public static Logger getLogger(final Class theclass) {
        final String clazz = theclass.getName();

        Logger logger = NULL_LOGGER;
        // The property is read only once. If it is unset, the default logger's class name is
        // cached instead, so later calls skip the lookup.
        if (loggerClassName == null) {
            try {
                loggerClassName = System.getProperty("org.apache.poi.util.POILogger");
            } catch (final Exception e) {
                // ignored; the default logger is used
            }
            if (loggerClassName == null) {
                loggerClassName = NULL_LOGGER.getClass().getName();
            }
        }
        // While the default logger is configured, every class gets NULL_LOGGER and the map stays
        // empty.
        if (!loggerClassName.equals(NULL_LOGGER.getClass().getName())) {
            if (loggers.containsKey(clazz)) {
                logger = (Logger) loggers.get(clazz);
            } else {
                try {
                    // Found a logger, get it
                    logger = (Logger) Class.forName(loggerClassName).newInstance();
                } catch (final Exception e) {
                    // ignored here
                }
                // The result is cached even when instantiation failed, in which case NULL_LOGGER
                // is stored and creation is not retried for that class.
                loggers.put(clazz, logger);
            }
        }

        return logger;
    }
}
