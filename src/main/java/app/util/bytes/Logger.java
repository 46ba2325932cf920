package app.util.bytes;

/**
 * Logger handed out by LoggerFactory. This base one is the null logger: it records nothing. A
 * subclass named by the org.apache.poi.util.POILogger property is created in its place.
 */
public class Logger {
}
